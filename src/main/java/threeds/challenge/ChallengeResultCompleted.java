/*
 * Holds the outcome of a challenge response that reached its final stage: the constructor parses
 * the ACS counter, completion indicator, transaction status and, when completion is indicated, the
 * challenge details out of the message. Each public method packs its arguments into an Object
 * array and calls dispatch with two key ints plus the identity hash; dispatch picks a private
 * static worker from the keys, and that worker reads or resets the instance fields. The static
 * ints checkState and checkCounter are shared by all instances and rewritten on every call.
 */
package threeds.challenge;

import androidx.concurrent.futures.a_2;

import atd.message.Message;

public final class ChallengeResultCompleted extends ChallengeResult {
    // Control-flow state that every member updates before answering.
    private static int checkState = 1;
    /**
     * Partner of checkState; workers alternate writing the two, each time reduced with % 128.
     */
    private static int checkCounter;
    private int acsCounter;
    private threeds.status.CompletionIndicator completionIndicator;
    private threeds.status.TransactionStatus transactionStatus;
    /**
     * Non-null only when the completion indicator reports completion at construction; clear sets
     * it back to null.
     */
    private ChallengeDetails challengeDetails;

    /**
     * Reads fields in order because the completion indicator decides how the transaction status is
     * read and whether challenge details are built.
     */
    public ChallengeResultCompleted(Message sdkResponse) throws atd.error.ProtocolException {
        super(sdkResponse);
        this.acsCounter = ((Integer) atd.parse.FieldReader.readIntegerField(sdkResponse, atd.field.MessageField.ACS_COUNTER_A_TO_S).getValue()).intValue();
        atd.field.MessageField completionField = atd.field.MessageField.CHALLENGE_COMPLETION_INDICATOR;
        this.completionIndicator = threeds.status.CompletionIndicator.fromValue((String) atd.parse.FieldReader.readStringField(sdkResponse, completionField).getValue(), completionField);
        // When completion is indicated the status goes through readConditionalStringField,
        // otherwise through readStringField.
        this.transactionStatus = threeds.status.TransactionStatus.fromValue(this.completionIndicator.isCompleted() ? (String) atd.parse.FieldReader.readConditionalStringField(sdkResponse, atd.field.MessageField.TRANSACTION_STATUS).getValue() : (String) atd.parse.FieldReader.readStringField(sdkResponse, atd.field.MessageField.TRANSACTION_STATUS).getValue());
        this.challengeDetails = this.completionIndicator.isCompleted() ? ChallengeDetails.fromMessage(sdkResponse) : null;
    }

    /**
     * Backs clear(): resets the parent's state first, then zeroes or nulls each field of this
     * class.
     */
    private static Object doClear(Object[] args) {
        ChallengeResultCompleted result = (ChallengeResultCompleted) args[0];
        int counter = checkCounter;
        checkState = ((counter ^ 0x5b) + ((counter & 0x5b) << 1)) % 128;
        // super.clear() can only be called from an instance method, so this static worker goes
        // through the private superClear helper.
        result.superClear();
        result.acsCounter = 0;
        result.completionIndicator = null;
        result.transactionStatus = null;
        // The details object is cleared before the reference is dropped, so its own contents are
        // reset too, not just detached.
        ChallengeDetails details = result.challengeDetails;
        if (details != null) {
            int i = checkState;
            int i1 = i ^ 0x41;
            int i2 = (i & 0x41) << 1;
            int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
            checkCounter = i3 % 128;
            if (i3 % 2 != 0) {
                details.clear();
                result.challengeDetails = null;
                int i4 = 96 / 0;
            } else {
                details.clear();
                result.challengeDetails = null;
            }
            int counter1 = checkCounter;
            checkState = ((counter1 & 0x3c) + (counter1 | 0x3c) - 1) % 128;
        }
        int i = checkState;
        int i1 = i & 0x55;
        int i2 = ((i ^ 0x55 | i1) << 1) - ((i | 0x55) & ~i1);
        checkCounter = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
        return null;
    }

    // Routes to the member implementation selected by the combined key arguments.
    public static Object dispatch(Object[] args, int i, int i1, int i2) {
        int i3 = ~i;
        int i4 = ~(i | i1);
        Object value;
        // The key always equals i + i1 with int wraparound, whatever i2 holds; per bit, the three
        // masked terms sum to a + b, so 376 times that minus 375 times (i + i1) leaves i + i1.
        // Example: clear passes -2012548066 and 2012548067, giving 1 and selecting doClear.
        switch ((i1 | ~(i2 | i3)) * 376
                + ((~(i | ~i2) | i4) * -376 + ((~(~i1 | i3) | i2 | i4) * 376 + (i1 * -375 + i * -375)))) {
            case 1:
                value = doClear(args);
                break;
            case 2:
                value = doGetChallengeDetails(args);
                break;
            case 3:
                value = doReadValue(args);
                break;
            case 4:
                value = doGetAcsCounter(args);
                break;
            case 5:
                {
                    // Backs isCompletionIndicated(): returns the completion indicator's boolean
                    // form, so it needs a constructed indicator and fails with a
                    // NullPointerException after clear.
                    ChallengeResultCompleted result = (ChallengeResultCompleted) args[0];
                    int counter = checkCounter;
                    int i5 = counter ^ 0x61;
                    int i6 = (counter & 0x61) << 1;
                    checkState = (((i5 | i6) << 1) - (i6 ^ i5)) % 128;
                    boolean flag = result.completionIndicator.toBoolean();
                    int counter1 = checkCounter;
                    int i7 = counter1 & 0x27;
                    checkState = a_2.x((counter1 | 0x27) & ~i7, ~(i7 << 1), 1, 128);
                    value = flag;
                    break;
                }
            case 6:
                value = doGetStatusValue(args);
                break;
            default:
                {
                    // Reached by isTerminal(), whose keys sum to 0; it only updates checkCounter
                    // and answers true.
                    ChallengeResultCompleted result = (ChallengeResultCompleted) args[0];
                    int i5 = checkState;
                    int i6 = (i5 & 0x48) + (i5 | 0x48) - 1;
                    checkCounter = i6 % 128;
                    value = true;
                    break;
                }
        }
        return value;
    }

