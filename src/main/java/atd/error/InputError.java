package atd.error;

import com.adyen.threeds2.exception.InvalidInputException;

/** The inputs an app hands to the SDK that are checked, and the exceptions for a bad one. */
public enum InputError {
    LOCALE;

    /**
     * Same as invalid(). Only outOfRange has different text, e.g. "LOCALE is out of range".
     */
    public InvalidInputException toException() {
        return invalid();
    }

    public InvalidInputException invalid() {
        return new InvalidInputException(name() + " is not valid");
    }

    public InvalidInputException outOfRange() {
        return new InvalidInputException(name() + " is out of range");
    }
}
