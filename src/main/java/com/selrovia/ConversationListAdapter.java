package com.selrovia;

import android.content.Context;
import android.view.View;

import com.selrovia.model.PageResult;
import com.selrovia.service.ChatDatabase;
import com.selrovia.service.Conversation;
import com.selrelor.Appdata;
import com.selrelor.R;
import com.selrelor.util.CacheUtils;
import com.selrelor.view.BadgeView;

import java.util.ArrayList;

final class ConversationListAdapter extends com.selrovia.listview.DataHolder {
	
	private ConversationListActivity activity;
	public ConversationListAdapter(ConversationListActivity activity,Context context){
		super(context,false);
		this.activity=activity;
	}

	@Override
	public View createView() {
		View view=activity.getLayoutInflater().inflate(R.layout.juju_conversation_list_item, null);
		ConversationItemViews views=new ConversationItemViews(view);
		view.setTag(views);
		return view;
	}

	@Override
	public PageResult loadPage(int offset, int count) {
		// Offset and count are ignored: each call reads every conversation, so the whole list
		// arrives as one page.
		ArrayList<Conversation> items=ChatDatabase.loadConversations(activity.getContentResolver());
		return new PageResult(items.size(),items.size(), 1, items);
	}

	@Override
	public void onPageLoaded(int pageIndex) {
		super.onPageLoaded(pageIndex);
		activity.listView.onLoadComplete();
		Appdata.getInstance().toggleLocation(true);
	}

	@Override
	public void bindView(View view, Object item) {
		Conversation conversation=(Conversation)item;
		ConversationItemViews views=(ConversationItemViews)view.getTag();
		Appdata.getInstance().displayImage(conversation.userFace, true, views.icon, R.drawable.preview_pic_loading);
		// A recycled row may still carry a badge from another conversation, so hide it when
		// nothing is unread.
		if(conversation.unreadCount>0){
			if(views.badge==null)views.badge=new BadgeView(views.icon.getContext(),views.icon);
			views.badge.setText(String.valueOf(conversation.unreadCount));
			views.badge.show();
		}else{
			if(views.badge!=null)views.badge.hide();
		}
		views.name.setText(conversation.userName);
		// Type codes match the message view: 1 is a location, 2 a picture, 0 plain text.
		switch(conversation.type){
		case 0:
			views.info.setText(conversation.content);
			break;
		case 1:
			views.info.setText("[地图信息]");
			break;
		case 2:
			views.info.setText("[图片]");
			break;
		default:
			break;	
		}
		views.date.setText(CacheUtils.formatTime(views.date.getContext(),conversation.time));
	}

	//点击会话条目，打开会话
	@Override
	public void onItemClicked(Object item) {
		Conversation conversation=(Conversation)item;
		ConversationListActivity.openConversation(activity,conversation);
	}
	@Override
	public void loadMoreIfIdle() {
		// Offer more only after a page has loaded and it is not the last one.
		if(pageResult!=null&&!pageResult.isLastPage())activity.listView.showLoadMore();
	}
	
}
