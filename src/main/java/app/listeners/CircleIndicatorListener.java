/*
 * Holds the circle indicator view for a pager grid layout manager callback; it defines no callback
 * body of its own.
 */
package app.listeners;

import com.example.ffmpeg_test.Util.CircleIndicatorView;
import com.shencoder.pagergridlayoutmanager.PagerGridLayoutManager;

public final class CircleIndicatorListener implements PagerGridLayoutManager.e_2 {
   public final CircleIndicatorView view;

   public CircleIndicatorListener(CircleIndicatorView view) {
      this.view = view;
   }
}
