package app.encoding;

public final class HexCodec {

    private HexCodec() {
    }

    /**
     * Decodes pairs of hex digits, either case, into bytes.
     */
    public static byte[] decode(String hex) {
        if ((hex.length() & 1) != 0) throw new IllegalArgumentException("odd number of hex digits");
        byte[] out = new byte[hex.length() >> 1];
        for (int i = 0; i < out.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) throw new IllegalArgumentException("invalid hex digit");
            out[i] = (byte) (high << 4 | low);
        }
        return out;
    }
}
