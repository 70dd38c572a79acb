package com.daltedex.touchlife;

/**
 * Touchlife Client
 *
 */
public interface TouchlifeClient {
    <T extends TouchlifeResponse> T execute(TouchlifeRequest<T> request) throws ApiException;
}
