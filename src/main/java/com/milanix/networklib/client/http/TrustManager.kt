/*
 * Builds a TLS socket factory whose trust store holds only the certificates passed in. It returns
 * the factory together with the matching X509TrustManager, since OkHttp takes the two as a pair.
 */
package com.milanix.networklib.client.http

import java.io.InputStream
import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * 用应用自带的证书建立 SSL：只信任给定的证书
 */
object TrustManager {

    class SslParams {
        lateinit var sSLSocketFactory: SSLSocketFactory
        lateinit var trustManager: X509TrustManager
    }

    @JvmStatic
    fun getSslSocketFactory(certificates: Array<InputStream>): SslParams {
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        // load(null) creates an empty store, so no system CA is trusted.
        keyStore.load(null)
        val factory = CertificateFactory.getInstance("X.509")
        // Each stream is closed after it is read; entries are named cert0, cert1 and so on by
        // position.
        certificates.forEachIndexed { index, input ->
            input.use { keyStore.setCertificateEntry("cert$index", factory.generateCertificate(it)) }
        }
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        tmf.init(keyStore)
        // first() throws if the factory yields no X509TrustManager.
        val trust = tmf.trustManagers.filterIsInstance<X509TrustManager>().first()
        val context = SSLContext.getInstance("TLS")
        // Null key managers mean no client certificate is sent; a null SecureRandom takes the
        // default source.
        context.init(null, arrayOf(trust), null)
        return SslParams().apply {
            sSLSocketFactory = context.socketFactory
            trustManager = trust
        }
    }
}
