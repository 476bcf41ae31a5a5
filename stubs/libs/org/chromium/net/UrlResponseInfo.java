// Stand-in for Cronet's UrlResponseInfo (not served by Maven): what a response said about itself.
package org.chromium.net;

public abstract class UrlResponseInfo {
    public abstract String getNegotiatedProtocol();
}
