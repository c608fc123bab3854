package remove.watermark.watermarkremove

import android.net.ConnectivityManager
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal
import org.junit.After
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The stand-in server for the tests: one per Robolectric sandbox (each sandbox has its own copy of
 * the app's statics, which keep service state such as uuids and clients beyond a test class).
 * Every use points the app's settings (URLs and key) at it, so an application started after a test
 * class touches it, in @BeforeClass, talks to this sandbox's server.
 */
object TestServer {
    /**
     * Started on first use, once per sandbox, since each sandbox has its own TestServer.
     */
    private val instance: StubServer by lazy { StubServer().start() }

    val server: StubServer
        get() = instance.also {
            it.setUrlProperties()
            System.setProperty("watermark.ai.publicKey", it.publicKey)
        }
}

/**
 * Base of the tests whose application talks to servers: before a test class's first application
 * starts, the app's settings point at this sandbox's stand-in server.
 */
abstract class StandInServerTest {
    companion object {
        val server: StubServer get() = TestServer.server

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Reading server is enough: its getter starts the server and sets the properties.
            server
        }
    }

    /** The statistics SDK keeps its device uuid in a static; the next test's new install starts without it. */
    @After
    fun forgetDeviceUuid() {
        EnjoyStaInternal.getInstance().deviceUuid = null
    }

    /** Runs [block] with no active network, as the app's connectivity checks see it. */
    protected fun <T> offline(block: () -> T): T {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // The current network is saved so that finally restores it, even when block throws.
        val online = manager.activeNetworkInfo
        shadowOf(manager).setActiveNetworkInfo(null)
        try {
            return block()
        } finally {
            shadowOf(manager).setActiveNetworkInfo(online)
        }
    }
}
