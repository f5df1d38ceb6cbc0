package sdk.parameters;

/**
 * The parameters of a key wrap.
 */
public class KeyWrapParameters extends Parameters {
}
