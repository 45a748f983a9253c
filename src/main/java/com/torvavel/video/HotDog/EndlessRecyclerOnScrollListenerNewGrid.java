/*
 * Detects when a downward scroll reaches the end of a grid and asks the subclass for the next
 * page. loading is true while a request is taken to be in flight. It clears only when the layout
 * manager's item count differs from the count last recorded. The next downward scroll that shows
 * the last position then calls onLoadMore with the incremented page.
 */
package com.torvavel.video.HotDog;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once each time scrolling down brings the grid's last item into view, and again
 * only after the list has changed in size since.
 */
public abstract class EndlessRecyclerOnScrollListenerNewGrid extends RecyclerView.OnScrollListener {
    private final GridLayoutManager mGridLayoutManager;
    private int previousTotal = 0;
    /**
     * Starts true, so nothing fires until the item count first differs from 0.
     */
    private boolean loading = true;
    /**
     * The first onLoadMore call receives 2, because page 1 is the content already shown.
     */
    private int current_page = 1;

    public EndlessRecyclerOnScrollListenerNewGrid(GridLayoutManager gridLayoutManager) {
        mGridLayoutManager = gridLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Ignores upward scrolls and horizontal-only scrolls, so reaching the end by scrolling up
        // never loads a page.
        if (dy <= 0) {
            return;
        }
        int totalItemCount = mGridLayoutManager.getItemCount();
        if (loading && totalItemCount != previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // Example: with 20 items, a last visible position of 19 passes 19 >= 19 and loads page 2.
        // loading then stays true until the count changes, for example to 40.
        if (!loading && mGridLayoutManager.findLastVisibleItemPosition() >= totalItemCount - 1) {
            current_page++;
            onLoadMore(current_page);
            loading = true;
        }
    }

    public abstract void onLoadMore(int current_page);
}
