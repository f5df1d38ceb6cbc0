package params;

/**
 * What drop-in imposes on the components it creates; null leaves a value to the component.
 */
public final class DropInOverrideParams {
    public final Boolean isStorePaymentFieldVisible;

    /**
     * Boxed so that null can mean no override; true or false is imposed.
     */
    public DropInOverrideParams(Boolean isStorePaymentFieldVisible) {
        this.isStorePaymentFieldVisible = isStorePaymentFieldVisible;
    }
}
