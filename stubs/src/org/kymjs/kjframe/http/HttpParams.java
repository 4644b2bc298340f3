// Stand-in for KJFrame's HttpParams (not served by Maven Central): the parameters of a KJHttp
// request. The app sends none, so it holds nothing.
package org.kymjs.kjframe.http;

public class HttpParams {
}
