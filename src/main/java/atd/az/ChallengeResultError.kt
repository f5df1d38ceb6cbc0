/*
 * Overwrites the arrays returned by the getters of a certificate passed to inspect, covering the
 * encoded form, TBS part, signature, algorithm parameters, key usage and both unique IDs. inspect
 * wraps the certificate in a one-element array and goes through dispatch to inspectCertificate.
 * Two companion fields, seed and counter, persist across calls and are rewritten mod 128 around
 * each step. The parity of one of these sums decides whether the encoded bytes become 1s or 0s.
 */
package atd.az

import java.security.cert.CertificateEncodingException
import java.security.cert.X509Certificate
import java.util.Arrays

/**
 * Overwrites the arrays that a certificate hands out.
 */
class ChallengeResultError {

    companion object {
        /**
         * seed starts at 0 and counter at 1; after that, each write stores a value taken mod 128.
         */
        private var seed: Int = 0
        private var counter: Int = 1

        @JvmStatic
        fun inspect(certificate: X509Certificate?) {
            // The three int arguments are only passed along, since dispatch ignores them.
            dispatch(arrayOf<Any?>(certificate), -538706477, -(-538706477), System.currentTimeMillis().toInt())
        }

        private fun inspectCertificate(parameters: Array<Any?>): Any? {
            val certificate = parameters[0] as X509Certificate?
            val start = seed
            val startMasked = start and 9
            val startDoubled = ((start xor 9) or startMasked) shl 1
            val startNegated = -(startMasked.inv() and (start or 9))
            // The bit mix equals start + 9: startDoubled is 2*(start or 9) and startNegated is
            // -(start xor 9). For example, seed 0 gives counter 9.
            counter = ((startDoubled xor startNegated) + ((startDoubled and startNegated) shl 1)) % 128
            if (certificate == null) {
                // For a null certificate, counter becomes seed + 0x55 mod 128 (seed 0 gives 85),
                // and no array is touched.
                counter = (((start or 0x55) shl 1) - (start xor 0x55)) % 128
                return null
            }

            // Encoded form; skipped when it cannot be read.
            run {
                // If getEncoded throws CertificateEncodingException, the whole encoded step is
                // skipped, including its seed or counter update.
                val encoded = try {
                    certificate.encoded
                } catch (e: CertificateEncodingException) {
                    return@run
                }
                if (encoded != null) {
                    val current = counter
                    val flipped = current xor 0x41
                    val doubled = ((current and 0x41) or flipped) shl 1
                    val negated = -flipped
                    // next equals counter + 0x41. For example, counter 9 gives 74, which is even,
                    // so the bytes are filled with 0; an odd sum fills them with 1.
                    val next = ((doubled or negated) shl 1) - (doubled xor negated)
                    seed = next % 128
                    if (next % 2 != 0) {
                        Arrays.fill(encoded, 1.toByte())
                    } else {
                        Arrays.fill(encoded, 0.toByte())
                    }
                } else {
                    val current = seed
                    val doubled = ((current xor 0x25) or (current and 0x25)) shl 1
                    val negated = -((current.inv() and 0x25) or (current and 0x25.inv()))
                    counter = ((doubled xor negated) + ((negated and doubled) shl 1)) % 128
                }
            }

            // TBS certificate; skipped when it cannot be read.
            run {
                // The TBS step is skipped the same way when its getter throws
                // CertificateEncodingException.
                val tbsCertificate = try {
                    certificate.tbsCertificate
                } catch (e: CertificateEncodingException) {
                    return@run
                }
                if (tbsCertificate != null) {
                    val current = seed
                    val masked = current and 0x23
                    val combined = -(-((current xor 0x23) or masked))
                    // masked + combined equals seed + 0x23, so seed 0 gives counter 35, and seed
                    // then becomes 58.
                    counter = ((masked and combined) + (combined or masked)) % 128
                    Arrays.fill(tbsCertificate, 0.toByte())
                    seed = (counter + 23) % 128
                } else {
                    counter = (seed + 17) % 128
                }
            }

            // From here on, each getter is called without a try, and a null result only advances
            // counter.
            val signature = certificate.signature
            if (signature != null) {
                seed = (counter + 31) % 128
                Arrays.fill(signature, 0.toByte())
                val current = counter
                val masked = current and 5
                val rest = (current or 5) and masked.inv()
                val doubled = -(-(masked shl 1))
                seed = (((rest or doubled) shl 1) - (rest xor doubled)) % 128
            } else {
                val current = seed
                counter = (((current or 0x5d) shl 1) - (current xor 0x5d)) % 128
            }

            val sigAlgParams = certificate.sigAlgParams
            if (sigAlgParams != null) {
                val current = seed
                val masked = current and 0x69
                counter = androidx.concurrent.futures.a_2.x((current or 0x69) and masked.inv(), (masked shl 1).inv(), 1, 128)
                Arrays.fill(sigAlgParams, 0.toByte())
                val updated = counter
                val flipped = updated xor 0x47
                seed = ((((updated and 0x47) or flipped) shl 1) - flipped) % 128
            } else {
                val current = seed
                counter = ((current and 0x3b) + (current or 0x3b)) % 128
            }

            val keyUsage = certificate.keyUsage
            if (keyUsage != null) {
                val current = counter
                seed = (((current or 0x57) shl 1) - (current xor 0x57)) % 128
                Arrays.fill(keyUsage, false)
                val updated = counter
                seed = (((updated or 0x3b) shl 1) - (updated xor 0x3b)) % 128
            } else {
                val current = seed
                val doubled = ((current xor 0x73) or (current and 0x73)) shl 1
                val negated = -((current.inv() and 0x73) or (current and 0x73.inv()))
                counter = ((doubled and negated) + (negated or doubled)) % 128
            }

            val issuerUniqueID = certificate.issuerUniqueID
            if (issuerUniqueID != null) {
                val current = counter
                val sum = (current xor 0x79) + ((current and 0x79) shl 1)
                seed = sum % 128
                Arrays.fill(issuerUniqueID, false)
                counter = (-2 - (seed + 94).inv()) % 128
            } else {
                val current = seed
                counter = (-2 - ((current xor 0x5c) + ((current and 0x5c) shl 1)).inv()) % 128
            }

            val subjectUniqueID = certificate.subjectUniqueID
            // A non-null subjectUniqueID is cleared and then ends the method, so the closing
            // update below runs only when that ID is null.
            if (subjectUniqueID != null) {
                val current = seed
                val flipped = current xor 0x19
                val doubled = ((current and 0x19) or flipped) shl 1
                val negated = -flipped
                counter = ((doubled and negated) + (doubled or negated)) % 128
                Arrays.fill(subjectUniqueID, false)
                seed = (counter + 37) % 128
                return null
            }

            val last = counter
            val combined = last or 0x2b
            val doubled = combined shl 1
            val negated = -((last and 0x2b).inv() and combined)
            // next equals counter + 0x2b, and seed keeps it mod 128.
            val next = (doubled xor negated) + ((negated and doubled) shl 1)
            seed = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return null
        }

        /**
         * Forwards args unchanged and returns the result of inspectCertificate, which is null on
         * every path that returns. code, checkCode and timestamp are not read.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun dispatch(
            args: Array<Any?>,
            code: Int,
            checkCode: Int,
            timestamp: Int,
        ): Any? = inspectCertificate(args)
    }
}
