// Stand-in for KJFrame's HttpCallBack (not served by Maven Central): what KJHttp calls, on the main
// thread, when a request succeeds.
package org.kymjs.kjframe.http;

public abstract class HttpCallBack {
    /** Gets the response body of a 2xx answer. */
    public void onSuccess(String t) {
    }
}
