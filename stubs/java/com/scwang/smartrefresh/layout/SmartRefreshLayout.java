// Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout. No pull gesture or header is drawn:
// it keeps the refresh switch and the listener the web page screen gives it.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A frame holding the refreshable content, with a refresh switch and a listener.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private boolean enableRefresh = true;
    private OnRefreshListener refreshListener;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        // The listener is only stored and never called here; SmartRefreshLayout calls onRefresh
        // when the user pulls the content down.
        refreshListener = listener;
        return this;
    }
}
