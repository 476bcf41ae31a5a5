/*
 * Classifies a host by its shape alone: it is a domain name unless it is empty, contains a colon,
 * or looks like a dotted IPv4 address.
 */
package unnamed;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Host name checks.
 */
public final class HostnameUtils {
    public static final Pattern IPV4 = Pattern.compile("^(\\d{1,3})(\\.\\d{1,3}){3}$");

    /**
     * True for a domain name; false for an empty host or an IP literal (IPv4, or IPv6 with its
     * colons).
     */
    public static boolean isDomainName(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return host.indexOf(':') < 0 && !IPV4.matcher(host).matches();
    }
}
