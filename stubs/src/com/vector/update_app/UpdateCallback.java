// Stand-in for the update_app library (not served by Maven Central): what UpdateAppManager.checkNewApp
// reports (on the thread the HttpManager answers on).
package com.vector.update_app;

public abstract class UpdateCallback {
    /** Called when the update JSON says "update": "Yes". */
    protected abstract void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager);

    /** Called before the update JSON is requested. */
    protected void onBefore() {
    }

    /** Called when the update JSON has arrived, before hasNewApp. */
    protected void onAfter() {
    }
}
