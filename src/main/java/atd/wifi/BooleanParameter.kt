package atd.wifi

/**
 * A Wi-Fi capability of the device: true or false, or null when it cannot be read.
 */
interface BooleanParameter {
    /**
     * Null means unreadable, which is not the same as false; keep the two apart.
     */
    val value: Boolean?
}
