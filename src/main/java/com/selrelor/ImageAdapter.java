/*
 * Adapter that shows a UserAlbum's photos: each view inflates the photo layout when not recycled
 * and loads the photo's URL into its icon image through Appdata.
 */
package com.selrelor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selrovia.model.Photo;

public final class ImageAdapter extends BaseAdapter {
	private Context context;
	private UserAlbum album;

	public ImageAdapter(UserAlbum album, Context context) {
		this.album = album;
		this.context = context;
	}

	public final int getCount() {
		// The count comes from imageCount rather than albumList's size, so the two must agree or
		// get(position) in getView can throw.
		return this.album.imageCount;
	}

	public final Object getItem(int position) {
		// Items and ids are both just the position.
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup arg2) {
		Photo albumImage = (Photo) this.album.albumList.get(position);
		// Recycled views are reused; a fresh one is inflated with no parent.
		if (convertView == null) {
			convertView = this.album.getLayoutInflater().inflate(
					R.layout.photo, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.icon);

		Appdata.getInstance().displayImage(albumImage.getUrl().toString(), true,
				imageView, 0);
		return convertView;
	}

}
