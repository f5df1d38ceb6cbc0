/*
 * Builds the common part of a parsed JSON protocol message: the constructor reads the message
 * type, version, SDK and server transaction IDs and an optional extension array, and asks the
 * subclass's readField for the ACS transaction ID. create reads the type first and builds a
 * ChallengeResponseMessage or ErrorMessage, turning any other type into a ProtocolException. clear
 * drops the held values and clears each extension in turn. Text for error messages is produced at
 * run time by decodeString, which decodes characters from the static encodedChars table using
 * helper methods found through atd.reflect.MethodCache. Every static method here and several
 * instance methods read and rewrite the shared static counters, so these updates are shared across
 * all instances and threads.
 */
package atd.message;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import json.JsonArray;
import json.JsonObject;

// Base class of the parsed protocol messages.
public abstract class Message {
    // Opaque control flow counters.
    private static int controlFlowCounter = 1;
    private static int controlFlowIndex = 0;
    private static int decodeFlowCounter = 1;
    private static int decodeFlowIndex = 0;
    /**
     * Source characters for decodeString; a call reads a run of length entries starting at its
     * offset argument.
     */
    private static char[] encodedChars = new char[]{};
    /**
     * Fixed key passed as the third argument to the per-character helper in decodeString on every
     * call.
     */
    private static long decodeKey = -5500624656229110278L;
    /**
     * Byte table read by decryptString; it is filled only by init.
     */
    private static byte[] nameTable = null;
    private static int nameSeed = 0;
    /**
     * Null when the JSON had no extension array; after construction it holds at most 10 entries.
     */
    private List<MessageExtension> messageExtensions;
    private String messageVersion;
    private atd.protocol.MessageType messageType;
    /**
     * Final, so clear cannot null it; clear hands it to TransactionIds.dispatch instead.
     */
    private final atd.ao.TransactionIds transactionIds;

    static {
        // Runs once when the class loads, so nameTable is set before any decodeString call can
        // reach decryptString.
        init();
    }

