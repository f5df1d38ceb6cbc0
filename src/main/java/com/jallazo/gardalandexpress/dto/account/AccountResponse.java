/*
 * Subclass of ErrorResponse that declares no fields, so it carries only what ErrorResponse
 * deserializes.
 */
package com.jallazo.gardalandexpress.dto.account;

import base.ErrorResponse;

public final class AccountResponse extends ErrorResponse {
}
