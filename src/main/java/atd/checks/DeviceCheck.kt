package atd.checks

/**
 * A check of the device's environment: true when it holds.
 */
interface DeviceCheck {
    /**
     * False means the condition failed; callers get no reason beyond that.
     */
    fun check(): Boolean
}
