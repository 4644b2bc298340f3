/*
 * Callback reporting a new mode plus any number of untyped extra values.
 */
package com.it.jinx.demo.listener;

public interface IModeChangeListener {
    void onModeChanged(int mode, Object... params);
}
