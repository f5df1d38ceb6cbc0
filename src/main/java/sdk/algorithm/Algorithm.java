package sdk.algorithm;

/**
 * A JOSE algorithm, known by its name.
 */
public abstract class Algorithm {

    /**
     * The name that identifies this algorithm among the JOSE algorithms.
     */
    public abstract String getAlgorithmName();
}
