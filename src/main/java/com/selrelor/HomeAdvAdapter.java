/*
 * Adapts HomeActivity's advItems list to image rows. Each row loads the item's image and, when
 * tapped, runs an ActionClickListener built from the item's type, value, content and title.
 */
package com.selrelor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selrovia.model.AdvItem;

final class HomeAdvAdapter extends BaseAdapter {

	/**
	 * The list is read from the activity on every call, so changes to advItems appear after
	 * notifyDataSetChanged.
	 */
	final HomeActivity activity;
	
	HomeAdvAdapter(HomeActivity activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public int getCount() {
		return this.activity.advItems.size();
	}

	@Override
	public Object getItem(int position) {
		return this.activity.advItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position also serves as the id, so an id is stable only while the list order is.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        // A recycled convertView is reused, so home_adv_item is inflated only when the list offers
        // none.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater)activity.getSystemService(
            		Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.home_adv_item, null);
        } else { 
            v = convertView;
        }
        AdvItem item = (AdvItem)this.activity.advItems.get(position);
        final int itemId = item.getType();
        final String itemTitle = item.getTitle();
        final String itemContent = item.getContent();
        final Object itemValue = item.getValue();
        // The root view of the layout must be an ImageView, or this cast throws
        // ClassCastException.
        ImageView itemView = (ImageView)v;
        Appdata.getInstance().displayImage(item.getImageUrl().toString(), false, itemView, 
    			R.drawable.default_adv);
        // A new listener is set on every bind, so a recycled view acts on the item now at its
        // position, not the one it showed before.
        v.setOnClickListener(new ActionClickListener(this, itemId, itemValue,
         itemContent, itemTitle));
        
        return v;
	}

}
