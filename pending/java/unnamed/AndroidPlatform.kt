/*
 * Android TLS platform, built only on Android at SDK 29 or higher. It keeps the socket adapters
 * that report support, and hands TLS extension setup and ALPN protocol reads to the first adapter
 * that matches a socket. If no adapter matches, setup does nothing and no protocol is reported.
 * Certificate chain cleaning prefers the Android cleaner and otherwise uses the superclass.
 * Cleartext checks go to the system network security policy.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Build
import android.security.NetworkSecurityPolicy

import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager

import okhttp3.Protocol

class AndroidPlatform : TlsPlatform() {
    /**
     * Order matters: the native adapter comes first, and each lookup takes the first supported
     * adapter that matches the socket.
     */
    private val providers: List<TlsSocketAdapter> = CollectionHelpers.toList(
        arrayOf<TlsSocketAdapter?>(
            NativeSocketAdapter.builder.buildIfSupported(),
            LazySocketAdapter(DefaultProviderAdapter.companion.getFactory()),
            LazySocketAdapter(AlternateProviderAdapter.companion.getFactory()),
            LazySocketAdapter(FallbackProviderAdapter.companion.getFactory())
        )
    )
        .filter { adapter: TlsSocketAdapter -> adapter.isSupported() }

    override fun buildCertificateChainCleaner(trustManager: X509TrustManager): ChainCleaner? {
        val cleaner: AndroidChainCleaner? = AndroidChainCleaner.companion.build(trustManager)
        // The Android cleaner builder may give no cleaner for this trust manager, so the inherited
        // cleaner is used instead.
        return if (cleaner != null) cleaner else super.buildCertificateChainCleaner(trustManager)
    }

    override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        val adapter = providers.asSequence().firstOrNull { candidate ->
            candidate.matchesSocket(
                sslSocket
            )
        }
        if (adapter != null) {
            adapter.configureTls(sslSocket, hostname, protocols)
        }
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        val adapter = providers.asSequence().firstOrNull { candidate ->
            candidate.matchesSocket(
                sslSocket
            )
        }
        return if (adapter != null) adapter.getSelectedProtocol(sslSocket) else null
    }

    /**
     * The factory only builds this class on SDK 29 or later, so this newer API is always present
     * here.
     */
    @SuppressLint("NewApi")
    override fun isCleartextTrafficPermitted(hostname: String): Boolean {
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(
            hostname
        )
    }

    companion object Factory {
        private val isTlsExtensionsSupported: Boolean =
            TlsPlatform.companion.isAndroid() && Build.VERSION.SDK_INT >= 29

        fun buildIfSupported(): TlsPlatform? {
            return if (this.isSupported()) AndroidPlatform() else null
        }

        fun isSupported(): Boolean {
            return isTlsExtensionsSupported
        }
    }
}
