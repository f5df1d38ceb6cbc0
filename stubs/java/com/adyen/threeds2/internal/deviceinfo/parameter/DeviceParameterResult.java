// Stand-in for the 3-D Secure SDK's internal DeviceParameterResult (the SDK is not served here):
// what a device-information collector gives back, either a value or the reason it has none.
package com.adyen.threeds2.internal.deviceinfo.parameter;

public abstract class DeviceParameterResult {

    private DeviceParameterResult() {
    }

    public static final class Failure extends DeviceParameterResult {
        private final Reason reason;

        public Failure(Reason reason) {
            this.reason = reason;
        }

        public Reason getReason() {
            return reason;
        }

        @Override
        public String toString() {
            return "Failure(" + reason + ")";
        }

        public enum Reason {
            NULL_OR_BLANK,
            MISSING_PERMISSION,
            UNSUPPORTED_OR_DEPRECATED,
            RESTRICTED
        }
    }

    public abstract static class Success extends DeviceParameterResult {

        private Success() {
        }

        public abstract Object getValue();

        @Override
        public String toString() {
            return getClass().getSimpleName() + "(" + getValue() + ")";
        }

        public static final class StringValue extends Success {
            private final String value;

            public StringValue(String value) {
                this.value = value;
            }

            @Override
            public String getValue() {
                return value;
            }
        }

        public static final class IntValue extends Success {
            private final int value;

            public IntValue(int value) {
                this.value = value;
            }

            @Override
            public Integer getValue() {
                return value;
            }
        }

        public static final class LongValue extends Success {
            private final long value;

            public LongValue(long value) {
                this.value = value;
            }

            @Override
            public Long getValue() {
                return value;
            }
        }

        public static final class FloatValue extends Success {
            private final float value;

            public FloatValue(float value) {
                this.value = value;
            }

            @Override
            public Float getValue() {
                return value;
            }
        }

        public static final class BooleanValue extends Success {
            private final boolean value;

            public BooleanValue(boolean value) {
                this.value = value;
            }

            @Override
            public Boolean getValue() {
                return value;
            }
        }
    }
}
