package com.selrelor;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views that SearchDateAdapter caches in each row's tag.
 */
final class SearchDateViewHolder {

    ImageView iconView; // 图标
    
    TextView nameView;  // 名称

    TextView countView; // 计数

    private SearchDateAdapter adapter ;

    SearchDateViewHolder(final SearchDateAdapter adapter) {
    	this.adapter = adapter;
    }
}
