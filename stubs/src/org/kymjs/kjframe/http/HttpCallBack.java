// Stand-in for KJFrame's HttpCallBack (not served by Maven Central): what KJHttp calls, on the main
// thread, when a request succeeds or fails.
package org.kymjs.kjframe.http;

public abstract class HttpCallBack {
    /** Gets the response body of a 2xx answer. */
    public void onSuccess(String t) {
    }

    /** Gets the HTTP status of an answer that is not 2xx, or -1 when no answer came. */
    public void onFailure(int errorNo, String strMsg) {
    }
}
