/*
 * Lets OkHttp set up TLS extensions on Conscrypt sockets by enabling session tickets, offering
 * ALPN protocol names and reading back the negotiated one. The companion factory builds an adapter
 * only for a Conscrypt socket on a supported Android platform.
 */
package unnamed

import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.AndroidPlatform
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter
import org.conscrypt.Conscrypt

class ConscryptSocketAdapter : SocketAdapter {

  override fun isSupported(): Boolean {
    return AndroidPlatform.isSupported
  }

  override fun matchesSocket(sslSocket: SSLSocket): Boolean {
    return Conscrypt.isConscrypt(sslSocket)
  }

  override fun configureTlsExtensions(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<Protocol>
  ) {
    // Other sockets are left untouched, because the Conscrypt calls below act only on its own
    // sockets.
    if (!matchesSocket(sslSocket)) return

    Conscrypt.setUseSessionTickets(sslSocket, true)
    val names = Platform.alpnProtocolNames(protocols).toTypedArray()
    Conscrypt.setApplicationProtocols(sslSocket, names)
  }

  override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
    // Non-Conscrypt sockets yield null rather than being passed to Conscrypt.
    return if (matchesSocket(sslSocket)) Conscrypt.getApplicationProtocol(sslSocket)
    else null
  }

  companion object {
    val FACTORY: DeferredSocketAdapter.Factory = object : DeferredSocketAdapter.Factory {
      override fun matchesSocket(sslSocket: SSLSocket): Boolean =
        AndroidPlatform.isSupported && Conscrypt.isConscrypt(sslSocket)

      override fun create(sslSocket: SSLSocket): SocketAdapter = ConscryptSocketAdapter()
    }
  }
}
