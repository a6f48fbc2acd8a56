/*
 * Result contract for one request; both arguments are typed Object, so implementations must cast
 * them before use.
 */
package com.common.sns.callback;

/**
 * Answer of RequestHandler.request: onSuccess gets the response body as a String, onFail the cause
 * (a Throwable, or null when the server sent no body).
 */
public interface HttpCallback {
    void onSuccess(Object o);

    void onFail(Object o);
}
