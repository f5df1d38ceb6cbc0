// Stand-in for a class of the payment library (a billing service that is not served here): shrunk
// helpers of the payment screen: a child view lookup and the common params mapper.
package com.adyen.checkout.dropin.internal.ui;

import android.view.View;
import android.view.ViewGroup;

import com.adyen.checkout.components.core.e_2;
import com.adyen.checkout.components.core.internal.ui.model.AnalyticsParamsLevel;
import com.adyen.checkout.components.core.internal.ui.model.CommonComponentParamsMapperData;

import params.AnalyticsParams;
import config.CommonComponentParams;

import java.util.Locale;

import params.DropInOverrideParams;
import params.SessionParams;

public final class k_2 {
    /** The first view with this id below root (root itself not included), or null. */
    public static View u(int id, View root) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = group.getChildAt(i).findViewById(id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The params every component shares, from the checkout configuration: its locale (else the
     * device's), environment, client key, amount and analytics level (all events when unset).
     * Drop-in passes its override params, so their presence marks params created by drop-in.
     */
    public static CommonComponentParamsMapperData H(e_2 configuration, Locale deviceLocale,
            DropInOverrideParams dropInOverrideParams, SessionParams sessionParams) {
        Locale locale = configuration.shopperLocale != null ? configuration.shopperLocale : deviceLocale;
        AnalyticsParamsLevel level = configuration.analyticsLevel != null
                ? configuration.analyticsLevel : AnalyticsParamsLevel.ALL;
        CommonComponentParams commonParams = new CommonComponentParams(locale, configuration.environment,
                configuration.clientKey, new AnalyticsParams(level), dropInOverrideParams != null,
                configuration.amount);
        return new CommonComponentParamsMapperData(commonParams, sessionParams);
    }
}
