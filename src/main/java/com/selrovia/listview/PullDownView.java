/*
 * Implements pull-to-refresh over two children: child 0 is the update bar inflated in the
 * constructor, and child 1 is the content the layout supplies. Touches go to a GestureDetector
 * whose onScroll halves the drag and feeds it to moveBy. moveBy accumulates scrollOffset, which is
 * negative while pulled and never above 0, and advances the state machine. On release, onRelease
 * hands the remaining motion to ScrollRunner, whose frames call moveBy with finger false and then
 * refreshViews. An animated frame in state 5 starts the update and calls the RefreshListener, and
 * finishRefresh animates back to idle.
 */
package com.selrovia.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrelor.R;

/**
 * States: 1 idle, 2 and 3 pulling below the threshold, 4 and 5 pulled past the threshold,
 * 6 updating, 7 updating while dragged.
 */
public class PullDownView extends FrameLayout implements GestureDetector.OnGestureListener, Animation.AnimationListener {
   /**
    * Static, so every instance shares it and each construction overwrites it with the dimension
    * resource.
    */
   private static int updateBarHeight;
   /**
    * Set by ScrollRunner while an animation runs; dispatchTouchEvent swallows every touch while it
    * is true.
    */
   boolean scrolling;
   /**
    * Vertical pull in pixels: 0 at rest and negative when the header is pulled into view. moveBy
    * clamps it to at most 0.
    */
   private int scrollOffset;
   private ImageView arrowView;
   private RefreshListener refreshListener;
   private FrameLayout contentLayout;
   private TextView titleView;
   private ProgressBar progressBar;
   private String statusText;
   private GestureDetector gestureDetector = new GestureDetector(this);
   private ScrollRunner scroller = new ScrollRunner(this);
   private View updateBar;
   private int state = 1;
   /**
    * When false, dispatchTouchEvent passes every touch straight to the children with no pull
    * handling.
    */
   private boolean enabled = true;
   private Drawable arrowUpDrawable;
   private Drawable arrowDownDrawable;
   private Animation rotateUpAnimation;
   private Animation rotateDownAnimation;

   /**
    * Returns false when nothing is pulled, letting the release reach the children. Below the
    * threshold the header springs back to 0. Past it the state becomes 5, and the scroller moves
    * the offset to exactly -updateBarHeight so the bar stays visible while updating. Example: bar
    * 60 and offset -90 give startScroll(90 - 60 = 30), which animates 30 px back and ends at -60.
    */
   private boolean onRelease() {
      boolean handled = true;
      if(this.scrollOffset >= 0) {
         handled = false;
      } else {
         switch(this.state) {
            case 2:
            case 3:
               // Released below the threshold: state 3 marks the return trip, so moveBy drops to
               // idle when the offset reaches 0.
               if(Math.abs(this.scrollOffset) < updateBarHeight) {
                  this.state = 3;
               }

               this.animateBack();
               break;
            case 4:
            case 5:
               this.state = 5;
               // The first animated frame sees state 5 and turns it into 6, firing onRefresh
               // exactly once per release.
               this.scroller.startScroll(-this.scrollOffset - updateBarHeight);
            default:
               break;
         }
      }

      return handled;
   }

   /**
    * Animates the offset back to 0: for an offset of -60, startScroll(60) produces deltas summing
    * to +60.
    */
   private void animateBack() {
      this.scroller.startScroll(-this.scrollOffset);
   }

