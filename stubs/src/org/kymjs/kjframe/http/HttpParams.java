// Stand-in for KJFrame's HttpParams (not served by Maven Central): the parameters of a KJHttp
// request. The app sends no form fields; it gives the session token as a header.
package org.kymjs.kjframe.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {
    private final Map<String, String> headers = new LinkedHashMap<>();

    /** Adds a request header. */
    public void putHeaders(String name, String value) {
        headers.put(name, value == null ? "" : value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
