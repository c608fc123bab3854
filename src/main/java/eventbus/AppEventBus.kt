package eventbus

import org.greenrobot.eventbus.EventBus

/**
 * The app's event bus under the names the code asks for it by. Every name gives the one default
 * greenrobot bus, on which the subscribers register.
 */
object AppEventBus {
    /**
     * All three names return the same instance, so posting and registering through different names
     * still meet.
     */
    @JvmStatic
    fun getDefault(): EventBus = EventBus.getDefault()

    @JvmStatic
    fun getInstance(): EventBus = EventBus.getDefault()

    @JvmStatic
    fun getEventParams(): EventBus = EventBus.getDefault()
}
