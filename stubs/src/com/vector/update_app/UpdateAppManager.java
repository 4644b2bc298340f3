// Stand-in for the update_app library (not served by Maven Central): holds the settings, fetches
// the update JSON through the given HttpManager and reports it; it shows no dialog and downloads
// nothing.
package com.vector.update_app;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Built from the Builder's settings, it checks for an update by GETting updateUrl with empty
 * params. The activity, theme colour, top picture and notification-progress flag are stored but
 * never read in this stub, whereas the library uses them for its update dialog and download
 * notification.
 */
public class UpdateAppManager {
    private static final String TAG = "UpdateAppManager";

    private final Activity activity;
    private final String updateUrl;
    private final HttpManager httpManager;
    private final boolean dismissNotificationProgress;
    private final int themeColor;
    private final int topPic;

    private UpdateAppManager(Builder builder) {
        activity = builder.activity;
        updateUrl = builder.updateUrl;
        httpManager = builder.httpManager;
        dismissNotificationProgress = builder.dismissNotificationProgress;
        themeColor = builder.themeColor;
        topPic = builder.topPic;
    }

    /** GETs the update URL; an answer whose "update" is "Yes" goes to callback.hasNewApp. */
    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        httpManager.asyncGet(updateUrl, new HashMap<String, String>(), new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.onAfter();
                if (hasUpdate(result)) {
                    callback.hasNewApp(new UpdateAppBean(), UpdateAppManager.this);
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                Log.w(TAG, "update check failed: " + error);
            }
        });
    }

    /** Stand-in: the update dialog is not shown, only logged. */
    public void showDialogFragment() {
        Log.i(TAG, "update available from " + updateUrl + " (no dialog in this stand-in)");
    }

    private static boolean hasUpdate(String json) {
        if (json == null) return false;
        try {
            return "Yes".equals(new JSONObject(json).optString("update"));
        } catch (JSONException e) {
            Log.w(TAG, "bad update JSON: " + json);
            return false;
        }
    }

    public static class Builder {
        private Activity activity;
        private String updateUrl;
        private HttpManager httpManager;
        private boolean dismissNotificationProgress;
        private int themeColor;
        private int topPic;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder dismissNotificationProgress() {
            dismissNotificationProgress = true;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setTopPic(int topPic) {
            this.topPic = topPic;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
