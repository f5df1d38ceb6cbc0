/*
 * Builds two lookup tables indexed by enum ordinal, one for GiftCardNumberValidationResult and one
 * for GiftCardPinValidationResult, mapping VALID to 1 and INVALID to 2 so code can switch on small
 * fixed integers. Every other ordinal keeps the default 0. Each assignment has its own
 * NoSuchFieldError catch, so a constant missing at run time leaves only its own slot at 0 while
 * the rest of the table is still filled.
 */
package app.giftcard.validation;

import com.adyen.checkout.giftcard.internal.util.GiftCardNumberValidationResult;
import com.adyen.checkout.giftcard.internal.util.GiftCardPinValidationResult;

/**
 * Maps gift card validation results to switch case indices.
 */
public final class GiftCardResultSwitchMap {
  public static final int[] $SwitchMap$com$adyen$checkout$giftcard$internal$util$GiftCardNumberValidationResult;
  public static final int[] $SwitchMap$com$adyen$checkout$giftcard$internal$util$GiftCardPinValidationResult;

  static {
    int[] numberResults = new int[GiftCardNumberValidationResult.values().length];
    try {
      numberResults[GiftCardNumberValidationResult.VALID.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      numberResults[GiftCardNumberValidationResult.INVALID.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$com$adyen$checkout$giftcard$internal$util$GiftCardNumberValidationResult = numberResults;
    int[] pinResults = new int[GiftCardPinValidationResult.values().length];
    try {
      pinResults[GiftCardPinValidationResult.VALID.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      pinResults[GiftCardPinValidationResult.INVALID.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$com$adyen$checkout$giftcard$internal$util$GiftCardPinValidationResult = pinResults;
  }
}
