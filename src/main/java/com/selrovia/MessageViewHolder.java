/*
 * Caches the views of one message row and wires the map and picture views to open the location or
 * the full image. Both listeners read the holder's message field at click time, so the adapter
 * must set it on every bind.
 */
package com.selrovia;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrovia.service.MessageRecord;
import com.selrelor.R;

final class MessageViewHolder
{
	MessageRecord message;
	ImageView icon;
	ImageView stateView;
	TextView timeView;
	TextView distanceView;
	TextView msgView;
	ImageView picView;
	ImageView mapView;
	
	public MessageViewHolder(View v)
	{
		icon=(ImageView)v.findViewById(R.id.icon);
		stateView=(ImageView)v.findViewById(R.id.state);
		timeView=(TextView)v.findViewById(R.id.time);
		distanceView=(TextView)v.findViewById(R.id.distance);
		msgView=(TextView)v.findViewById(R.id.msg);
		picView=(ImageView)v.findViewById(R.id.pic);
		mapView=(ImageView)v.findViewById(R.id.map);
		//给位置信息添加点击监听事件
		mapView.setOnClickListener(new MapClickListener(this));
		//为图片添加点击监听事件
		picView.setOnClickListener(new ImageClickListener(this));
	}
}
