/*
 * Combines a PullDownView, a ListView and an empty-state view, and drives paged loading through a
 * DataHolder's adapter. Pulling down calls onRefresh, which reloads the first 10 items.
 * showLoadMore adds a footer and requests 10 more after the items already held, and refresh
 * reloads up to 200 from the start. onLoadComplete closes the pull header, removes the footer and
 * shows the empty view only when the adapter holds no items. Every view is found in
 * onFinishInflate, so these methods need inflation to have finished.
 */
package com.selrovia.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelor.R;

public class DataListView extends RelativeLayout implements RefreshListener {
   /**
    * True between onAttachedToWindow and onDetachedFromWindow.
    */
   boolean attached;
   View emptyView;
   DataHolder dataHolder;
   ListView listView;
   PullDownView pullDownView;
   private ImageView emptyImage;
   private TextView emptyText;
   private View footerView;

   public final void onRefresh() {
      if(this.dataHolder != null && this.dataHolder.adapter != null) {
         this.dataHolder.adapter.load(0, 10);
      } else {
         // With no holder or adapter the pull is closed at once, so the header does not stay in
         // its updating state.
         this.pullDownView.finishRefresh("");
      }

   }

   public final void addHeaderView(View view) {
      this.listView.addHeaderView(view);
   }

   public DataListView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public DataListView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   /**
    * A holder links back to one list at a time: the old holder's back-reference is cleared before
    * the new one is linked. Passing the current holder does nothing. The argument and its adapter
    * must be non-null.
    */
   public final void setDataHolder(DataHolder dataHolder) {
      if(this.dataHolder != dataHolder) {
         if(this.dataHolder != null) {
            this.dataHolder.dataListView = null;
         }

         this.dataHolder = dataHolder;
         this.dataHolder.dataListView = this;
         this.listView.setAdapter(dataHolder.adapter);
         // The empty view follows the item count at the moment of binding; later loads update it
         // through onLoadComplete.
         if(dataHolder.adapter.items.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            return;
         }

         this.emptyView.setVisibility(View.GONE);
      }

   }

   public final ListView getListView() {
      return this.listView;
   }

   public final boolean isUpdating() {
      return this.pullDownView.isUpdating();
   }

   public final ImageView getEmptyImage() {
      return this.emptyImage;
   }

   public final TextView getEmptyText() {
      return this.emptyText;
   }

   public final void onLoadComplete() {
      this.pullDownView.finishRefresh("");
      if(this.footerView != null) {
         this.listView.removeFooterView(this.footerView);
      }

      // The empty view is visible only when the adapter has zero items after a load.
      this.emptyView.setVisibility(this.dataHolder.adapter.items.size() == 0 ? View.VISIBLE : View.GONE);
   }

   public final void showLoadMore() {
      if(this.footerView == null) {
         // The footer is inflated once and reused. The count check below keeps a second copy from
         // being added on repeated calls.
         this.footerView = View.inflate(this.getContext(), R.layout.list_footer, null);
      }

      if(this.listView.getFooterViewsCount() == 0) {
         this.listView.addFooterView(this.footerView, null, false);
      }

      // The offset is the current item count, so with 25 items loaded this asks for items 25 to
      // 34.
      this.dataHolder.adapter.load(this.dataHolder.adapter.items.size(), 10);
   }

   public final void refresh() {
      if(this.dataHolder != null) {
         this.dataHolder.adapter.load(0, 200);
      }

   }

   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      this.attached = true;
   }

   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      this.attached = false;
   }

   /**
    * The layout must contain all of these ids. The pull view reports refreshes back to this list
    * through onRefresh.
    */
   protected void onFinishInflate() {
      super.onFinishInflate();
      this.pullDownView = (PullDownView)this.findViewById(R.id.pull_down_list);
      this.pullDownView.setRefreshListener(this);
      this.emptyView = this.findViewById(R.id.emptyView);
      this.emptyImage = (ImageView)this.findViewById(R.id.emptyImage);
      this.emptyText = (TextView)this.findViewById(R.id.emptyText);
      this.listView = (ListView)this.findViewById(android.R.id.list);
      this.listView.setOnItemClickListener(new ItemClickListener(this));
   }
}
