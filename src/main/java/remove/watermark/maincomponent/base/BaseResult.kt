package remove.watermark.maincomponent.base

/** The outcome handed to a launch's error callback: a code, a message and the error behind it. */
class BaseResult(
    @JvmField val code: Int,
    @JvmField val msg: String?,
    @JvmField val throwable: Throwable? = null
) {
    /**
     * Leaves out the throwable, so logs show only the code and the message.
     */
    override fun toString(): String = "BaseResult(code=$code, msg=$msg)"
}
