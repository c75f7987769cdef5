/*
 * Animates PullDownView's offset over 300 ms with a Scroller. Each frame it posts itself again,
 * passes the change since the previous frame to moveBy with finger false, then calls refreshViews.
 * It sets scrolling while it runs and clears it on the last frame.
 */
package com.selrovia.listview;

import android.widget.Scroller;

final class ScrollRunner implements Runnable {
   private Scroller scroller;
   private int startX;
   private PullDownView pullDownView;

   public ScrollRunner(PullDownView pullDownView) {
      this.pullDownView = pullDownView;
      this.scroller = new Scroller(pullDownView.getContext());
   }

   public final void startScroll(int offset) {
      if(offset == 0) {
         --offset;
      }

      // Removing pending callbacks first means a new scroll replaces any one still running instead
      // of interleaving with it.
      this.pullDownView.removeCallbacks(this);
      this.startX = 0;
      this.scroller.startScroll(0, 0, -offset, 0, 300);
      this.pullDownView.scrolling = true;
      this.pullDownView.post(this);
   }

   public final void run() {
      Scroller activeScroller = this.scroller;
      boolean more = activeScroller.computeScrollOffset();
      int currX = activeScroller.getCurrX();
      // The scroller runs from 0 to -offset, so the deltas sum to +offset; for an offset of 30,
      // the header moves 30 px toward rest.
      int delta = this.startX - currX;
      this.pullDownView.moveBy((float)delta, false);
      this.pullDownView.refreshViews();
      if(more) {
         this.startX = currX;
         this.pullDownView.post(this);
      } else {
         this.pullDownView.scrolling = false;
         this.pullDownView.removeCallbacks(this);
      }

   }
}
