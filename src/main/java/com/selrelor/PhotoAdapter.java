package com.selrelor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selrovia.model.Photo;

public final class PhotoAdapter extends BaseAdapter {
	private Context context;
	private RegUpphoto upphoto;

	public PhotoAdapter(RegUpphoto upphoto, Context context) {
		this.upphoto = upphoto;
		this.context = context;
	}

	/**
	 * The count comes from photoCount, but getView indexes photos by position, so photoCount must
	 * not exceed photos.size().
	 */
	public final int getCount() {
		return this.upphoto.photoCount;
	}

	public final Object getItem(int position) {
		// Item and id are both just the position.
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		Photo photo = (Photo) this.upphoto.photos.get(position);
		if (convertView == null) {
			convertView = this.upphoto.getLayoutInflater().inflate(R.layout.photo, null);
		}
		// The image is set on every bind, so a recycled cell gets the photo for its new position.
		Appdata.getInstance().displayImage(photo.getUrl().toString(), true,
				(ImageView) convertView.findViewById(R.id.icon), 0);
		return convertView;
	}
}
