package atd.challenge;

import android.os.Parcel;
import android.os.Parcelable;

import app.json.ResultPayload;
import atd.exceptions.ValidationException;

/**
 * Base of a challenge error result that is handed between screens as a Parcelable. Its payload
 * carries nothing this tree reads, so there are no fields to write or read.
 */
public abstract class ChallengeResultError implements Parcelable {

    protected ChallengeResultError(ResultPayload payload) throws ValidationException {
    }

    protected ChallengeResultError(Parcel parcel) {
    }

    /**
     * Zero: the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing; the Parcel constructor reads nothing, and both must stay in step.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
