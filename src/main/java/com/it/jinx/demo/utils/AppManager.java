package com.it.jinx.demo.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * The stack of open screens: finishActivity() closes the top one, AppExit closes them all.
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activities = new Stack<>();

    public static synchronized AppManager getAppManager() {
        if (instance == null) instance = new AppManager();
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes the current (last opened) screen. */
    public synchronized void finishActivity() {
        if (!activities.isEmpty()) activities.pop().finish();
    }

    public synchronized void finishAllActivity() {
        while (!activities.isEmpty()) activities.pop().finish();
    }

    public void AppExit(Context context) {
        finishAllActivity();
    }
}
