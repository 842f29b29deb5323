// Stands in for PagerGridLayoutManager (com.shencoder.pagergridlayoutmanager, github.com/shenbengit/PagerGridLayoutManager,
// not on Maven Central): the download screen's category header, a horizontally scrolled grid in pages of 2 rows x 4 cells
// (DownloadActivity counts 8 categories to a page).
package com.shencoder.pagergridlayoutmanager;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PagerGridLayoutManager extends GridLayoutManager {
    private static final int ROWS = 2;
    private static final int COLUMNS = 4;

    /** Listener of page changes (the caller's CircleIndicatorListener). */
    public e_2 J;
    /** Set to true by the caller; the grid is paged either way. */
    public boolean M;

    public PagerGridLayoutManager() {
        super(null, ROWS, RecyclerView.HORIZONTAL, false);
    }

    /** Each cell is a quarter of the page wide. */
    @Override
    public void addView(View child, int index) {
        int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (pageWidth > 0) {
            child.getLayoutParams().width = pageWidth / COLUMNS;
        }
        super.addView(child, index);
    }

    /** Shows page pagerIndex. */
    public void D0(int pagerIndex) {
        scrollToPositionWithOffset(pagerIndex * ROWS * COLUMNS, 0);
    }

    public interface e_2 {
    }
}
