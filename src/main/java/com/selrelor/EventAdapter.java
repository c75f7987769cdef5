package com.selrelor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public final class EventAdapter extends BaseAdapter
{

	public EventAdapter(Event event, Context context)
	{
		this.event = event;
		inflater = (LayoutInflater)context.getSystemService("layout_inflater");
	}

	/**
	 * The count comes from the static Event.imageUrls, not from the event given here.
	 */
	public final int getCount()
	{
		return Event.imageUrls.length;
	}

	public final Object getItem(int position)
	{
		return Integer.valueOf(position);
	}

	public final long getItemId(int position)
	{
		return (long) position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View view;
		// the flow hands back the page it showed, whichever layout that was
		int layout = position == 1 ? R.layout.event_item2 : R.layout.event_item;
		// Page 1 uses its own layout, so a recycled view is reused only when its tag matches the
		// layout being asked for.
		if(convertView == null || !Integer.valueOf(layout).equals(convertView.getTag()))
		{
			view = inflater.inflate(layout, null);
			view.setTag(layout);
		}
		else
			view = convertView;
		return view;
	}

	private Event event;
	private LayoutInflater inflater;
}
