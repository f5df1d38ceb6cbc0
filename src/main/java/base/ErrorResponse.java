package base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The envelope of every server reply: {succeeded, messages, errors, data}. The subclasses add data.
 * errors holds error codes (e.g. ERRUSR001), which the app translates for display.
 */
public class ErrorResponse {
    /**
     * The serialized names are the reply's JSON keys; renaming one breaks the parsing of every
     * subclass.
     */
    @SerializedName("succeeded")
    @Expose
    Boolean succeeded;
    @SerializedName("messages")
    @Expose
    List<String> messages;
    /**
     * Null when the reply omits it; getErrorCode copes with both null and an empty list.
     */
    @SerializedName("errors")
    @Expose
    List<String> errors;

    /**
     * Boxed like AppSettingsResponse's; an absent "succeeded" reads as false.
     */
    public Boolean getSucceeded() {
        return this.succeeded != null && this.succeeded;
    }

    public List<String> getErrors() {
        return this.errors;
    }

    /**
     * The first error code, or "" when there is none.
     */
    public String getErrorCode() {
        return this.errors != null && this.errors.size() > 0 ? this.errors.get(0) : "";
    }
}
