package com.it.jinx.demo.utils.http;

/**
 * Answer of an MNetHttp request, on the main thread: the body, or the error text.
 */
public interface HttpListener {
    void success(Object response);

    void fail(String error);
}
