/*
 * Layers TLS with SNI over an existing socket, after optionally swapping the requested host for a
 * mapped name. Only createSocket(Socket, String, int, boolean) builds a socket. It looks up the
 * host in a provider's map and then in ConfigHolder aliases, creates the SSL socket with the
 * platform SSLCertificateSocketFactory and a session cache, enables supported protocols minus the
 * SSL family, and sets the SNI hostname. The other createSocket overloads return null, and both
 * cipher suite lists are empty.
 */
package unnamed;

import unnamed.AppContext;
import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;
import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SniSocketFactory extends SSLSocketFactory {
    public final HostnameVerifier hostnameVerifier;
    public HostMapProvider hostMapProvider;

    public SSLSessionCache sessionCache;

    public SniSocketFactory(HostMapProvider hostMapProvider) {
        this.hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        this.hostMapProvider = hostMapProvider;
        // A failure to build the cache is only logged. sessionCache then stays null, which
        // getDefault accepts as no session caching.
        try {
            sessionCache = new SSLSessionCache(AppContext.get());
        } catch (Exception e) {
            Logger.warn("TLS-SNI", e);
        }
    }

    public static X509TrustManager getDefaultTrustManager() throws GeneralSecurityException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trust store.
        trustManagerFactory.init((KeyStore) null);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        // Anything other than exactly one X509TrustManager is rejected with IllegalStateException
        // listing what was found.
        if(trustManagers.length == 1 && trustManagers[0] instanceof X509TrustManager) {
            return (X509TrustManager) trustManagers[0];
        } else {
            throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
        }
    }

    /**
     * Performs a reverse lookup: it returns the key whose value equals host ignoring case, trying
     * the provider's map first and ConfigHolder's aliases second, and otherwise returns null. With
     * {"a.example"="b.example"}, host "B.EXAMPLE" gives "a.example". When several keys share a
     * value, the first in the map's iteration order wins. A null hostMapProvider throws
     * NullPointerException here.
     */
    public final String findHostAlias(String host){
        Map<String, String> hostMap = hostMapProvider.getHostMap();
        if(hostMap != null){
            for(Map.Entry<String, String> entry : hostMap.entrySet()) {
                String hostAlias = entry.getValue();
                if (host.equalsIgnoreCase(hostAlias)) {
                    return entry.getKey();
                }
            }
        }

        Map<String, String> aliases = ConfigHolder.get().getAliases();
        if(aliases == null){
            return null;
        }

        for(Map.Entry<String, String> entry : aliases.entrySet()) {
            String hostAlias = entry.getValue();
            if (host.equalsIgnoreCase(hostAlias)) {
                return entry.getKey();
            }
        }

        return null;
    }

    @Override
    public Socket createSocket() throws IOException {
        return null;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

    @Override
    public java.net.Socket createSocket(String s, int i) throws IOException {
        return null;
    }

    @Override
    public java.net.Socket createSocket(String s, int i, InetAddress inetAddress, int i2) throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i) throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress2, int i2) throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        boolean isDomainName = HostnameUtils.isDomainName(host);
        String hostAlias = findHostAlias(host);
        // The mapped name replaces host only for names that HostnameUtils.isDomainName accepts,
        // and only when the name is non-empty. The same host then goes to both socket creation and
        // SNI.
        if(isDomainName && !TextUtils.isEmpty(hostAlias)){
            host = hostAlias;
        }

        // A handshake timeout of 0 means no timeout in this platform API.
        SSLCertificateSocketFactory sslCertificateSocketFactory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0, sessionCache);

        SSLSocket sslSocket;
        try {
            sslSocket = (SSLSocket) sslCertificateSocketFactory.createSocket(socket, host, port, autoClose);
        } catch (Exception e){
            // Any failure here, including the cast, reaches the caller as IOException.
            throw new IOException(e);
        }
        // Enables every TLS protocol the socket supports, not only its defaults; SSL versions stay off.
        sslSocket.setEnabledProtocols(withoutLegacyProtocols(sslSocket.getSupportedProtocols()));
        // Turns on SNI for the socket using the possibly replaced host.
        sslCertificateSocketFactory.setHostname(sslSocket, host);
        return sslSocket;
    }

    /**
     * Keeps input order and drops names starting with SSL, so {SSLv3, TLSv1.2, TLSv1.3} becomes
     * {TLSv1.2, TLSv1.3}. Input with only SSL names gives an empty array.
     */
    private static String[] withoutLegacyProtocols(String[] protocols) {
        List<String> kept = new ArrayList<>();
        for (String protocol : protocols) {
            if (!protocol.startsWith("SSL")) {
                kept.add(protocol);
            }
        }
        return kept.toArray(new String[0]);
    }

    public interface HostMapProvider {
        /**
         * A null map is allowed; findHostAlias then falls through to ConfigHolder's aliases.
         */
        Map<String, String> getHostMap();
    }
}
