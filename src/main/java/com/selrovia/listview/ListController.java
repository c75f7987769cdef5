/*
 * Contract to load a page for a PageRange, bind items, supply a header, reset and scroll.
 */
package com.selrovia.listview;

import android.view.View;

public interface ListController {
   com.selrovia.model.PageResult loadItems(PageRange range);

   void attachView(View view, Object item);

   View getHeaderView();

   void reset();

   void scrollTo(int position);
}
