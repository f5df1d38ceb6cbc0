/*
 * Holds an HTTP request (URL, method, header map, body) filled in by the nested Builder, whose
 * setters check their arguments and throw with message text produced by decode. Each public
 * accessor packs this into an array and calls dispatch, which picks a private reader from the sum
 * of the two selector values. decode rebuilds text through two static methods that MethodCache
 * supplies by reflection, with decodeName producing their names. Static counters in both classes
 * change on every call, and their parities keep each call on its normal return path.
 */
package atd.http;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import atd.cipher.CipherState;
import atd.reflect.MethodCache;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HttpRequest {
  private final String url;
  private final HttpMethod method;
  private final Map<String, List<String>> headers;
  private final byte[] body;

  /**
   * References are taken over as they are: the header map is the builder's own map, so later
   * changes through it show in this request, while the body was already copied by
   * setMethodAndBody.
   */
  public HttpRequest(Builder builder) {
    this.url = builder.url;
    this.method = builder.method;
    this.headers = builder.headers;
    this.body = builder.body;
  }

  public final String url() {
    // selectorA + selectorB is 1 here, which dispatch maps to urlOf; the identity hash plays no
    // part in the choice.
    return (String) dispatch(new Object[]{this}, 783068232, -783068231, System.identityHashCode(this));
  }

  public final HttpMethod method() {
    // The selectors sum to 0, which falls to dispatch's default case, methodOf.
    return (HttpMethod) dispatch(new Object[]{this}, 1314423387, -1314423387, System.identityHashCode(this));
  }

  public final Map<String, List<String>> headers() {
    // The selectors sum to 2, so headersOf runs and returns the stored map itself rather than a
    // copy.
    return (Map) dispatch(new Object[]{this}, -229333986, 229333988, System.identityHashCode(this));
  }

  public final byte[] body() {
    // The selectors sum to 3, so bodyOf runs and returns a fresh copy of the body, or null.
    return (byte[]) dispatch(new Object[]{this}, 1147456628, -1147456625, System.identityHashCode(this));
  }

  public static final class Builder {
    // Encoded table used to rebuild reflected method names; filled by initNames().
    private static byte[] encodedNames = null;
    private static int nameSeed = 0;
    /**
     * The ...Even counters always hold even values and the ...Odd counters odd ones, because each
     * update adds an odd constant to a counter of the other kind and takes % 128. Every parity
     * check below relies on this to fall through.
     */
    private static int decodeSeqEven;
    private static int decodeSeqOdd;
    private static int builderSeqEven;
    private static int builderSeqOdd;
    /**
     * Mixed into the CipherState.prepare argument, and passed to the per-character method at each
     * step of decode.
     */
    private static long decodeKey;
    String url;
    /**
     * Defaults to GET, so a builder that is given only a URL builds a GET request with no body.
     */
    HttpMethod method = HttpMethod.GET;
    byte[] body;
    Map<String, List<String>> headers;

    static {
      initNames();
      decodeSeqEven = 0;
      decodeSeqOdd = 1;
      builderSeqEven = 0;
      builderSeqOdd = 1;
      decodeKey = 7534750495065385909L;
    }

    public Builder() {
      // Starts with an empty HashMap, so the built request has a non-null map unless headers(null)
      // was called.
      this.headers = new HashMap();
    }

    public final Builder url(String url) {
      // Null and empty URLs both end in a NullPointerException whose text comes from decode. A URL
      // made only of spaces is accepted.
      builderSeqOdd = (builderSeqEven + 125) % 128;
      if (url != null) {
        if (!url.isEmpty()) {
          this.url = url;
          int next = builderSeqOdd + 115;
          builderSeqEven = next % 128;
          // builderSeqOdd is odd, so next is even and the call returns. For example, on the first
          // call builderSeqOdd becomes 125, next is 240 and builderSeqEven becomes 112.
          if (next % 2 != 0) {
            throw null;
          }
          return this;
        }
        int offset = android.os.Process.getThreadPriority(0) + 20 >> 6;
        Object[] out = new Object[1];
        decode("", offset, out);
        String message = ((String) out[0]).intern();
        throw new NullPointerException(message);
      }
      int offset = Color.argb(0, 0, 0, 0);
      Object[] out = new Object[1];
      decode("", offset, out);
      String message = ((String) out[0]).intern();
      throw new NullPointerException(message);
    }

    public final Builder body(byte[] bytes) {
      // Always selects POST. setMethodAndBody copies the bytes and throws if bytes is null while
      // HttpMethod.requiresBody flags POST.
      int next = builderSeqOdd + 121;
      builderSeqEven = next % 128;
      if (next % 2 != 0) {
        this.setMethodAndBody(HttpMethod.POST, bytes);
        throw null;
      }
      Builder builder = this.setMethodAndBody(HttpMethod.POST, bytes);
      int after = builderSeqOdd + 39;
      builderSeqEven = after % 128;
      if (after % 2 != 0) {
        int unreachable = 2 / 0;
      }
      return builder;
    }

    public final Builder headers(Map<String, List<String>> headers) {
      // Stores the caller's map itself and accepts null, so the built request shares this map with
      // the caller.
      int next = builderSeqEven + 65;
      builderSeqOdd = next % 128;
      if (next % 2 == 0) {
        this.headers = headers;
        throw null;
      }
      this.headers = headers;
      return this;
    }

    public final Builder get() {
      // Switches to GET and clears any body set earlier, because setMethodAndBody stores null for
      // a null body.
      builderSeqOdd = (builderSeqEven + 77) % 128;
      Builder builder = this.setMethodAndBody(HttpMethod.GET, null);
      builderSeqOdd = (builderSeqEven + 57) % 128;
      return builder;
    }

    /**
     * Sets the HTTP method and a copy of its body.
     *
     * @param method the HTTP method.
     * @param body   the request body.
     * @return the Builder instance.
     */
    private Builder setMethodAndBody(HttpMethod method, byte[] body) {
      // All checks run before any field is assigned, so a rejected call leaves method and body as
      // they were.
      int next = builderSeqOdd + 67;
      builderSeqEven = next % 128;
      if (next % 2 != 0) {
        throw null;
      }
      if (method != null) {
        if (body == null) {
          builderSeqEven = (builderSeqOdd + 79) % 128;
          // A missing body is an error only for methods that HttpMethod.requiresBody flags. The
          // message is a decoded prefix, then the method, then a decoded suffix.
          if (HttpMethod.requiresBody(method)) {
            StringBuilder message = new StringBuilder();
            int prefixOffset = TextUtils.indexOf("", "", 0);
            Object[] prefix = new Object[1];
            decode("", prefixOffset, prefix);
            message.append(((String) prefix[0]).intern()).append(method);
            int suffixOffset = ViewConfiguration.getScrollBarFadeDuration() >> 16;
            Object[] suffix = new Object[1];
            decode("", suffixOffset, suffix);
            throw new IllegalArgumentException(message.append(((String) suffix[0]).intern()).toString());
          }
        } else {
          builderSeqEven = (builderSeqOdd + 85) % 128;
          // A supplied body is an error for any method that HttpMethod.permitsBody rejects; the
          // message is built the same way.
          if (!HttpMethod.permitsBody(method)) {
            StringBuilder message = new StringBuilder();
            int prefixOffset = KeyEvent.normalizeMetaState(0);
            Object[] prefix = new Object[1];
            decode("", prefixOffset, prefix);
            message.append(((String) prefix[0]).intern()).append(method);
            int suffixOffset = 48 - AndroidCharacter.getMirror('0');
            Object[] suffix = new Object[1];
            decode("", suffixOffset, suffix);
            throw new IllegalArgumentException(message.append(((String) suffix[0]).intern()).toString());
          }
        }

        this.method = method;
        // Because of the copy, later writes to the caller's array do not change this builder or
        // the request.
        this.body = body != null ? Arrays.copyOf(body, body.length) : null;
        return this;
      } else {
        // A null method ends in a NullPointerException; the decode offset comes from comparing a
        // platform result with zero.
        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int offset = fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1;
        Object[] out = new Object[1];
        decode("", offset, out);
        String message = ((String) out[0]).intern();
        throw new NullPointerException(message);
      }
    }

    public final HttpRequest build() {
      return (HttpRequest) dispatchBuild(new Object[]{this}, -2058008056, 2058008056,
          System.identityHashCode(this));
    }

    public static Object dispatchBuild(Object[] args, int selectorA, int selectorB, int hash) {
      // Both selectors and the hash are ignored. The only requirement is a non-null url, otherwise
      // an IllegalStateException is thrown; headers may still be null.
      Builder builder = (Builder) args[0];
      builderSeqEven = (builderSeqOdd + 33) % 128;
      if (builder.url != null) {
        HttpRequest request = new HttpRequest(builder);
        builderSeqOdd = (builderSeqEven + 87) % 128;
        return request;
      } else {
        int offset = TextUtils.indexOf("", "", 0);
        Object[] out = new Object[1];
        decode("", offset, out);
        String message = ((String) out[0]).intern();
        throw new IllegalStateException(message);
      }
    }

    // Decodes an obfuscated string and stores the result in out[0].
    private static void decode(String encoded, int offset, Object[] out) {
      try {
        int next = decodeSeqOdd + 19;
        decodeSeqEven = next % 128;
        if (next % 2 != 0) {
          throw null;
        }
        // CipherState.prepare receives decodeKey mixed with a constant, the chars and the offset,
        // and returns the working array that is decoded in place.
        char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        CipherState state = new CipherState();
        char[] decoded = CipherState.prepare(decodeKey ^ 0x75186722ab8e153dL, chars, offset);
        // Elements 0 to 3 of the working array act as a repeating key. Decoding starts at index 4,
        // and the result leaves those four out.
        state.index = 4;
        while (true) {
          int index = state.index;
          if (index >= decoded.length) {
            break;
          }
          decodeSeqOdd = (decodeSeqEven + 27) % 128;
          // For index 9, position is 5 and the key char is decoded[1], since 9 % 4 is 1.
          int position = state.offset = index - 4;
          long mixed = decoded[index] ^ decoded[index % 4];
          long positionValue = position;
          long key = decodeKey;
          Throwable failure;
          step: {
            char plain;
            try {
              Object[] callArgs = new Object[3];
              callArgs[2] = key;
              callArgs[1] = positionValue;
              callArgs[0] = mixed;
              // The per-character method is fetched from the cache by id. When the cache yields
              // null, it is resolved by reflection with three long parameters.
              Object resolved = MethodCache.get(-255990192);
              if (resolved == null) {
                char seedChar = (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 42894);
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                int seedLength = 29 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                int seedOffset = 1833 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                byte first = (byte) -1;
                byte second = (byte) (first + 1);
                String methodName = decodeName(first, second, (byte) second);
                Class[] parameterTypes = new Class[3];
                Class<Long> longType = long.class;
                parameterTypes[0] = longType;
                parameterTypes[1] = longType;
                parameterTypes[2] = longType;
                resolved = MethodCache.resolve(seedChar, seedLength, seedOffset, 1688611255, false, methodName,
                    parameterTypes);
              }
              // Its Character result overwrites the element just read, so later steps see the
              // decoded value.
              plain = (Character) ((Method) resolved).invoke(null, callArgs);
            } catch (Throwable error) {
              failure = error;
              break step;
            }
            decoded[index] = plain;
            try {
              Object[] stateArgs = new Object[2];
              stateArgs[1] = state;
              stateArgs[0] = state;
              // This second method receives the state twice. Nothing else in the loop changes
              // state.index, so the loop ends only when this call moves it forward.
              Object resolved = MethodCache.get(-522305788);
              if (resolved == null) {
                float maxVolume = AudioTrack.getMaxVolume();
                char seedChar = (char) (48761 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
                int seedLength = (ViewConfiguration.getPressedStateDuration() >> 16) + 30;
                int seedOffset = (ViewConfiguration.getTapTimeout() >> 16) + 2184;
                byte first = (byte) -1;
                byte second = (byte) -first;
                resolved = MethodCache.resolve(seedChar, seedLength, seedOffset, 1959129315, false,
                    decodeName(first, second, (byte) (second - 1)), new Class[]{Object.class, Object.class});
              }
              ((Method) resolved).invoke(null, stateArgs);
              continue;
            } catch (Throwable error) {
              failure = error;
            }
          }
          // Reflective calls wrap failures, so the cause is rethrown when present and the caller
          // sees the underlying exception.
          Throwable cause = failure.getCause();
          if (cause != null) {
            throw cause;
          }
          throw failure;
        }
        String result = new String(decoded, 4, decoded.length - 4);
        int after = decodeSeqEven + 31;
        decodeSeqOdd = after % 128;
        if (after % 2 == 0) {
          throw null;
        }
        out[0] = result;
      } catch (Throwable thrown) {
        // sneakyThrow lets checked throwables leave decode without a throws clause.
        throw sneakyThrow(thrown);
      }
    }

    // Rebuilds a reflected method name from the encoded table.
    private static String decodeName(byte start, byte seed, byte count) {
      // The output holds count*4+1 bytes. The first is 120 - seed*55 (or start+4-count*4 when
      // encodedNames is null), and each later byte subtracts the next table byte, starting at
      // table[start+5]. With count 0, as both callers pass, only the first byte is written and the
      // table is not read.
      int index = start + 4;
      int value = 120 - seed * 55;
      byte[] table = encodedNames;
      int last = count * 4;
      byte[] out = new byte[last + 1];
      int position = -1;
      if (table == null) {
        value = index + -last;
      }
      while (true) {
        position++;
        out[position] = (byte) value;
        index++;
        if (position == last) {
          // String(byte[], int) with hibyte 0 turns each byte into the char given by its low eight
          // bits.
          return new String(out, 0);
        }
        value += -table[index];
      }
    }

    public static void initNames() {
      encodedNames = new byte[]{};
      nameSeed = 27;
    }

    /**
     * The cast to T is erased, so the throwable is rethrown unchanged. The RuntimeException return
     * type only lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }

  /**
   * seq stays odd and dispatchSeq stays even: each reader adds an odd constant to one of them and
   * stores the result % 128 in the other, which keeps every parity check on the return path.
   */
  private static int seq = 1;
  private static int dispatchSeq = 0;

  // Routes to the accessor selected by the two selector values.
  public static Object dispatch(Object[] args, int selectorA, int selectorB, int hash) {
    // The expression reduces to selectorA + selectorB whatever hash is: the XOR and AND terms
    // cancel to selectorA - 1149*selectorB + 1150*selectorB. Sums 1, 2 and 3 pick urlOf, headersOf
    // and bodyOf, and any other sum picks methodOf.
    int notA = ~selectorA;
    int notHash = ~hash;
    int mixed = ~(~selectorB | hash);
    int index = (~(selectorA | notHash) | ~(hash | notA)) * 575
        + ((~(selectorB | notHash) | mixed) * -575
        + ((~(notA | notHash) | mixed) * 1150 + (selectorB * -574 + selectorA * -574)));
    switch (index) {
      case 1:
        return urlOf(args);
      case 2:
        return headersOf(args);
      case 3:
        return bodyOf(args);
      default:
        return methodOf(args);
    }
  }

  private static Object urlOf(Object[] args) {
    HttpRequest request = (HttpRequest) args[0];
    int next = dispatchSeq + 119;
    seq = next % 128;
    int parity = next % 2;
    String url = request.url;
    if (parity == 0) {
      int unreachable = 51 / 0;
    }
    return url;
  }

  private static Object headersOf(Object[] args) {
    HttpRequest request = (HttpRequest) args[0];
    int current = seq;
    int next = current + 83;
    dispatchSeq = next % 128;
    int parity = next % 2;
    // The map is handed out as stored, so callers can change the request's headers through it.
    Map<String, List<String>> headers = request.headers;
    if (parity != 0) {
      throw null;
    }
    dispatchSeq = (current + 73) % 128;
    return headers;
  }

  private static Object bodyOf(Object[] args) {
    HttpRequest request = (HttpRequest) args[0];
    int current = seq;
    int next = current + 47;
    dispatchSeq = next % 128;
    int parity = next % 2;
    byte[] bs = request.body;
    if (parity != 0) {
      throw null;
    }
    if (bs != null) {
      // Each call makes a new copy, so changes to the returned array never reach the stored body.
      byte[] copy = Arrays.copyOf(bs, bs.length);
      int after = dispatchSeq + 103;
      seq = after % 128;
      if (after % 2 == 0) {
        throw null;
      }
      return copy;
    } else {
      // A request without a body yields null rather than an empty array.
      int after = current + 123;
      dispatchSeq = after % 128;
      if (after % 2 != 0) {
        int unreachable = 18 / 0;
      }
      return null;
    }
  }

  private static Object methodOf(Object[] args) {
    HttpRequest request = (HttpRequest) args[0];
    int next = seq + 5;
    dispatchSeq = next % 128;
    int parity = next % 2;
    HttpMethod method = request.method;
    if (parity != 0) {
      throw null;
    }
    return method;
  }
}
