package remove.watermark.watermarkremove

import stubserver.StubServer

/**
 * One stand-in server for the whole test run: the app keeps service state (uuids, clients) in
 * statics that outlive a test class, so every class talks to the same server. Started before the
 * application is created, so the start-up reads its URLs and key.
 */
object TestServer {
    val server: StubServer by lazy {
        StubServer().start().also {
            it.setUrlProperties()
            System.setProperty("watermark.ai.publicKey", it.publicKey)
        }
    }
}
