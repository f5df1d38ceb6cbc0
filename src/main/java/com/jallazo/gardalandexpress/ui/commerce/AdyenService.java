package com.jallazo.gardalandexpress.ui.commerce;

import com.adyen.checkout.dropin.SessionDropInService;

/**
 * The drop-in's session service of the cart's payments.
 */
public class AdyenService extends SessionDropInService {
}