    /**
     * Reads every shared field from the JSON; a read or parse that fails ends construction with an
     * exception, and no partial message is returned.
     */
    public Message(JsonObject json) throws atd.error.ProtocolException {
        this.messageType = atd.protocol.MessageType.fromValue((String) atd.parse.FieldReader.read(json, atd.field.MessageField.MESSAGE_TYPE).getValue());
        this.messageVersion = (String) atd.parse.FieldReader.read(json, atd.field.MessageField.MESSAGE_VERSION).getValue();
        // Arguments go in the order SDK ID, server ID, ACS ID, then null. The ACS ID comes from
        // the abstract readField, which runs before the subclass constructor body, so
        // implementations must not depend on subclass instance fields.
        this.transactionIds = new atd.ao.TransactionIds((String) atd.parse.FieldReader.readId(json, atd.field.MessageField.SDK_TRANSACTION_ID).getValue(), (String) atd.parse.FieldReader.readId(json, atd.field.MessageField.THREEDS_SERVER_TRANSACTION_ID).getValue(), readField(json, atd.field.MessageField.ACS_TRANSACTION_ID), null);
        // The optional read gives a null value when the field is absent, which leaves
        // messageExtensions null rather than empty.
        JsonArray value = (JsonArray) atd.parse.FieldReader.readOptional(json, atd.field.MessageField.MESSAGE_EXTENSION).getValue();
        // The array is wrapped in a one-element Object[] and passed with two opposite int
        // constants and the low bits of the current time; the result is used as a raw List.
        List extensions = value != null ? (List) MessageExtension.parseList(new Object[]{value}, 1114325376, -1114325376, (int) System.currentTimeMillis()) : null;
        this.messageExtensions = extensions;
        // The limit is inclusive. Ten extensions pass, while eleven raise
        // DATA_ELEMENT_INVALID_FORMAT with a message formatted with the count 11.
        if (extensions != null && extensions.size() > 10) {
            Locale locale = Locale.ENGLISH;
            float length = PointF.length(0.0f, 0.0f);
            Object[] decoded = new Object[1];
            // PointF.length(0,0) is 0 and Color.red(0) is 0, so the offset is 23 and the key is
            // 54660. The length is 25 whenever the scroll bar fade duration is below 65536 ms,
            // because the shift by 16 then gives 0.
            decodeString(23 - (length > 0.0f ? 1 : length == 0.0f ? 0 : -1), (char) (54660 - Color.red(0)), 25 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), decoded);
            // Locale.ENGLISH keeps the count's digits the same whatever the device locale is.
            throw new atd.error.ProtocolException(String.format(locale, ((String) decoded[0]).intern(), Integer.valueOf(this.messageExtensions.size())), atd.protocol.ErrorCode.DATA_ELEMENT_INVALID_FORMAT, atd.field.ErrorDetail.TOO_MANY_MESSAGE_EXTENSIONS);
        }
    }

    /**
     * Reads MESSAGE_TYPE on its own to pick the subclass; the chosen constructor then reads it
     * again through Message's constructor.
     */
    public static Message create(JsonObject json) throws atd.error.ProtocolException {
        int flow = controlFlowCounter + 45;
        controlFlowIndex = flow % 128;
        String str = (String) atd.parse.FieldReader.read(json, atd.field.MessageField.MESSAGE_TYPE).getValue();
        atd.protocol.MessageType type = atd.protocol.MessageType.fromValue(str);
        if (flow % 2 != 0) {
            int trap = 1 / 0;
        }
        // Only these two types can be built here; every other MessageType value goes to the
        // default branch.
        switch (type) {
            case CHALLENGE_RESPONSE:
                ChallengeResponseMessage response = new ChallengeResponseMessage(json);
                controlFlowIndex = (controlFlowCounter + 65) % 128;
                return response;
            case ERROR:
                return new ErrorMessage(json);
            default:
                StringBuilder builder = new StringBuilder();
                Object[] decoded = new Object[1];
                // The empty string gives caps mode 0 and Color.argb(0,0,0,0) is 0, so the offset
                // is 0 and the length 23. The key is 39866 for any tap timeout below 65536 ms.
                decodeString(TextUtils.getCapsMode("", 0, 0), (char) (39866 - (ViewConfiguration.getTapTimeout() >> 16)), Color.argb(0, 0, 0, 0) + 23, decoded);
                // The decoded prefix is followed by the raw type string exactly as it was read, so
                // the caller sees the rejected value.
                throw new atd.error.ProtocolException(builder.append(((String) decoded[0]).intern()).append(str).toString(), atd.protocol.ErrorCode.MESSAGE_RECEIVED_INVALID, atd.field.ErrorDetail.INVALID_MESSAGE_TYPE);
        }
    }

    /**
     * Each subclass decides what makes a parsed message acceptable.
     */
    public abstract boolean isValid();

    /**
     * Leaves the object unusable. The type and version become null, each non-null extension is
     * cleared, and the list itself is emptied and dropped.
     */
    public void clear() {
        this.messageType = null;
        this.messageVersion = null;
        Object[] args = new Object[1];
        // The identity hash of transactionIds is taken in the same expression that stores it in
        // args[0], and both go to dispatch.
        atd.ao.TransactionIds.dispatch(args, 1231811935, -1231811934, System.identityHashCode(args[0] = this.transactionIds));
        List<MessageExtension> list = this.messageExtensions;
        // A null list, either from a message with no extensions or from an earlier clear, skips
        // the whole block, so calling clear twice is harmless here.
        if (list != null) {
            Iterator<MessageExtension> it = list.iterator();
            while (it.hasNext()) {
                int flow = controlFlowIndex + 39;
                controlFlowCounter = flow % 128;
                MessageExtension next;
                if (flow % 2 == 0) {
                    next = it.next();
                    int trap = 61 / 0;
                    if (next == null) {
                        continue;
                    }
                } else {
                    next = it.next();
                    if (next == null) {
                        continue;
                    }
                }
                controlFlowIndex = (controlFlowCounter + 23) % 128;
                next.clear();
            }
            // The list is emptied only after the loop ends, so the iterator is never used on a
            // list that changed under it.
            this.messageExtensions.clear();
            this.messageExtensions = null;
        }
        controlFlowCounter = (controlFlowIndex + 57) % 128;
    }

    /**
     * Supplies the value of a field whose reading differs by subclass; the constructor uses it for
     * ACS_TRANSACTION_ID.
     */
    public abstract String readField(JsonObject json, atd.field.MessageField field) throws atd.error.ProtocolException;

    public final atd.protocol.MessageType getMessageType() {
        int i = controlFlowCounter;
        atd.protocol.MessageType type = this.messageType;
        controlFlowIndex = (i + 99) % 128;
        return type;
    }

    public final String getMessageVersion() {
        int i = controlFlowIndex + 121;
        controlFlowCounter = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return this.messageVersion;
    }

    /**
     * Returns the same TransactionIds instance the message holds, so changes made through it are
     * visible to the message.
     */
    public final atd.ao.TransactionIds getChallengeData() {
        int i = controlFlowIndex;
        atd.ao.TransactionIds ids = this.transactionIds;
        controlFlowCounter = (i + 19) % 128;
        return ids;
    }

    // Builds a method name for reflective lookup from nameTable.
    private static String decryptString(byte b, byte b2, byte b3) {
        int i = b + 109;
        byte[] bArr = nameTable;
        // With b3 = 0, as every shown caller passes, the length is 1 and the loop returns after
        // the first byte without reading nameTable.
        int length = 1 - b3 * 2;
        int position = 3 - b2 * 4;
        byte[] bArr2 = new byte[length];
        int i3 = 0;
        if (bArr == null) {
            i += position;
        }
        while (true) {
            int i4 = i3 + 1;
            bArr2[i3] = (byte) i;
            position++;
            if (i4 == length) {
                // This String constructor uses 0 as the high byte, so each byte becomes the char
                // with the same low eight bits.
                return new String(bArr2, 0);
            }
            i += bArr[position];
            i3 = i4;
        }
    }

    // Decodes a string from encodedChars into result[0].
    private static void decodeString(int offset, char key, int length, Object[] result) {
        try {
            atd.cipher.CipherState state = new atd.cipher.CipherState();
            long[] values = new long[length];
            // Both loops stop only when state.index reaches length. The helper invoked with
            // (state, state) is the only call here that can move the index after it is reset, so
            // each pass relies on it.
            state.index = 0;
            Throwable error;
            while (true) {
                int position = state.index;
                if (position >= length) {
                    // The index is reset so the second pass walks the same positions from 0.
                    char[] chars = new char[length];
                    state.index = 0;
                    decodeFlowCounter = (decodeFlowIndex + 29) % 128;
                    while (true) {
                        int charPosition = state.index;
                        if (charPosition >= length) {
                            result[0] = new String(chars);
                            return;
                        }
                        int flow = decodeFlowCounter + 71;
                        decodeFlowIndex = flow % 128;
                        if (flow % 2 != 0) {
                            // Each stored long is cut to its low 16 bits when it becomes a char.
                            chars[charPosition] = (char) (int) values[charPosition];
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                // The lookup is tried first; only on a miss is the method
                                // resolved, with a two-Object signature and a name built by
                                // decryptString.
                                Object method = atd.reflect.MethodCache.lookup(-1533317920);
                                if (method == null) {
                                    char seed = (char) View.resolveSizeAndState(0, 0, 0);
                                    int start = 22 - android.os.Process.getGidForName("");
                                    int count = (ViewConfiguration.getTouchSlop() >> 8) + 2322;
                                    byte one = (byte) 1;
                                    byte zero = (byte) (one - 1);
                                    method = atd.reflect.MethodCache.resolve(seed, start, count, 813736711, false,
                                            decryptString(one, zero, (byte) zero), new Class[]{Object.class, Object.class});
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable th) {
                                error = th;
                                break;
                            }
                            throw null;
                        }
                        chars[charPosition] = (char) (int) values[charPosition];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = atd.reflect.MethodCache.lookup(-1533317920);
                            if (method == null) {
                                float maxVolume = AudioTrack.getMaxVolume();
                                char seed = (char) ((maxVolume > 0.0f ? 1 : maxVolume == 0.0f ? 0 : -1) - 1);
                                int start = TextUtils.getCapsMode("", 0, 0) + 23;
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                int count = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                                        + 2321;
                                byte one = (byte) 1;
                                byte zero = (byte) (one - 1);
                                method = atd.reflect.MethodCache.resolve(seed, start, count, 813736711, false,
                                        decryptString(one, zero, (byte) zero), new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable th) {
                            error = th;
                            break;
                        }
                    }
                    break;
                }
                int flow = decodeFlowCounter + 115;
                decodeFlowIndex = flow % 128;
                if (flow % 2 != 0) {
                    // This branch reads at offset * position, while the other branch reads at
                    // offset + position; which one runs depends on the shared decodeFlowCounter.
                    char encoded = encodedChars[offset * position];
                    Long mixed;
                    try {
                        Object[] args = {(int) encoded};
                        Object method = atd.reflect.MethodCache.lookup(-1126199242);
                        if (method == null) {
                            char seed = (char) (47357 - KeyEvent.keyCodeFromString(""));
                            long threadTime = SystemClock.currentThreadTimeMillis();
                            int start = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 32;
                            int count = 1135 - TextUtils.getCapsMode("", 0, 0);
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            method = atd.reflect.MethodCache.resolve(seed, start, count, 683958225, false,
                                    decryptString(zero, zeroCopy, (byte) zeroCopy), new Class[]{int.class});
                        }
                        // The first helper maps the encoded char, passed as an int, to a Long.
                        mixed = (Long) ((Method) method).invoke(null, args);
                        // Unboxing here makes a null result fail inside the try, where it is
                        // caught like any other failure.
                        mixed.longValue();
                    } catch (Throwable th) {
                        error = th;
                        break;
                    }
                    long stateIndex = state.index;
                    long keyValue = decodeKey;
                    long value;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = keyValue;
                        args[1] = stateIndex;
                        // The four arguments are the mapped value, the current index, decodeKey
                        // and the key char as an int, matching the long, long, long, int signature
                        // used on a cache miss.
                        args[0] = mixed;
                        Object method = atd.reflect.MethodCache.lookup(1956349949);
                        if (method == null) {
                            char seed = (char) (android.os.Process.myTid() >> 22);
                            int start = AndroidCharacter.getMirror('0') - 11;
                            int count = View.resolveSizeAndState(0, 0, 0) + 441;
                            Class[] types = new Class[4];
                            Class<Long> longType = long.class;
                            types[0] = longType;
                            types[1] = longType;
                            types[2] = longType;
                            types[3] = int.class;
                            method = atd.reflect.MethodCache.resolve(seed, start, count, -528463846, false, "", types);
                        }
                        value = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        error = th;
                        break;
                    }
                    // The value is stored at the position read at the top of this pass; the index
                    // call that follows moves on to the next one.
                    values[position] = value;
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = atd.reflect.MethodCache.lookup(-1533317920);
                        if (method == null) {
                            long uptimeMillis = SystemClock.uptimeMillis();
                            char seed = (char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            int start = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 22;
                            int count = 2322 - Color.green(0);
                            byte one = (byte) 1;
                            byte zero = (byte) (one - 1);
                            method = atd.reflect.MethodCache.resolve(seed, start, count, 813736711, false,
                                    decryptString(one, zero, (byte) zero), new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                        // Goes on to the next position; the code after the try is reached only
                        // when the index call threw.
                        continue;
                    } catch (Throwable th) {
                        error = th;
                    }
                } else {
                    // Every entry read from encodedChars here lies between offset and offset +
                    // length - 1, so the table must hold at least that many entries.
                    char encoded = encodedChars[offset + position];
                    Long mixed;
                    try {
                        Object[] args = {(int) encoded};
                        Object method = atd.reflect.MethodCache.lookup(-1126199242);
                        if (method == null) {
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            char seed = (char) ((degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 47357);
                            int start = View.getDefaultSize(0, 0) + 33;
                            int count = View.resolveSize(0, 0) + 1135;
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            method = atd.reflect.MethodCache.resolve(seed, start, count, 683958225, false,
                                    decryptString(zero, zeroCopy, (byte) zeroCopy), new Class[]{int.class});
                        }
                        mixed = (Long) ((Method) method).invoke(null, args);
                        mixed.longValue();
                    } catch (Throwable th) {
                        error = th;
                        break;
                    }
                    long stateIndex = state.index;
                    long keyValue = decodeKey;
                    long value;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = keyValue;
                        args[1] = stateIndex;
                        args[0] = mixed;
                        Object method = atd.reflect.MethodCache.lookup(1956349949);
                        if (method == null) {
                            char seed = (char) (ViewConfiguration.getTouchSlop() >> 8);
                            int start = ExpandableListView.getPackedPositionChild(0L) + 38;
                            int count = 440 - MotionEvent.axisFromString("");
                            Class[] types = new Class[4];
                            Class<Long> longType = long.class;
                            types[0] = longType;
                            types[1] = longType;
                            types[2] = longType;
                            types[3] = int.class;
                            method = atd.reflect.MethodCache.resolve(seed, start, count, -528463846, false, "", types);
                        }
                        value = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        error = th;
                        break;
                    }
                    values[position] = value;
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = atd.reflect.MethodCache.lookup(-1533317920);
                        if (method == null) {
                            char seed = (char) TextUtils.indexOf("", "", 0, 0);
                            int start = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 23;
                            float maxVolume = AudioTrack.getMaxVolume();
                            int count = 2323 - (maxVolume > 0.0f ? 1 : maxVolume == 0.0f ? 0 : -1);
                            byte one = (byte) 1;
                            byte zero = (byte) (one - 1);
                            method = atd.reflect.MethodCache.resolve(seed, start, count, 813736711, false,
                                    decryptString(one, zero, (byte) zero), new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable th) {
                        error = th;
                    }
                }
                // Reached only after a helper call failed, with error set.
                break;
            }
            // Method.invoke wraps a helper's own exception in InvocationTargetException, so the
            // cause is thrown when there is one so callers see the real failure.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            // Also catches the throws just above, so every failure leaves through rethrow as an
            // unchecked throw.
            throw rethrow(undeclared);
        }
    }

    /**
     * Public, so a later call can reset nameTable after decryptString results have been resolved
     * and cached.
     */
    public static void init() {
        nameTable = new byte[]{};
        nameSeed = 208;
    }

    // Throws a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
