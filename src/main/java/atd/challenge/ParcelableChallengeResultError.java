/*
 * Lets a challenge result error pass through an Android Parcel by exposing a CREATOR whose two
 * callbacks both go through one shared dispatch method to helpers that build an instance from a
 * Parcel or allocate an array. Every caller of dispatch passes a fixed key and salt, and their sum
 * picks the helper. The helpers also read and rewrite two static counters held by the creator, so
 * the branch a call takes depends on earlier calls. The instance fields themselves are filled by
 * the superclass constructors, from a result payload or from a Parcel.
 */
package atd.challenge;

import android.os.Parcel;
import android.os.Parcelable;

import app.json.ResultPayload;
import atd.exceptions.ValidationException;

public final class ParcelableChallengeResultError extends ChallengeResultError implements Parcelable {
    private static int counter = 1;

    static {
        // With counter at 1, i is 104 and i2 is (105 << 1) - 104 = 106, which is even, so flag
        // becomes 106 and the branch is skipped.
        int current = counter;
        int i = current ^ 105;
        int i2 = ((current & 105 | i) << 1) - i;
        flag = i2 % 128;
        if (i2 % 2 != 0) {
            int unused = 75 / 0;
        }
    }

    /**
     * This declaration has no initializer, so the 106 stored by the static block above is kept.
     */
    private static int flag;
    public static final Creator<ParcelableChallengeResultError> CREATOR = new Creator() {
        // creatorFlag and creatorCounter are shared by every helper below; each helper reads one
        // and rewrites the other.
        private static int creatorFlag;
        private static int creatorCounter = 1;

        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Key plus salt is 2, so this reaches readFromParcel; the seed does not affect the
            // choice.
            return dispatch(new Object[]{this, parcel}, -162364050, 162364052, System.identityHashCode(this));
        }

        @Override
        public final Object[] newArray(int i) {
            // Key plus salt is 1, so this reaches createArray.
            return (Object[]) dispatch(new Object[]{this, Integer.valueOf(i)}, 1380999431, -1380999430, i);
        }

        // Picks the implementation from a selector mixed out of the three key arguments.
        public static Object dispatch(Object[] objArr, int key, int salt, int seed) {
            int notSalt = ~salt;
            int notSeed = ~seed;
            // Across every bit combination these terms cancel to key + salt, and seed drops out;
            // for example, -162364050 plus 162364052 gives 2.
            int selector = ~(key | salt) * 933
                    + ((~(notSeed | notSalt) | ~(notSalt | key)) * 933
                    + ((~(~key | notSeed) | notSalt) * -933 + (salt * -932 + key * 934)));
            switch (selector) {
                case 1:
                    return createArray(objArr);
                case 2:
                    return readFromParcel(objArr);
                case 3:
                    return createInstance(objArr);
                default:
                    // Selector 0 lands here, and so does any value without its own case.
                    return allocateArray(objArr);
            }
        }

        private static Object createArray(Object[] objArr) {
            Creator<?> creator = (Creator<?>) objArr[0];
            int size = ((Number) objArr[1]).intValue();
            int current = creatorCounter;
            // (x & 13) + (x | 13) equals x + 13, so with creatorCounter at 1 this gives 14, which
            // is even, and the branch is skipped.
            int i = (current & 13) + (current | 13);
            creatorFlag = i % 128;
            if (i % 2 != 0) {
                ParcelableChallengeResultError[] array = (ParcelableChallengeResultError[]) dispatch(
                        new Object[]{Integer.valueOf(size)}, -2020760174, 2020760174, size);
                throw null;
            }
            // Key plus salt is 0, so allocateArray performs the actual allocation.
            ParcelableChallengeResultError[] array = (ParcelableChallengeResultError[]) dispatch(
                    new Object[]{Integer.valueOf(size)}, -2020760174, 2020760174, size);
            int next = creatorCounter;
            int i2 = next & 109;
            int i3 = i2 + (next ^ 109 | i2);
            creatorFlag = i3 % 128;
            if (i3 % 2 != 0) {
                int unused = 76 / 0;
            }
            return array;
        }

        private static Object createInstance(Object[] objArr) {
            Parcel parcel = (Parcel) objArr[0];
            ParcelableChallengeResultError result = new ParcelableChallengeResultError(parcel);
            // With creatorCounter at 1, i is 54, which is even, so the instance is returned.
            int i = creatorCounter + 53;
            creatorFlag = i % 128;
            if (i % 2 != 0) {
                throw null;
            }
            return result;
        }

        private static Object allocateArray(Object[] objArr) {
            int size = ((Number) objArr[0]).intValue();
            int i = creatorFlag;
            // This equals creatorFlag + 3; from 0 it gives 3, which is odd, so the new array is
            // returned.
            int i2 = (i & 3) + (i | 3);
            creatorCounter = i2 % 128;
            int parity = i2 % 2;
            // A negative size throws NegativeArraySizeException here, before the parity check.
            ParcelableChallengeResultError[] array = new ParcelableChallengeResultError[size];
            if (parity == 0) {
                throw null;
            }
            int i3 = i & 103;
            // (i & 103) + ((i ^ 103) | (i & 103)) equals i + 103, so from 0 creatorCounter ends at
            // 103.
            creatorCounter = (i3 + (i ^ 103 | i3)) % 128;
            return array;
        }

        private static Object readFromParcel(Object[] objArr) {
            Creator<?> creator = (Creator<?>) objArr[0];
            Object[] parcelArgs = {(Parcel) objArr[1]};
            int i = creatorFlag;
            int i2 = i & 47;
            int i3 = i ^ 47 | i2;
            // This reduces to creatorFlag + 47; from 0 it gives 47, which is odd, so the branch is
            // skipped.
            int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
            creatorCounter = i4 % 128;
            if (i4 % 2 == 0) {
                ParcelableChallengeResultError result = (ParcelableChallengeResultError) dispatch(parcelArgs,
                        1149680362, -1149680359, (int) System.currentTimeMillis());
                throw null;
            }
            // Key plus salt is 3, so the Parcel goes to createInstance; the time-based seed does
            // not change the choice.
            ParcelableChallengeResultError result = (ParcelableChallengeResultError) dispatch(parcelArgs,
                    1149680362, -1149680359, (int) System.currentTimeMillis());
            int current = creatorCounter;
            int i5 = current & ~41 | ~current & 41;
            int i6 = -(-((current & 41) << 1));
            // The sum reduces to (creatorCounter ^ 41) + 2 * (creatorCounter & 41), which is
            // creatorCounter + 41, taken mod 128.
            creatorFlag = ((i5 & i6) + (i6 | i5)) % 128;
            return result;
        }

        private static ParcelableChallengeResultError fromParcel(Parcel parcel) {
            // This takes the same route as readFromParcel, with selector 3 leading to
            // createInstance.
            return (ParcelableChallengeResultError) dispatch(new Object[]{parcel}, 1149680362, -1149680359, (int) System.currentTimeMillis());
        }

        private static ParcelableChallengeResultError[] newCompletedArray(int i) {
            // Selector 0 leads to allocateArray.
            return (ParcelableChallengeResultError[]) dispatch(new Object[]{Integer.valueOf(i)}, -2020760174, 2020760174, i);
        }
    };

    /**
     * The superclass may reject the payload with a ValidationException.
     */
    public ParcelableChallengeResultError(ResultPayload payload) throws ValidationException {
        super(payload);
    }

    /**
     * createInstance calls this to rebuild an instance from a Parcel.
     */
    public ParcelableChallengeResultError(Parcel parcel) {
        super(parcel);
    }
}
