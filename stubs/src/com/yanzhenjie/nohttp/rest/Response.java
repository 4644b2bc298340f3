// Stand-in for NoHttp (not served by Maven Central): the answer to a Request, handed to
// OnResponseListener.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

public class Response<T> {
    private final int responseCode;
    private final T result;

    Response(int responseCode, T result) {
        this.responseCode = responseCode;
        this.result = result;
    }

    /** The parsed body (the body text for string requests); null when the request failed. */
    public T get() {
        return result;
    }

    public Headers getHeaders() {
        return new Headers() {
            @Override
            public int getResponseCode() {
                return responseCode;
            }
        };
    }

    /** The body text, so that it can be parsed directly. */
    @Override
    public String toString() {
        return String.valueOf(result);
    }
}
