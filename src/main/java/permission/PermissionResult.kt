package permission

/**
 * The outcome of a runtime permission request: the permission (or the permissions, comma
 * separated), whether it was granted, and whether the system would still show a rationale.
 */
class PermissionResult(
    @JvmField val name: String,
    @JvmField val granted: Boolean,
    @JvmField val shouldShowRationale: Boolean
) {
    /**
     * Lists all three fields, so a log line shows how a request ended.
     */
    override fun toString(): String =
        "PermissionResult(name=$name, granted=$granted, shouldShowRationale=$shouldShowRationale)"
}
