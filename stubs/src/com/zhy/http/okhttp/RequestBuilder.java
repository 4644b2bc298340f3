// Stand-in for okhttputils (com.zhy, not served by Maven Central): collects url and params of a
// request (query string for GET, form body for POST).
package com.zhy.http.okhttp;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestBuilder {
    final boolean post;
    String url;
    final Map<String, String> params = new LinkedHashMap<>();

    RequestBuilder(boolean post) {
        this.post = post;
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder params(Map<String, String> params) {
        if (params != null) this.params.putAll(params);
        return this;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }
}
