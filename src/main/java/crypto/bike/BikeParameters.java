package crypto.bike;

import app.math.WordArithmetic;

import java.util.HashMap;

public final class BikeParameters
implements org.bouncycastle.crypto.KEMParameters {
    public static final BikeParameters BIKE128 = new BikeParameters("bike128", 12323);
    public static final BikeParameters BIKE192 = new BikeParameters("bike192", 24659);
    public static final BikeParameters BIKE256 = new BikeParameters("bike256", 40973);
    public final String name;
    public final int paramCode;

    public BikeParameters(String name, int paramCode) {
        this.name = name;
        this.paramCode = paramCode;
        // The table is computed here but not kept.
        HashMap hashMap = new HashMap<>();
        // For BIKE128, maxExponent is 12321, which has 14 significant bits, so the loop covers
        // bits 1 to 13.
        int maxExponent = paramCode - 2;
        int bitLength = 32 - Integer.numberOfLeadingZeros(maxExponent);
        int inverse = WordArithmetic.inverse(-paramCode);
        for (int bit = 1; bit < bitLength; bit++) {
            // Shift binds looser than minus, so this is 1 << (bit - 1), giving 1, 2, 4 and up.
            int power = 1 << bit - 1;
            if (power >= 64 && !hashMap.containsKey(power)) {
                hashMap.put(power, WordArithmetic.inversePowerOfTwo(paramCode, inverse, power));
            }
            int mask = 1 << bit;
            // For each set bit, lowBits keeps the bits below it. With 12321 and bit 13, 12321 &
            // 8191 = 4129 is stored, while bits 5 and 12 give 1 and 33, below 64, and are skipped.
            if ((maxExponent & mask) != 0) {
                mask--;
                int lowBits = mask & maxExponent;
                if (lowBits >= 64 && !hashMap.containsKey(lowBits)) {
                    hashMap.put(lowBits, WordArithmetic.inversePowerOfTwo(paramCode, inverse, lowBits));
                }
            }
        }
    }
}
