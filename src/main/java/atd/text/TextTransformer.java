package atd.text;

/**
 * The last step of the hidden value decoder (EncodedValues). It belongs to the hidden string
 * machinery, which is not in this build: it fails.
 */
public final class TextTransformer {

    private TextTransformer() {
    }

    public static String transform(String text) {
        // Throws for every input, null included; no caller ever gets text back.
        throw new UnsupportedOperationException("the hidden value decoder's last step is not available");
    }
}
