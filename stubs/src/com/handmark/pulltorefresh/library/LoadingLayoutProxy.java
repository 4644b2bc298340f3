// Stand-in for Android-PullToRefresh (not served by Maven Central): passes label changes on to the
// loading layouts of one or both ends of a pull-to-refresh view.
package com.handmark.pulltorefresh.library;

import java.util.ArrayList;
import java.util.List;

public class LoadingLayoutProxy {
    private final List<LoadingLayout> layouts = new ArrayList<>();

    LoadingLayoutProxy() {
    }

    void addLayout(LoadingLayout layout) {
        layouts.add(layout);
    }

    public void setPullLabel(CharSequence label) {
        for (LoadingLayout layout : layouts) layout.setPullLabel(label);
    }

    public void setRefreshingLabel(CharSequence label) {
        for (LoadingLayout layout : layouts) layout.setRefreshingLabel(label);
    }

    public void setReleaseLabel(CharSequence label) {
        for (LoadingLayout layout : layouts) layout.setReleaseLabel(label);
    }
}
