/*
 * Notifications the interceptors send for 401 and 403 HTTP responses.
 */
package com.pelretra.dabai.netcore;

public interface NetWorkInterceptorCallBackListener {
    void tokenError();

    void withoutPermission();
}
