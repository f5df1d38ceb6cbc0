/*
 * Parses certificates and validates certificate chains against one supplied root using the Java
 * certificate-path API. The static initializer creates a single CertificateFactory.
 * createCertificate uses it to parse a filled-in text template, and validateChain uses it to build
 * the certificate path. Type names, aliases, templates and messages are all produced at run time
 * by decryptString, which reads the static tables set by initTables and initDecodeTables, so those
 * two must run before any decoding. Several methods update the static counters stateA to stateD,
 * and their parity picks branches elsewhere. Security failures surface as ErrorCode.CRYPTO_FAILURE
 * errors.
 */
package atd.certificate;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import atd.cipher.CipherState;
import atd.error.ErrorCode;
import atd.core.TextEncoding;
import atd.reflect.MethodCache;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.CertPathValidator;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.PKIXRevocationChecker;
import java.security.cert.X509Certificate;
import java.util.EnumSet;
import java.util.List;

public final class CertificateUtil {
    /**
     * Created once in the static initializer from a decoded type name, and shared by
     * parseCertificate and validateChain for both single certificates and certificate paths.
     */
    private static final CertificateFactory certFactory;

    /**
     * These flags choose the input decryptString reads: useForward takes the byte string,
     * useReverse takes the char array, and with both false it takes the int array codes.
     */
    private static boolean useReverse;
    private static boolean useForward;

    /**
     * Passed to a reflected method whose int result is the key subtracted from, or combined with,
     * every decoded char.
     */
    private static int keySeed;

    /**
     * Indexed by each input code shifted by the offset. When non-null it is first mapped element
     * by element into a fresh copy through a reflected method.
     */
    private static char[] charTable;
    /**
     * stateA to stateD stay within 0 to 127 because every update takes the result mod 128, and
     * their parity selects between branches.
     */
    private static int keyOffset, stateA, stateB, stateC, stateD;
    /**
     * Step table read by decodeLiteral, one byte per output byte after the first; a null table
     * takes a separate start path.
     */
    private static byte[] decodeKey;

    static {
        // Both tables must be set before decryptString runs below, because it reads charTable,
        // keySeed and the two flags; otherwise it would decode with the default null, zero and
        // false values.
        initDecodeTables();
        stateA = 0;
        stateB = 1;
        stateC = 0;
        stateD = 1;

        initTables();
        TypedValue.complexToFraction(0, 0.0F, 0.0F);

        try {
            Object[] decoded = new Object[1];
            decryptString(ExpandableListView.getPackedPositionChild(0L) + 128, null,
                    null,
                    "",
                    decoded);
            // The catch maps a factory failure to CRYPTO_FAILURE, and because the catch always
            // throws, the final field is definitely assigned whenever the initializer completes.
            certFactory = CertificateFactory.getInstance(
                    ((String) decoded[0]).intern());
        } catch (final CertificateException cx) {
            throw ErrorCode.CRYPTO_FAILURE.createException();
        }
        int next = stateD + 95;
        stateC = next % 128;
        if (next % 2 != 0) {
            int trap = 40 / 0;
        }
    }

    /**
     * Parses one certificate from the stream with the shared factory and returns it only if it is
     * an X509Certificate; parse errors from the factory propagate as CertificateException.
     */
    private static X509Certificate parseCertificate(final InputStream inputStream)
            throws CertificateException {
        final Certificate certificate = certFactory.generateCertificate(inputStream);
        // The factory may return any Certificate subtype, so a non-X.509 result is turned into a
        // CertificateException with a decoded message rather than a ClassCastException.
        if (!(certificate instanceof X509Certificate)) {
            Object[] decoded = new Object[1];
            decryptString(127 - View.resolveSize(0, 0),
                    null, null,
                    "",
                    decoded);
            throw new CertificateException(((String) decoded[0]).intern());
        }
        int counter = stateC;
        int next = counter + 43;
        stateD = next % 128;
        X509Certificate x509Certificate;
        if (next % 2 == 0) {
            x509Certificate = (X509Certificate) certificate;
            int trap = 81 / 0;
        } else {
            x509Certificate = (X509Certificate) certificate;
        }
        // counter still holds the stateC value read above, so stateD becomes (stateC + 121) mod
        // 128; for example, stateC 10 gives 131 mod 128 = 3.
        counter += 121;
        stateD = counter % 128;
        return x509Certificate;
    }

