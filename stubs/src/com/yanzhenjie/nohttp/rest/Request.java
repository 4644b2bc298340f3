// Stand-in for NoHttp (not served by Maven Central): one HTTP request (url, method, headers,
// optional JSON body, timeouts), sent by RequestQueue through okhttp3.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.util.LinkedHashMap;
import java.util.Map;

/** T is the type of the parsed answer; NoHttp.createStringRequest makes it String. */
public class Request<T> {
    final String url;
    final RequestMethod method;
    final Map<String, String> headers = new LinkedHashMap<>();
    String jsonBody;
    int connectTimeout;
    int readTimeout;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    /** Sets (replaces) a request header. */
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /** Sends the given text as the request body with Content-Type application/json. */
    public void setDefineRequestBodyForJson(String json) {
        jsonBody = json;
    }

    /** Connect timeout in milliseconds; 0 keeps the default. */
    public void setConnectTimeout(int millis) {
        connectTimeout = millis;
    }

    /** Read timeout in milliseconds; 0 keeps the default. */
    public void setReadTimeout(int millis) {
        readTimeout = millis;
    }
}
