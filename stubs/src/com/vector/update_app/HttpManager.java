// Stand-in for the update_app library (not served by Maven Central): the HTTP access that
// UpdateAppManager is given by the app.
package com.vector.update_app;

import java.io.File;
import java.util.Map;

public interface HttpManager {
    void asyncGet(String url, Map<String, String> params, Callback callBack);

    void asyncPost(String url, Map<String, String> params, Callback callBack);

    void download(String url, String fileDir, String fileName, FileCallback callback);

    /** Answer of asyncGet / asyncPost. */
    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    /** Progress and result of download. */
    interface FileCallback {
        void onBefore();

        void onProgress(float progress, long total);

        void onResponse(File file);

        void onError(String error);
    }
}
