/*
 * Holds up to four optional identifiers (SDK, server, ACS transaction and ACS reference) and wraps
 * each non-null one in a TransactionId object at construction. Every public getter, copy and
 * challengeResultCancelled call the companion's dispatch with a key pair whose sum picks a private
 * handler. The getter handlers read one wrapped field and return the String? from
 * TransactionId.dispatch, or null when that field is null. processIds passes each present field to
 * TransactionId.dispatch, and copyOf rebuilds an instance from the four getters. All handlers read
 * and rewrite two companion counters modulo 128, and these counters are shared by every instance.
 */
package atd.ao

import androidx.concurrent.futures.a_2
import atd.holder.ClearableString as TransactionId

/**
 * Each non-null argument is wrapped once in a new TransactionId, and a null argument leaves its
 * field null. The raw strings are constructor parameters only and are not kept as fields.
 */
class TransactionIds constructor(
    sdkTransactionId: String?,
    serverTransactionId: String?,
    acsTransactionId: String?,
    acsReferenceNumber: String?
) {
    private val sdkTransactionIdValue: TransactionId? =
        if (sdkTransactionId != null) TransactionId(sdkTransactionId) else null
    private val serverTransactionIdValue: TransactionId? =
        if (serverTransactionId != null) TransactionId(serverTransactionId) else null
    private val acsTransactionIdValue: TransactionId? =
        if (acsTransactionId != null) TransactionId(acsTransactionId) else null
    private val acsReferenceNumberValue: TransactionId? =
        if (acsReferenceNumber != null) TransactionId(acsReferenceNumber) else null

    /**
     * The Byte is never read; this overload gives an instance whose four fields are all null.
     */
    constructor(marker: Byte) : this(null, null, null, null)

    /**
     * Goes through the Byte overload, so the result also has all four fields null.
     */
    constructor() : this(0.toByte())

    /**
     * The keys sum to 0, which matches no case, so dispatch falls through to copyOf.
     */
    public val copy: TransactionIds
        get() {
            return dispatch(arrayOf<Any?>(this), -1207809755, 1207809755, System.identityHashCode(this)) as TransactionIds
        }

    /**
     * The keys sum to 1282339171 - 1282339167 = 4, which routes to acsReferenceNumberOrNull.
     */
    public val acsReferenceNumber: String?
        get() {
            return dispatch(arrayOf<Any?>(this), 1282339171, -1282339167, System.identityHashCode(this)) as String?
        }

    /**
     * The keys sum to 2, which routes to acsTransactionIdOrNull.
     */
    public val acsTransactionId: String?
        get() {
            return dispatch(arrayOf<Any?>(this), -1778018998, 1778019000, System.identityHashCode(this)) as String?
        }

    /**
     * The keys sum to 5, which routes to sdkTransactionIdOrNull.
     */
    public val sdkTransactionId: String?
        get() {
            return dispatch(arrayOf<Any?>(this), 1160668558, -1160668553, System.identityHashCode(this)) as String?
        }

    /**
     * The keys sum to 3, which routes to serverTransactionIdOrNull.
     */
    public val serverTransactionId: String?
        get() {
            return dispatch(arrayOf<Any?>(this), 994276400, -994276397, System.identityHashCode(this)) as String?
        }

    /**
     * The keys sum to 1, which routes to processIds; its null result is dropped.
     */
    public fun challengeResultCancelled() {
        dispatch(arrayOf<Any?>(this), 1231811935, -1231811934, System.identityHashCode(this))
    }

    companion object {
        // Counters stepped by every handler to steer the parity branches.
        private var flowState: Int = 0
        /**
         * Starts at 1. Handlers read it on entry and store new values, so the numbers one call
         * sees depend on every earlier call on any instance.
         */
        private var flowCounter: Int = 1

        // Picks a handler from the sum of the first two keys; the hash cancels out.
        @JvmStatic
        fun dispatch(args: Array<Any?>, left: Int, right: Int, hash: Int): Any? {
            val notRight = right.inv()
            val notHash = hash.inv()
            // Worked case with hash 0, left 0 and right 1: the terms are 45*(-2) - 45*(-1) - 90*0
            // + 46*1 = 1, which equals left + right.
            val index = (((left or notHash).inv() or ((hash or left.inv()).inv() or notRight)) * 45
                    + ((((right or left).inv() or (notRight or hash).inv()) * -45)
                    + ((((notRight or notHash).inv() or left) * -90) + (right * 46 + left * 46))))
            // Any index other than 1 to 5, including 0 from the copy getter, goes to copyOf.
            return when (index) {
                1 -> processIds(args)
                2 -> acsTransactionIdOrNull(args)
                3 -> serverTransactionIdOrNull(args)
                4 -> acsReferenceNumberOrNull(args)
                5 -> sdkTransactionIdOrNull(args)
                else -> copyOf(args)
            }
        }

        private fun sdkTransactionIdOrNull(args: Array<Any?>): Any? {
            val instance = args[0] as TransactionIds
            val counter = flowCounter
            // The form ((a xor b) or (a and b)) shl 1 minus (a xor b) is 2*(a or b) - (a xor b),
            // which equals a + b. So state is (flowCounter + 0x39) % 128, and from the starting
            // counter of 1 it is 58.
            val state = (((((counter xor 0x39) or (counter and 0x39)) shl 1)
                    - ((counter and 0x39.inv()) or (counter.inv() and 0x39)))) % 128
            flowState = state
            val sdkId = instance.sdkTransactionIdValue
            if (sdkId != null) {
                val xorPart = (state and 0x25.inv()) or (state.inv() and 0x25)
                val carry = -(-((state and 0x25) shl 1))
                // xorPart plus carry is state + 0x25 by the same identity. From 58 this gives 95,
                // which is odd, so flowCounter becomes 95 and the branch below is skipped.
                val sum = ((xorPart or carry) shl 1) - (xorPart xor carry)
                flowCounter = sum % 128
                if (sum % 2 == 0) {
                    val discarded = TransactionId.dispatch(arrayOf<Any?>(sdkId),
                        -1954461733, 1954461736, System.identityHashCode(sdkId)) as String?
                    throw NullPointerException()
                }
                // Keys -1954461733 and 1954461736 sum to 3. The wrapped SDK id's result is cast to
                // String? and returned unchanged.
                val value = TransactionId.dispatch(arrayOf<Any?>(sdkId),
                    -1954461733, 1954461736, System.identityHashCode(sdkId)) as String?
                val current = flowState
                val masked = current and 0x21
                flowCounter = a_2.x(masked, (-(-((current xor 0x21) or masked))).inv(), 1, 128)
                return value
            }
            // With no SDK id, flowState becomes (counter + 0x21) % 128, using the counter read on
            // entry.
            val sum = ((counter or 0x21) shl 1) - (counter xor 0x21)
            flowState = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
            return null
        }

        /**
         * Reads the four values back through dispatch with the getter keys (sums 5, 3, 2 and 4)
         * and passes them to the primary constructor. Each non-null value is therefore wrapped
         * again in a new TransactionId.
         */
        private fun copyOf(args: Array<Any?>): Any? {
            val instance = args[0] as TransactionIds
            // Each dispatch call gets its own one-element array holding the source instance.
            val acsReferenceArgs = arrayOfNulls<Any>(1)
            val acsTransactionArgs = arrayOfNulls<Any>(1)
            val serverArgs = arrayOfNulls<Any>(1)
            val sdkArgs = arrayOf<Any?>(instance)
            serverArgs[0] = instance
            val sdk = dispatch(sdkArgs, 1160668558, -1160668553,
                System.identityHashCode(instance)) as String?
            acsTransactionArgs[0] = instance
            val server = dispatch(serverArgs, 994276400, -994276397,
                System.identityHashCode(instance)) as String?
            acsReferenceArgs[0] = instance
            val copy = TransactionIds(sdk, server,
                dispatch(acsTransactionArgs, -1778018998, 1778019000, System.identityHashCode(instance)) as String?,
                dispatch(acsReferenceArgs, 1282339171, -1282339167, System.identityHashCode(instance)) as String?)
            // Runs after the copy is built and sets flowState to (flowCounter + 75) % 128.
            val next = flowCounter + 75
            flowState = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return copy
        }

        private fun serverTransactionIdOrNull(args: Array<Any?>): Any? {
            val instance = args[0] as TransactionIds
            val counter = flowCounter
            val masked = counter and 0x63
            val merged = (counter xor 0x63) or masked
            // Here masked + merged is (c and 0x63) + (c or 0x63), which equals c + 0x63. So
            // flowState is (flowCounter + 0x63) % 128.
            flowState = ((masked and merged) + (masked or merged)) % 128
            val serverId = instance.serverTransactionIdValue
            if (serverId != null) {
                val xorPart = counter xor 0x43
                val carry = -(-((counter and 0x43) shl 1))
                // Recomputed from the counter read on entry, not from the flowState just stored,
                // giving (counter + 0x43) % 128.
                flowState = ((xorPart and carry) + (carry or xorPart)) % 128
                val value = TransactionId.dispatch(arrayOf<Any?>(serverId),
                    -1954461733, 1954461736, System.identityHashCode(serverId)) as String?
                val current = flowState
                // -2 - v.inv() equals v - 1, and v is current + 0x7c. So flowCounter becomes
                // (flowState + 0x7b) % 128.
                val next = -2 - ((current xor 0x7c) + ((current and 0x7c) shl 1)).inv()
                flowCounter = next % 128
                if (next % 2 == 0) {
                    val failure = 2 / 0
                }
                return value
            }
            val lowBits = counter and 0x3d
            val allBits = counter or 0x3d
            // lowBits or allBits is counter or 0x3d, and lowBits xor allBits is counter xor 0x3d,
            // so next is counter + 0x3d.
            val next = ((lowBits or allBits) shl 1) - (lowBits xor allBits)
            flowState = next % 128
            if (next % 2 != 0) {
                val failure = 17 / 0
            }
            return null
        }

        /**
         * Unlike the SDK and server handlers, this one reads the reference-number field before
         * testing parity. When the field is present, it returns the String? from
         * TransactionId.dispatch with keys summing to 3.
         */
        private fun acsReferenceNumberOrNull(args: Array<Any?>): Any? {
            val instance = args[0] as TransactionIds
            val counter = flowCounter
            val masked = counter and 0x5f
            val merged = -(-((counter xor 0x5f) or masked))
            // (m xor n) + ((m and n) shl 1) is m + n, which is (c and 0x5f) + (c or 0x5f) =
            // counter + 0x5f.
            val sum = (masked xor merged) + ((masked and merged) shl 1)
            flowState = sum % 128
            val parity = sum % 2
            val acsReferenceId = instance.acsReferenceNumberValue
            if (parity != 0) {
                val failure = 96 / 0
            }
            if (acsReferenceId != null) {
                flowState = a_2.c(counter and 0x16, counter or 0x16, 1, 128)
                val value = TransactionId.dispatch(arrayOf<Any?>(acsReferenceId),
                    -1954461733, 1954461736, System.identityHashCode(acsReferenceId)) as String?
                val current = flowState
                val currentMasked = current and 0x5f
                // currentMasked + ((current xor 0x5f) or currentMasked) equals current + 0x5f.
                flowCounter = (currentMasked + ((current xor 0x5f) or currentMasked)) % 128
                return value
            }
            val lowBits = counter and 0x5d
            val allBits = counter or 0x5d
            // next equals counter + 0x5d.
            val next = (lowBits xor allBits) + ((lowBits and allBits) shl 1)
            flowState = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return null
        }

        /**
         * Visits the SDK, server, ACS transaction and ACS reference fields in that order. Each
         * present field goes to TransactionId.dispatch with keys summing to 0, and the result is
         * ignored. Every return statement in this handler yields null.
         */
        private fun processIds(args: Array<Any?>): Any? {
            val instance = args[0] as TransactionIds
            val counter = flowCounter
            // state is (flowCounter + 0x7b) % 128.
            val state = ((counter xor 0x7b) + ((counter and 0x7b) shl 1)) % 128
            flowState = state
            val sdkId = instance.sdkTransactionIdValue
            if (sdkId != null) {
                val masked = counter and 0x49
                val xorPart = (counter or 0x49) and masked.inv()
                val carry = masked shl 1
                // xorPart is counter xor 0x49 and carry is (counter and 0x49) shl 1, so sum is
                // counter + 0x49.
                val sum = (xorPart xor carry) + ((xorPart and carry) shl 1)
                flowState = sum % 128
                if (sum % 2 != 0) {
                    TransactionId.dispatch(arrayOf<Any?>(sdkId), 452354360, -452354360,
                        System.identityHashCode(sdkId))
                    throw NullPointerException()
                }
                TransactionId.dispatch(arrayOf<Any?>(sdkId), 452354360, -452354360,
                    System.identityHashCode(sdkId))
                // After the SDK id is processed, flowState becomes (flowCounter + 105) % 128.
                flowState = (flowCounter + 105) % 128
            } else {
                val xorPart = state xor 0x65
                val shifted = ((state and 0x65) or xorPart) shl 1
                val negated = -xorPart
                // shifted is 2*(state or 0x65) and negated is -(state xor 0x65), so their sum is
                // state + 0x65. That value modulo 128 becomes flowCounter.
                flowCounter = ((shifted and negated) + (negated or shifted)) % 128
            }
            val serverId = instance.serverTransactionIdValue
            val afterServer: Int
            if (serverId != null) {
                val current = flowCounter
                val masked = current and 0x57
                val xorPart = (current or 0x57) and masked.inv()
                val carry = masked shl 1
                val sum = (xorPart xor carry) + ((xorPart and carry) shl 1)
                flowState = sum % 128
                if (sum % 2 != 0) {
                    TransactionId.dispatch(arrayOf<Any?>(serverId), 452354360, -452354360,
                        System.identityHashCode(serverId))
                    throw NullPointerException()
                }
                TransactionId.dispatch(arrayOf<Any?>(serverId), 452354360, -452354360,
                    System.identityHashCode(serverId))
                // -2 - x.inv() equals x - 1, giving (flowCounter + 51) % 128.
                afterServer = (-2 - (flowCounter + 52).inv()) % 128
            } else {
                val current = flowCounter
                afterServer = a_2.c(current and 0x6a, current or 0x6a, 1, 128)
            }
            // Whichever branch ran, its value replaces flowState before the ACS transaction id is
            // checked.
            flowState = afterServer
            val acsId = instance.acsTransactionIdValue
            val afterAcs: Int
            if (acsId != null) {
                // Set before the ACS transaction id is processed, to (flowCounter + 1) % 128.
                flowState = (flowCounter + 1) % 128
                TransactionId.dispatch(arrayOf<Any?>(acsId), 452354360, -452354360,
                    System.identityHashCode(acsId))
                val current = flowState
                afterAcs = a_2.c(current and 0x54, current or 0x54, 1, 128)
            } else {
                // With no ACS transaction id, the value is (flowState + 101) % 128.
                afterAcs = (flowState + 101) % 128
            }
            // The value from either branch becomes flowCounter, which the reference-number step
            // reads next.
            flowCounter = afterAcs
            val acsReferenceId = instance.acsReferenceNumberValue
            if (acsReferenceId != null) {
                val current = flowCounter
                // sum is flowCounter + 0x61.
                val sum = ((current or 0x61) shl 1) - (current xor 0x61)
                flowState = sum % 128
                if (sum % 2 != 0) {
                    TransactionId.dispatch(arrayOf<Any?>(acsReferenceId), 452354360, -452354360,
                        System.identityHashCode(acsReferenceId))
                    val failure = 50 / 0
                } else {
                    TransactionId.dispatch(arrayOf<Any?>(acsReferenceId), 452354360, -452354360,
                        System.identityHashCode(acsReferenceId))
                }
                // When a reference number is present, the handler returns here and skips the tail
                // below.
                return null
            }
            val current = flowCounter
            // sum is (c and 8) + (c or 8) = c + 8, and sum.inv() + 2*sum = sum - 1. So flowState
            // becomes (flowCounter + 7) % 128.
            val sum = (current and 8) + (current or 8)
            val next = sum.inv() + (sum shl 1)
            flowState = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return null
        }

        /**
         * Unlike the other getter handlers, this one starts from flowState rather than
         * flowCounter.
         */
        private fun acsTransactionIdOrNull(args: Array<Any?>): Any? {
            val instance = args[0] as TransactionIds
            val state = flowState
            val masked = state and 0x73
            // masked + ((state xor 0x73) or masked) equals state + 0x73, so counter is (flowState
            // + 0x73) % 128.
            val sum = masked + ((state xor 0x73) or masked)
            val counter = sum % 128
            flowCounter = counter
            val parity = sum % 2
            val acsId = instance.acsTransactionIdValue
            if (parity == 0) {
                throw NullPointerException()
            }
            if (acsId != null) {
                val lowBits = state and 7
                val xorPart = (state or 7) and lowBits.inv()
                val carry = -(-(lowBits shl 1))
                // xorPart + carry is state + 7, and (x and c) + (x or c) is x + c, so next is
                // state + 7.
                val next = (xorPart and carry) + (xorPart or carry)
                flowCounter = next % 128
                if (next % 2 == 0) {
                    val discarded = TransactionId.dispatch(arrayOf<Any?>(acsId),
                        -1954461733, 1954461736, System.identityHashCode(acsId)) as String?
                    throw NullPointerException()
                }
                val value = TransactionId.dispatch(arrayOf<Any?>(acsId), -1954461733,
                    1954461736, System.identityHashCode(acsId)) as String?
                val current = flowCounter
                val currentXor = (current and 0x4f.inv()) or (current.inv() and 0x4f)
                val currentCarry = -(-((current and 0x4f) shl 1))
                // currentXor + currentCarry is current + 0x4f, so flowState becomes (flowCounter +
                // 0x4f) % 128.
                flowState = ((currentXor xor currentCarry) + ((currentCarry and currentXor) shl 1)) % 128
                return value
            }
            // With no ACS transaction id, flowState is still rewritten before null is returned.
            val xorPart = counter xor 7
            flowState = a_2.x(((counter and 7) or xorPart) shl 1, (-xorPart).inv(), 1, 128)
            return null
        }
    }
}