    /* Decodes a protected string literal into result[0]. */
    private static void decryptString(int offset, String charString, int[] codes, String byteString, Object[] result) {
        // The whole decode is wrapped so that any Throwable, including checked ones from
        // reflection, leaves through rethrow without being wrapped.
        try {
            // A null input stays null here; only the input chosen by the flags below is
            // dereferenced.
            byte[] byteCodes = (byte[]) (byteString != null ? byteString.getBytes("") : byteString);
            char[] charCodes = (char[]) (charString != null ? charString.toCharArray() : charString);
            CipherState cursor = new CipherState();
            char[] table = charTable;
            // A null table skips mapping. Otherwise a new array of the same length is filled, so
            // the shared charTable is never written.
            if (table != null) {
                int next = stateA + 15;
                stateB = next % 128;
                int length;
                char[] decodedTable;
                int start;
                if (next % 2 == 0) {
                    length = table.length;
                    decodedTable = new char[length];
                    start = 1;
                } else {
                    length = table.length;
                    decodedTable = new char[length];
                    start = 0;
                }
                for (int i = start; i < length; i++) {
                    stateB = (stateA + 87) % 128;
                    char c = table[i];
                    char decodedChar;
                    try {
                        Object[] args = {(int) c};
                        // Fetches a cached reflected Method by id and loads it only on a miss, so
                        // later characters reuse the same Method.
                        Object cached = MethodCache.get(-276459154);
                        if (cached == null) {
                            cached = MethodCache.load(
                                    (char) ((KeyEvent.getMaxKeyCode() >> 16) + 9731),
                                    23 + View.resolveSizeAndState(0, 0, 0),
                                    657 - TextUtils.indexOf((CharSequence) "", '0', 0),
                                    2073976457,
                                    false,
                                    decodeLiteral((byte) 0, (byte) 0, (byte) 0),
                                    new Class[]{Integer.TYPE});
                        }
                        Method method = (Method) cached;
                        decodedChar = (Character) method.invoke(null, args);
                    } catch (final Throwable th) {
                        // Method.invoke wraps an exception thrown by the target in
                        // InvocationTargetException, so the cause is rethrown to expose the
                        // original error; a throwable with no cause is rethrown as it is.
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    decodedTable[i] = decodedChar;
                }
                // From here on, table refers to the mapped copy.
                table = decodedTable;
            }
            // The key is computed once per call from keySeed through another cached reflected
            // method, then applied to every output char.
            int seed = keySeed;
            int key;
            try {
                Object[] args = {seed};
                Object cached = MethodCache.get(1192320277);
                if (cached == null) {
                    cached = MethodCache.load(
                            (char) (15387 - MotionEvent.axisFromString("")),
                            37 + TextUtils.indexOf((CharSequence) "", (CharSequence) ""),
                            877 - android.os.Process.getGidForName(""),
                            -754281742,
                            false,
                            decodeLiteral((byte) 0, (byte) 0, (byte) 2),
                            new Class[]{Integer.TYPE});
                }
                Method method = (Method) cached;
                key = (Integer) method.invoke(null, args);
            } catch (final Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            // initTables sets both flags to true, so this byte path runs and returns before the
            // other two.
            if (useForward) {
                stateA = (stateB + 55) % 128;
                // One assignment sets cursor.length and sizes the output. The loop reads index and
                // length back from cursor on every pass, so it ends only when cursor.index reaches
                // cursor.length.
                char[] chars = new char[cursor.length = byteCodes.length];
                cursor.index = 0;
                while (true) {
                    int index = cursor.index;
                    int length = cursor.length;
                    if (index >= length) {
                        break;
                    }
                    int next = stateA + 77;
                    stateB = next % 128;
                    if (next % 2 == 0) {
                        length--;
                        chars[index] = (char) (table[byteCodes[length / index] / offset] + key);
                        try {
                            Object[] args = {cursor, cursor};
                            Object cached = MethodCache.get(-1882651286);
                            if (cached == null) {
                                cached = MethodCache.load(
                                        (char) (-1 - MotionEvent.axisFromString("")),
                                        ImageFormat.getBitsPerPixel(0) + 28,
                                        2157 - KeyEvent.keyCodeFromString(""),
                                        466799245,
                                        false,
                                        decodeLiteral((byte) 0, (byte) 0, (byte) 1),
                                        new Class[]{Object.class, Object.class});
                            }
                            Method method = (Method) cached;
                            // The loop body never increments cursor.index itself, so progress
                            // depends on this reflected call, which receives cursor as both
                            // arguments.
                            method.invoke(null, args);
                        } catch (final Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                    } else {
                        length--;
                        // Output is written front to back from input read back to front. With 5
                        // bytes, index 0 reads byteCodes[4] and index 4 reads byteCodes[0]; each
                        // code plus offset indexes the table, and key is subtracted from the
                        // result.
                        chars[index] = (char) (table[byteCodes[length - index] + offset] - key);
                        try {
                            Object[] args = {cursor, cursor};
                            Object cached = MethodCache.get(-1882651286);
                            if (cached == null) {
                                cached = MethodCache.load(
                                        (char) TextUtils.indexOf("", "", 0),
                                        27 - Color.argb(0, 0, 0, 0),
                                        2157 - KeyEvent.normalizeMetaState(0),
                                        466799245,
                                        false,
                                        decodeLiteral((byte) 0, (byte) 0, (byte) 1),
                                        new Class[]{Object.class, Object.class});
                            }
                            Method method = (Method) cached;
                            method.invoke(null, args);
                        } catch (final Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                    }
                    stateB = (stateA + 63) % 128;
                }
                result[0] = new String(chars);
                return;
            }
            // Same reversed walk as the byte path, but over the char input and with offset
            // subtracted instead of added.
            if (useReverse) {
                stateA = (stateB + 1) % 128;
                char[] chars = new char[cursor.length = charCodes.length];
                cursor.index = 0;
                while (true) {
                    int index = cursor.index;
                    int length = cursor.length;
                    if (index >= length) {
                        result[0] = new String(chars);
                        return;
                    }
                    length--;
                    chars[index] = (char) (table[charCodes[length - index] - offset] - key);
                    try {
                        Object[] args = {cursor, cursor};
                        Object cached = MethodCache.get(-1882651286);
                        if (cached == null) {
                            cached = MethodCache.load(
                                    (char) TextUtils.getOffsetBefore((CharSequence) "", 0),
                                    Color.alpha(0) + 27,
                                    2157 - (ViewConfiguration.getScrollBarSize() >> 8),
                                    466799245,
                                    false,
                                    decodeLiteral((byte) 0, (byte) 0, (byte) 1),
                                    new Class[]{Object.class, Object.class});
                        }
                        Method method = (Method) cached;
                        method.invoke(null, args);
                    } catch (final Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                }
            }
            // Int-array path, used only when both flags are false. The local index is stored into
            // cursor at the top of each pass and advanced by the even-parity branch.
            int index = 0;
            char[] chars = new char[cursor.length = codes.length];
            while (true) {
                cursor.index = index;
                index = cursor.index;
                int length = cursor.length;
                if (index >= length) {
                    break;
                }
                int next = stateB + 61;
                stateA = next % 128;
                if (next % 2 != 0) {
                    chars[index] = (char) (table[codes[length / 0 * index] - offset] * key);
                    index--;
                    continue;
                }
                length--;
                chars[index] = (char) (table[codes[length - index] - offset] - key);
                index++;
            }
            String decoded = new String(chars);
            stateB = (stateA + 29) % 128;
            result[0] = decoded;
        } catch (final Throwable th) {
            // rethrow rethrows the original throwable unchanged, so callers see checked exceptions
            // that this method does not declare.
            throw rethrow(th);
        }
    }

    /**
     * The decoded string is the format template and content is passed only as an argument, so %
     * characters in content are not interpreted. The result is encoded with
     * TextEncoding.DEFAULT_CHARSET before parsing.
     */
    public static X509Certificate createCertificate(String content) throws CertificateException {
        Object[] decoded = new Object[1];
        decryptString(127 - TextUtils.indexOf((CharSequence) "", (CharSequence) "", 0),
                null,
                null,
                "",
                decoded);
        byte[] bytes = String.format(((String) decoded[0]).intern(), content)
                .getBytes(TextEncoding.DEFAULT_CHARSET);
        // parseCertificate rejects non-X.509 results, and parse errors reach the caller as
        // CertificateException.
        X509Certificate x509Certificate =
                parseCertificate(new ByteArrayInputStream(bytes));
        int next = stateC + 11;
        stateD = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return x509Certificate;
    }

    /**
     * Sets the decoder inputs that decryptString reads. The static initializer calls it, and
     * calling it again later restores the same values.
     */
    public static void initTables() {
        charTable = new char[]{};
        keySeed = -338564222;
        useReverse = true;
        useForward = true;
    }

    /**
     * certificates is passed in its given order to generateCertPath, which for PKIX means the
     * target first, ending with the certificate issued by rootCertificate. The method returns
     * normally only when validation succeeds, and every failure surfaces as a CRYPTO_FAILURE
     * error.
     */
    public static void validateChain(final X509Certificate rootCertificate,
            final List<X509Certificate> certificates) {
        try {
            final KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty store, so the only trust anchor is the
            // root certificate added next.
            trustStore.load(null, null);
            Object[] decoded = new Object[1];
            decryptString(127 - TextUtils.getOffsetBefore((CharSequence) "", 0), null, null,
                    "",
                    decoded);
            trustStore.setCertificateEntry(((String) decoded[0]).intern(), rootCertificate);
            // PKIXParameters reads the trusted certificate entries from the store, here exactly
            // one; it would throw for a store with no trusted certificates.
            final PKIXParameters pKIXParameters = new PKIXParameters(trustStore);
            Object[] decoded2 = new Object[1];
            decryptString(127 + (ViewConfiguration.getMinimumFlingVelocity() >> 16), null,
                    null,
                    "",
                    decoded2);
            final CertPathValidator certPathValidator =
                    CertPathValidator.getInstance(((String) decoded2[0]).intern());
            stateD = (stateC + 59) % 128;
            try {
           /* Revocation is checked in soft-fail mode when an OCSP responder or the security
             property is set; otherwise revocation checking is disabled. */

                final PKIXRevocationChecker check =
                        (PKIXRevocationChecker) certPathValidator.getRevocationChecker();
                // A checker fresh from getRevocationChecker has no responder unless one was set on
                // it, so this branch runs only for a configured responder and otherwise the
                // security property below decides.
                if (check.getOcspResponder() != null) {
                    check.setOptions(EnumSet.of(PKIXRevocationChecker.Option.SOFT_FAIL));
                    pKIXParameters.addCertPathChecker(check);
                } else {
                    Object[] decoded3 = new Object[1];
                    decryptString(127 - ExpandableListView.getPackedPositionType(0L),
                            null,
                            null,
                            "",
                            decoded3);
                    // A null property value turns revocation checking off entirely. Any value
                    // enables it in soft-fail mode, so an unreachable revocation source does not
                    // fail validation on its own.
                    if (Security.getProperty(((String) decoded3[0]).intern()) == null) {
                        pKIXParameters.setRevocationEnabled(false);
                    } else {
                        check.setOptions(EnumSet.of(PKIXRevocationChecker.Option.SOFT_FAIL));
                        pKIXParameters.addCertPathChecker(check);
                    }
                }
           /* A failed validation throws and is reported as a crypto failure. */
                if (certPathValidator.validate(certFactory.generateCertPath(certificates),
                        pKIXParameters) != null) {
                    return;
                }
            } catch (final GeneralSecurityException generalSecurityException) {
                // Covers revocation setup, path building and validation; a rejected path arrives
                // here as CertPathValidatorException, which is a GeneralSecurityException.
                throw ErrorCode.CRYPTO_FAILURE.createException();
            }

            stateC = (stateD + 27) % 128;
            // Reached only if validate returns null, and reported through createFailure rather
            // than createException.
            throw ErrorCode.CRYPTO_FAILURE.createFailure();
        } catch (final GeneralSecurityException |
                IOException generalSecurityException) {
            // The outer catch covers creating and loading the key store, including the IOException
            // that load declares.
            throw ErrorCode.CRYPTO_FAILURE
                    .createException();
        }

    }

    /**
     * Builds count * 3 + 1 bytes. The first byte is base + 66, and each later byte subtracts the
     * next decodeKey entry, starting at index start * 4 + 4. The bytes become chars through the
     * high-byte String constructor with high byte 0, so each char code is its byte value from 0 to
     * 255. For start 0, count 0 and base 2, the result is one char with code 68.
     */
    private static String decodeLiteral(int start, byte count, short base) {
        byte[] key = decodeKey;
        int lastIndex = count * 3;
        int keyIndex = start * 4 + 4;
        int value = base + 66;
        byte[] decoded = new byte[lastIndex + 1];
        int index;
        // With no key table, the first value becomes lastIndex minus the starting key index, for
        // example 0 - 4 = -4, which the byte cast stores as 252. Reading starts one entry later,
        // but the table is still indexed if more bytes are needed.
        if (key == null) {
            int nextKeyIndex = keyIndex;
            nextKeyIndex++;
            index = 0;
            value = -keyIndex + lastIndex;
            keyIndex = nextKeyIndex;
        } else {
            index = 0;
        }
        while (true) {
            decoded[index] = (byte) value;
            if (index == lastIndex) {
                return new String(decoded, 0);
            }
            index++;
            byte step = key[keyIndex];
            keyIndex++;
            value = -step + value;
        }
    }

    /**
     * Sets the step table that decodeLiteral reads. The static initializer calls this first,
     * before any decoding can reach decodeLiteral.
     */
    public static void initDecodeTables() {
        decodeKey = new byte[]{};
        keyOffset = 6;
    }

    /**
     * The cast to the type parameter is erased, so th is thrown unchanged whether checked or not
     * and without being declared. The RuntimeException return type only lets callers write throw
     * rethrow(th); the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
