package timer

/**
 * Holds the object a subtitle or purchase step works on ([target]; a dialog for the subtitle
 * dialogs, read as [dialog]) together with the [kind] of step it serves.
 */
class LoadTimer(@JvmField val target: Any?, @JvmField val kind: Int) {

    /** The held object, when it is a dialog. */
    val dialog: Any?
        get() = target
}
