/*
 * Stand-in for the unserved FireworkyPullToRefreshLayout: it hands the work on to the support
 * library's SwipeRefreshLayout, so pulling down calls the listener and setRefreshing shows and
 * hides the spinner (without the fireworks).
 */
package com.cleveroad.pulltorefresh.firework;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class FireworkyPullToRefreshLayout extends SwipeRefreshLayout {

    public FireworkyPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }
}
