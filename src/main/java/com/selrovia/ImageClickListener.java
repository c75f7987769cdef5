/*
 * Opens the full-size image viewer for a picture message and passes the message content as the
 * "url" extra. It reads the holder's message at click time, so it follows row recycling.
 */
package com.selrovia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrelor.ViewImages;

final class ImageClickListener implements View.OnClickListener{
	private MessageViewHolder item;

	ImageClickListener(MessageViewHolder item){
		this.item=item;
	}

	@Override
	public final void onClick(View view) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(view.getContext(), ViewImages.class);
		bundle.putString("url", item.message.content);
		intent.putExtras(bundle);
		view.getContext().startActivity(intent);
	}
}
