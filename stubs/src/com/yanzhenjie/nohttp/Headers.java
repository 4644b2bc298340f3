// Stand-in for NoHttp (not served by Maven Central): the response headers, of which the app only
// reads the HTTP status code.
package com.yanzhenjie.nohttp;

public interface Headers {
    /** The HTTP status code, or 0 when no response arrived. */
    int getResponseCode();
}
