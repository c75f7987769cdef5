/*
 * Adapter for the photo pages of a CircleViewFlowActivity; it reads and writes that activity's
 * fields instead of keeping its own list. The constructor replaces activity.cachedPhotos with a
 * new empty list, so getCount reports pages only after photos are added to it. getView shows the
 * placeholder first. It then draws a bitmap from the shared soft-reference cache keyed by local
 * path, decoding and caching it on a miss, or lets the view load the entry when no local file
 * exists.
 */
package com.selrelor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selrelor.util.CacheUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public final class CircleAdapter extends BaseAdapter {
	final CircleViewFlowActivity activity;
	private LayoutInflater inflater;

	public CircleAdapter(CircleViewFlowActivity activity, Context context) {

		this.activity = activity;
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		this.inflater = (LayoutInflater) context
				.getSystemService("layout_inflater");
		this.activity.cachedPhotos = new ArrayList();
	}

	@Override
	public final int getCount() {
		Log.i("CircleHandler", "size = " + this.activity.photoUrls.size());
		return this.activity.cachedPhotos.size();
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		CachedFile file = (CachedFile) this.activity.cachedPhotos.get(position);
		CircleEntityView entityView;
		// Only newly inflated views get initView and a tap callback; recycled views keep those
		// from when they were created.
		if (convertView == null) {
			entityView = (CircleEntityView) this.inflater.inflate(
					R.layout.image_itemnet, null);
			entityView.initView(this.activity.screenWidth,
					this.activity.screenHeight,
					CircleViewFlowActivity.getPlaceholderDrawable(this.activity).getMinimumWidth());
			entityView.tapCallback = new ToggleVisibilityListener(this);
		} else {
			entityView = (CircleEntityView) convertView;
		}

		// Set before any branch, so a recycled view never keeps the previous page's image while
		// this one loads.
		entityView.showDrawable(CircleViewFlowActivity.getPlaceholderDrawable(this.activity));
		if (!file.isFromCache()) {
			if (file.hasLocalFile()) {
				if (file.getLocalPath() != null) {
					// The garbage collector may have cleared the SoftReference, so both the map
					// entry and its referent are checked.
					if ((CircleViewFlowActivity.bitmapCache.get(file.getLocalPath()) != null) && (((SoftReference) CircleViewFlowActivity.bitmapCache.get(file.getLocalPath())).get() != null)) {
						entityView.showBitmap((Bitmap) ((SoftReference) CircleViewFlowActivity.bitmapCache.get(file.getLocalPath())).get());
						file.markDone();
					} else {
						// On a miss the file is decoded scaled to the screen size, and its soft
						// reference is stored under the same path for later pages.
						this.activity.softImageRef = new SoftReference(
								CacheUtils.decodeBitmap(file.getLocalPath(),
										this.activity.screenWidth,
										this.activity.screenHeight));

						if (this.activity.softImageRef.get() != null) {
							entityView.showBitmap((Bitmap) this.activity.softImageRef.get());
							CircleViewFlowActivity.bitmapCache.put(file.getLocalPath(),
									this.activity.softImageRef);
							file.markDone();
						} else {
							Log.i("BigMap",
									"softBitmap.get() == null  entity.getUrl() = "
											+ file.getUrl());
						}
					}
				} else {
					Log.i("BigMap", "entity.getPath() == null  entity.getUrl() = "
							+ file.getUrl());
				}
			} else {
				// With no local copy, the view loads this entry's image itself.
				entityView.loadEntityImage(file);
			}
		}
		return entityView;
	}
}
