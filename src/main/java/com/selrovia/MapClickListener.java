/*
 * Opens the map screen for a location message, passing its coordinate content as read at click
 * time.
 */
package com.selrovia;

import android.view.View;

import com.selrelor.MyMapView;

final class MapClickListener implements View.OnClickListener{
	private MessageViewHolder item;

	MapClickListener(MessageViewHolder item){
		this.item=item;
	}
	@Override
	public final void onClick(View view) {
		MyMapView.launch(view.getContext(),item.message.content);
	}
}
