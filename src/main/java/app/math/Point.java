package app.math;

/**
 * Access words, associated with object.
 */
public interface Point extends FieldElement {
    /**
     * Words carried with the element. PointImpl also takes getBits from them.
     */
    public Words getWords();
}