    /**
     * Backs getAcsCounter(): returns the counter parsed in the constructor, or 0 after clear.
     */
    private static Object doGetAcsCounter(Object[] args) {
        ChallengeResultCompleted result = (ChallengeResultCompleted) args[0];
        int i = checkState;
        int i1 = -2 - ~(((i | 0x48) << 1) - (i ^ 0x48));
        checkCounter = i1 % 128;
        int i2 = i1 % 2;
        int acsCounter = result.acsCounter;
        if (i2 != 0) {
            throw null;
        }
        return acsCounter;
    }

    /**
     * Backs readValue(): unlike the other workers it reads from the passed message and field
     * rather than from instance state.
     */
    private static Object doReadValue(Object[] args) {
        ChallengeResultCompleted result = (ChallengeResultCompleted) args[0];
        Message message = (Message) args[1];
        atd.field.MessageField field = (atd.field.MessageField) args[2];
        // Example: with checkState at 1 this gives 70, stored in checkCounter.
        int i = checkState + 69;
        checkCounter = i % 128;
        int i1 = i % 2;
        String value = (String) atd.parse.FieldReader.readFieldValue(message, field).getValue();
        if (i1 != 0) {
            int i2 = 41 / 0;
        }
        return value;
    }

    /**
     * Backs getStatusValue(): returns the transaction status's string value, which requires the
     * constructor's status and is not available after clear.
     */
    private static Object doGetStatusValue(Object[] args) {
        ChallengeResultCompleted result = (ChallengeResultCompleted) args[0];
        int i = checkState;
        int i1 = i ^ 0x79;
        checkCounter = (((i & 0x79 | i1) << 1) - i1) % 128;
        String value = result.transactionStatus.getValue();
        int counter = checkCounter;
        int i2 = (counter & 0x22) + (counter | 0x22) - 1;
        checkState = i2 % 128;
        if (i2 % 2 == 0) {
            throw null;
        }
        return value;
    }

    @Override
    public final void clear() {
        // Keys sum to 1, routing to doClear; the identity hash does not affect the choice.
        dispatch(new Object[]{this}, -2012548066, 2012548067, System.identityHashCode(this));
    }

    @Override
    public final boolean isTerminal() {
        // Keys sum to 0, which matches no case and lands in the default branch.
        return (Boolean) dispatch(new Object[]{this}, 845042886, -845042886, System.identityHashCode(this));
    }

    public final boolean isCompletionIndicated() {
        // Keys sum to 5, routing to the completion indicator branch.
        return (Boolean) dispatch(new Object[]{this}, 1702378265, -1702378260, System.identityHashCode(this));
    }

    public final String getStatusValue() {
        // Keys sum to 6, routing to doGetStatusValue.
        return (String) dispatch(new Object[]{this}, 1727486374, -1727486368, System.identityHashCode(this));
    }

    /**
     * Backs getChallengeDetails(): returns null when completion was not indicated or after clear.
     */
    private static Object doGetChallengeDetails(Object[] args) {
        ChallengeResultCompleted result = (ChallengeResultCompleted) args[0];
        int i = checkState;
        int i1 = i + 90;
        checkCounter = (~i1 + (i1 << 1)) % 128;
        ChallengeDetails details = result.challengeDetails;
        int i2 = i + 117;
        checkCounter = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
        return details;
    }

    @Override
    public final String readValue(Message message, atd.field.MessageField field) throws atd.error.ProtocolException {
        // Keys sum to 3, routing to doReadValue with the message and field in args[1] and args[2].
        return (String) dispatch(new Object[]{this, message, field}, -455933848, 455933851, System.identityHashCode(this));
    }

    public final int getAcsCounter() {
        // Keys sum to 4, routing to doGetAcsCounter; the boxed Integer is unboxed here.
        return ((Integer) dispatch(new Object[]{this}, 768794882, -768794878, System.identityHashCode(this))).intValue();
    }

    public final ChallengeDetails getChallengeDetails() {
        // Keys sum to 2, routing to doGetChallengeDetails.
        return (ChallengeDetails) dispatch(new Object[]{this}, -166625373, 166625375, System.identityHashCode(this));
    }

    /**
     * Gives the static doClear a way to reach the parent's clear on a given instance.
     */
    private void superClear() {
        super.clear();
    }
}
