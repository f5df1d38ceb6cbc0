// Stand-in for a class of the payment library (a billing service that is not served here): what the
// common params mapper returns.
package com.adyen.checkout.components.core.internal.ui.model;

import config.CommonComponentParams;

import params.SessionParams;

public final class CommonComponentParamsMapperData {
    public final CommonComponentParams commonParams;
    public final SessionParams sessionParams;

    public CommonComponentParamsMapperData(CommonComponentParams commonParams, SessionParams sessionParams) {
        this.commonParams = commonParams;
        this.sessionParams = sessionParams;
    }
}