   public PullDownView(Context context, AttributeSet attrs) {
      super(context, attrs);
      // Read before the children are positioned, because onLayout and moveBy both measure the pull
      // against it.
      updateBarHeight = this.getResources().getDimensionPixelSize(R.dimen.updatebar_height);
      int padding = this.getResources().getDimensionPixelSize(R.dimen.updatebar_padding);
      this.setDrawingCacheEnabled(false);
      this.setBackgroundDrawable((Drawable)null);
      this.setClipChildren(false);
      this.gestureDetector.setIsLongpressEnabled(true);
      this.arrowUpDrawable = this.getResources().getDrawable(R.drawable.z_arrow_up);
      this.arrowDownDrawable = this.getResources().getDrawable(R.drawable.z_arrow_down);
      this.rotateUpAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.rotate_up);
      this.rotateUpAnimation.setAnimationListener(this);
      this.rotateDownAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.rotate_down);
      this.rotateDownAnimation.setAnimationListener(this);
      // Added before the layout's own children are attached, so the bar becomes child 0 (the
      // header) and the XML content becomes child 1. The lookups of iv_content and tv_title below
      // resolve inside this bar.
      this.updateBar = LayoutInflater.from(this.getContext()).inflate(R.layout.juju_update_bar, (ViewGroup)null);
      // 4 is INVISIBLE; refreshViews shows the bar once a pull begins.
      this.updateBar.setVisibility(4);
      this.addView(this.updateBar);
      this.arrowView = new ImageView(this.getContext());
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
      this.arrowView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      this.arrowView.setLayoutParams(params);
      this.arrowView.setImageResource(R.drawable.z_arrow_down);
      this.contentLayout = (FrameLayout)this.getChildAt(0).findViewById(R.id.iv_content);
      this.contentLayout.addView(this.arrowView);
      params = new FrameLayout.LayoutParams(-2, -2);
      params.gravity = Gravity.CENTER;
      // The spinner and the arrow share the bar's content frame; moveBy and refreshViews toggle
      // which one is visible.
      this.progressBar = new ProgressBar(this.getContext(), (AttributeSet)null, android.R.attr.progressBarStyleInverse);
      this.progressBar.setPadding(padding, padding, padding, padding);
      this.progressBar.setLayoutParams(params);
      this.contentLayout.addView(this.progressBar);
      this.titleView = (TextView)this.findViewById(R.id.tv_title);
   }

   /**
    * Moves both children to match scrollOffset with offsetTopAndBottom, computing each shift from
    * the current top so that repeated calls do not accumulate. Content ends at top -scrollOffset
    * and the header at -updateBarHeight - scrollOffset, directly above it. Example: bar 60 and
    * offset -30 put the content top at 30 and the header at -30, half shown. The title takes one
    * of three strings by state plus the status line.
    */
   final void refreshViews() {
      View header = this.getChildAt(0);
      View content = this.getChildAt(1);
      if(this.statusText == null) {
         this.statusText = "";
      }

      int contentTop;
      int headerTop;
      switch(this.state) {
         case 1:
            if(header.getVisibility() != 4) {
               header.setVisibility(4);
            }

            // Idle: the content returns to top 0 whatever its current position.
            content.offsetTopAndBottom(-content.getTop());
            break;
         case 2:
         case 3:
            contentTop = content.getTop();
            content.offsetTopAndBottom(-this.scrollOffset - contentTop);
            if(header.getVisibility() != 0) {
               header.setVisibility(0);
            }

            headerTop = header.getTop();
            header.offsetTopAndBottom(-updateBarHeight - this.scrollOffset - headerTop);
            this.titleView.setText(this.getResources().getString(R.string.drop_dowm) + "\n" + this.statusText);
            break;
         case 4:
         case 5:
            contentTop = content.getTop();
            content.offsetTopAndBottom(-this.scrollOffset - contentTop);
            if(header.getVisibility() != 0) {
               header.setVisibility(0);
            }

            headerTop = header.getTop();
            header.offsetTopAndBottom(-updateBarHeight - this.scrollOffset - headerTop);
            this.titleView.setText(this.getResources().getString(R.string.release_update) + "\n" + this.statusText);
            break;
         case 6:
         case 7:
            contentTop = content.getTop();
            content.offsetTopAndBottom(-this.scrollOffset - contentTop);
            headerTop = header.getTop();
            // While updating, the spinner replaces the arrow; 0 is VISIBLE and 4 is INVISIBLE.
            if(this.progressBar.getVisibility() != 0) {
               this.progressBar.setVisibility(0);
            }

            if(this.arrowView.getVisibility() != 4) {
               this.arrowView.setVisibility(4);
            }

            this.titleView.setText(this.getResources().getString(R.string.doing_update) + "\n" + this.statusText);
            header.offsetTopAndBottom(-updateBarHeight - this.scrollOffset - headerTop);
            if(header.getVisibility() != 0) {
               header.setVisibility(0);
            }
      }

      this.invalidate();
   }

   public boolean dispatchTouchEvent(MotionEvent ev) {
      boolean result;
      if(!this.enabled) {
         result = super.dispatchTouchEvent(ev);
      } else if(this.scrolling) {
         result = true;
      } else {
         // The detector always sees the event first so that onScroll can move the header. Action 1
         // (up) and 3 (cancel) then count as a release, and onRelease's result replaces the
         // detector's.
         boolean handled = this.gestureDetector.onTouchEvent(ev);
         int action = ev.getAction();
         if(action == 1) {
            handled = this.onRelease();
         } else if(action == 3) {
            handled = this.onRelease();
         }

         if(this.state != 6 && this.state != 7) {
            // Passes the real event through when nothing is pulled, or when the content sits at
            // top 0. Otherwise, while the content is displaced and a pull state is active or the
            // gesture was handled, the children get a cancel instead.
            if(!handled && this.state != 2 && this.state != 4 && this.state != 5 && this.state != 3 || this.getChildAt(1).getTop() == 0) {
               this.refreshViews();
               result = super.dispatchTouchEvent(ev);
               return result;
            }

            // Cancel the touch for the children while the header is being pulled.
            ev.setAction(3);
            super.dispatchTouchEvent(ev);
            this.refreshViews();
            result = true;
         } else {
            this.refreshViews();
            result = super.dispatchTouchEvent(ev);
         }
      }

      return result;
   }

   /**
    * Same as finishRefresh but keeps the current status text.
    */
   public final void resetRefresh() {
      if(this.scrollOffset != 0) {
         this.animateBack();
      } else {
         this.state = 1;
      }
   }

   public final void setRefreshListener(RefreshListener l) {
      this.refreshListener = l;
   }

   /**
    * With the offset already 0 no scroller frame would run, so idle is set directly; otherwise the
    * animation's last frame sets it.
    */
   public final void finishRefresh(String statusText) {
      this.statusText = statusText;
      if(this.scrollOffset != 0) {
         this.animateBack();
      } else {
         this.state = 1;
      }
   }

   public final boolean isUpdating() {
      return this.state == 6 || this.state == 7;
   }

   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      // The header is exactly updateBarHeight tall and sits directly above the content, both
      // shifted down by -scrollOffset. At rest it spans -updateBarHeight to 0, just off-screen.
      this.getChildAt(0).layout(0, -updateBarHeight - this.scrollOffset, this.getMeasuredWidth(), -this.scrollOffset);
      this.getChildAt(1).layout(0, -this.scrollOffset, this.getMeasuredWidth(), this.getMeasuredHeight() - this.scrollOffset);
   }

   public boolean onDown(MotionEvent e) {
      return false;
   }

   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      return false;
   }

   public void onLongPress(MotionEvent e) {
   }

   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      boolean handled = false;
      // distanceY is positive when the finger moves up, so a pull down is negative. Halving it
      // makes the header move half the finger distance.
      distanceY = (float)((double)distanceY * 0.5D);
      View content = this.getChildAt(1);
      if(content != null) {
         boolean atTop;
         if(content instanceof AdapterView) {
            AdapterView list = (AdapterView)content;
            // An AdapterView counts as at its top when it is empty or has no children yet, or when
            // its first item is at position 0 with top 0. Any other content view always counts as
            // at its top.
            if(list.getCount() != 0 && list.getChildCount() != 0) {
               atTop = false;
               boolean firstVisible;
               if(list.getFirstVisiblePosition() == 0) {
                  firstVisible = true;
               } else {
                  firstVisible = false;
               }

               if(firstVisible && list.getChildAt(0).getTop() == 0) {
                  atTop = true;
               }
            } else {
               atTop = true;
            }
         } else {
            atTop = true;
         }

         // A pull starts only downward from the top. Once pulled (offset below 0), every scroll in
         // either direction moves the header. Example: a 40 px drag down gives distanceY -40, then
         // moveBy(-20) and an offset of -20.
         if(distanceY < 0.0F && atTop || this.scrollOffset < 0) {
            this.moveBy(distanceY, true);
            handled = true;
         }
      }

      return handled;
   }

   /**
    * finger is true for touch drags and false for ScrollRunner frames. In state 6, any further
    * pull down is ignored and a finger drag up switches to 7. Always returns true.
    */
   final boolean moveBy(float yOffset, boolean finger) {
      boolean handled = true;
      if(this.state == 6) {
         if(yOffset < 0.0F) {
            return handled;
         }

         if(finger) {
            this.state = 7;
         }
      }

      // In state 7, pulling down stops once the header is fully shown, so the offset never goes
      // past -updateBarHeight by dragging.
      if(this.state != 7 || !(yOffset < 0.0F) || -this.scrollOffset < updateBarHeight) {
         this.scrollOffset = (int)((float)this.scrollOffset + yOffset);
         if(this.scrollOffset > 0) {
            this.scrollOffset = 0;
         }

         // Animated frames only: state 5 starts the update, and states 3, 6 and 7 fall to idle
         // when the animation reaches 0. The finger-driven transitions below are skipped.
         if(!finger) {
            if(this.state == 5) {
               this.state = 6;
               if(this.refreshListener != null) {
                  this.refreshListener.onRefresh();
               }
            } else if(this.state == 6 && this.scrollOffset == 0) {
               this.state = 1;
            } else if(this.state == 3 && this.scrollOffset == 0) {
               this.state = 1;
            } else if(this.state == 7 && this.scrollOffset == 0) {
               this.state = 1;
            }

            this.invalidate();
            return handled;
         }

         switch(this.state) {
            case 1:
               if(this.scrollOffset < 0) {
                  this.state = 2;
                  this.progressBar.setVisibility(4);
                  this.arrowView.setVisibility(0);
               }
               break;
            case 2:
               // Crossing the threshold: with bar 60, an offset of -60 moves to state 4 and starts
               // rotating the arrow up.
               if(Math.abs(this.scrollOffset) >= updateBarHeight) {
                  this.state = 4;
                  this.progressBar.setVisibility(4);
                  this.arrowView.setVisibility(0);
                  this.arrowView.startAnimation(this.rotateUpAnimation);
               } else if(this.scrollOffset == 0) {
                  this.state = 1;
               }
               break;
            case 3:
            case 5:
               if(finger) {
                  if(Math.abs(this.scrollOffset) >= updateBarHeight) {
                     this.state = 4;
                     this.progressBar.setVisibility(4);
                     this.arrowView.setVisibility(0);
                     this.arrowView.startAnimation(this.rotateUpAnimation);
                  } else if(Math.abs(this.scrollOffset) < updateBarHeight) {
                     this.state = 2;
                     this.progressBar.setVisibility(4);
                     this.arrowView.setVisibility(0);
                     this.arrowView.startAnimation(this.rotateDownAnimation);
                  } else if(this.scrollOffset == 0) {
                     this.state = 1;
                  }
               } else if(this.scrollOffset == 0) {
                  this.state = 1;
               }

               this.invalidate();
               break;
            case 4:
               // Pulling back above the threshold returns to 2 and rotates the arrow down, so
               // releasing now will spring back instead of refreshing.
               if(Math.abs(this.scrollOffset) < updateBarHeight) {
                  this.state = 2;
                  this.progressBar.setVisibility(4);
                  this.arrowView.setVisibility(0);
                  this.arrowView.startAnimation(this.rotateDownAnimation);
               }
               break;
            case 6:
               if(this.scrollOffset == 0) {
                  this.state = 1;
               }

               this.invalidate();
         }
      }

      return handled;
   }

   public void onAnimationStart(Animation animation) {
   }

   /**
    * Replaces the rotated arrow with the static drawable that matches the end of the rotation:
    * down in states 2 and 3, up otherwise.
    */
   public void onAnimationEnd(Animation animation) {
      if(this.state != 2 && this.state != 3) {
         this.arrowView.setImageDrawable(this.arrowUpDrawable);
      } else {
         this.arrowView.setImageDrawable(this.arrowDownDrawable);
      }

   }

   public void onShowPress(MotionEvent e) {
   }

   public boolean onSingleTapUp(MotionEvent e) {
      return false;
   }

   public void onAnimationRepeat(Animation animation) {
   }
}
