package com.selrovia.listview;

import android.view.View;

public interface ListController {
   LoadResult loadItems(PageRange range);

   void attachView(View view, Object item);

   View getHeaderView();

   void reset();

   void scrollTo(int position);
}
