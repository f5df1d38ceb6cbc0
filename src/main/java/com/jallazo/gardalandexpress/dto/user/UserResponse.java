/*
 * Extends ErrorResponse and adds no payload of its own.
 */
package com.jallazo.gardalandexpress.dto.user;

import base.ErrorResponse;

public final class UserResponse extends ErrorResponse {
}
