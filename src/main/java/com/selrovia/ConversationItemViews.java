/*
 * Looks up a conversation row's avatar, name, info and date views once by id, so a list can reuse
 * them when it binds rows.
 */
package com.selrovia;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.R;
import com.selrelor.view.BadgeView;

public final class ConversationItemViews {
	/**
	 * The constructor does not set it, so it stays null unless assigned elsewhere.
	 */
	BadgeView badge; 
	public ImageView icon;//用户头像
	public TextView name;//用户名
	public TextView info;//会话信息
	public TextView date;//消息时间
	public ConversationItemViews(View view){
		icon=(ImageView)view.findViewById(R.id.icon);
		name=(TextView)view.findViewById(R.id.name);
		date=(TextView)view.findViewById(R.id.date);
		info=(TextView)view.findViewById(R.id.info);
	}
}
