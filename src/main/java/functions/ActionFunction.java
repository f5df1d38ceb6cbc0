package functions;

/**
 * app.function.ActionFunction under the name MixedProvider imports.
 */
public interface ActionFunction extends app.function.ActionFunction {
}
