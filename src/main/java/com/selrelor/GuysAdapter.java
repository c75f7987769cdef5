/*
 * Lays out user entries three to a list row: getCount gives the row count, buildRow slices the
 * backing list for one row, and getView fills up to three child views of a reused or newly
 * inflated layout. setItems replaces the list contents by copying from the given list. Every row
 * reports itself disabled, so taps reach only the avatar listeners set for each entry. Slots past
 * the row's entries are blanked, so a recycled layout shows no stale user.
 */
package com.selrelor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.selrovia.model.UserAdvertisement;

import java.util.ArrayList;
import java.util.Iterator;

public final class GuysAdapter extends BaseAdapter {
	final GuysActivity activity;
	private ArrayList items;

	public GuysAdapter(GuysActivity activity) {
		this.activity = activity;
		this.items = new ArrayList();
	}

	/**
	 * Row r covers items 3r to 3r+2. With 7 items, row 2 holds only index 6, and a row past the
	 * end yields an empty GuysRow.
	 */
	private GuysRow buildRow(int row) {
		synchronized (this.items) {
			GuysRow guysRow = null;
			if (this.items != null) {
				guysRow = new GuysRow(this, row);
				int j = 0;
				for (int i = row * 3; (i < this.items.size()) && (j < 3); i++) {
					UserAdvertisement entity = (UserAdvertisement) this.items
							.get(i);
					guysRow.addEntity(entity);
					j++;
				}
			}
			return guysRow;
		}
	}

	@Override
	public final boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public final int getCount() {
		// Each row shows up to three entries
		int i = 0;
		if (this.items != null) {
			int j = this.items.size();
			if (j != 0) {
				// Rounds up: 6 items give 2 rows, 7 give 3, and an empty list gives 0.
				if (j % 3 == 0)
					i = j / 3;
				else
					i = j / 3 + 1;
			}
		}

		return i;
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
	public final int getItemViewType(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout rowLayout;

		if (convertView == null)
			rowLayout = (LinearLayout) LayoutInflater.from(this.activity)
					.inflate(R.layout.new_liner_item, parent, false);
		else
			rowLayout = (LinearLayout) convertView;
		GuysRow row = buildRow(position);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
				1.0F);

		int i = 0;
		// Child slots are reused by index. A missing slot is inflated, given equal weight and
		// appended, so the layout grows to at most three children.
		for (UserAdvertisement ua : (ArrayList<UserAdvertisement>) row.items) {
			View child = rowLayout.getChildAt(i);
			GuysEntityView entityView;
			if (child == null) {
				entityView = (GuysEntityView) LayoutInflater.from(this.activity)
						.inflate(R.layout.new_neighbor_item, rowLayout, false);
				entityView.setLayoutParams(params);
				entityView.findViews();
				rowLayout.addView(entityView);
			} else {
				entityView = (GuysEntityView) child;
			}

			entityView.avatar.setOnClickListener(new UserClickListener(this,ua));
			entityView.setBackgroundResource(R.drawable.xiangpianqiang);
			entityView.setSex(ua.isGirl(), true);

			entityView.setStarVisible(ua.isSpecial());
			entityView.setOnline(ua.isOnline(), true);

			String uaDist = new StringBuilder(String.valueOf(ua.getDistance())).toString();

			// Keeps one digit after the decimal point without rounding, so a distance printed as
			// 3.14159 shows as 3.1km.
			String distStr = uaDist.substring(0, uaDist.indexOf(".") + 2);
			entityView.setDistanceText(new StringBuilder(String.valueOf(distStr))
					.append("km").toString());

			String eventText;
			// currentUserId of -1 means no known user, so the self label can only match a real id.
			if ((this.activity.currentUserId != -1)
					&& (this.activity.currentUserId == ua.getUid())) {
				eventText = "这个是我";
			} else {
				eventText = ua.getEventText();
				if (this.activity.nearbyMode) {
					// In nearby mode only the text before the first "--" is kept, so
					// "Dinner--Friday" becomes "Dinner". Outside nearby mode the description
					// replaces the event text.
					if (eventText.indexOf("--") >= 0)
						eventText = eventText.substring(0,
								eventText.indexOf("--"));
				} else
					eventText = ua.getDescription();
			}
			entityView.setEventText(eventText);
			entityView.avatar.setVisibility(View.VISIBLE);

			String icon = ua.getIconUrl();
			Appdata.getInstance().displayImage(icon, false, entityView.avatar, R.drawable.preview_pic_loading);
 
			i++;
		}

		// Fills the remaining slots up to three as blanks, with no background, no click handler
		// and a hidden avatar, so a short row still keeps three equal columns.
		for (; i < 3; ++i) {
			View view = rowLayout.getChildAt(i);
			GuysEntityView entityView;
			if (view == null) {
				entityView = (GuysEntityView) LayoutInflater.from(
						this.activity).inflate(R.layout.new_neighbor_item,
						rowLayout, false);
				entityView.setLayoutParams(params);
				entityView.findViews();
				rowLayout.addView(entityView);
			} else {
				entityView = (GuysEntityView) view;
			}

			entityView.setBackgroundDrawable(null);
			entityView.avatar.setOnClickListener(null);

			entityView.setSex(false, false);
			entityView.setStarVisible(false);
			entityView.setOnline(false, false);

			entityView.setDistanceText("");
			entityView.setEventText("");
			entityView.avatar.setVisibility(View.INVISIBLE);
		}
		return rowLayout;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isEmpty() {
		return false;
	}

	@Override
	public final boolean isEnabled(int position) {
		return false;
	}

	/**
	 * A null argument leaves the current items as they are; otherwise the list is cleared and
	 * refilled in order. The list view is not notified here; notifyDataSetChanged is left to the
	 * caller.
	 */
	public final void setItems(ArrayList items) {
		if (items != null) {
			this.items.clear();

			Iterator iterator = items.iterator();
			while(iterator.hasNext()) {
				UserAdvertisement uex = (UserAdvertisement) iterator.next();
				this.items.add(uex);
			}

		}
	}
}
