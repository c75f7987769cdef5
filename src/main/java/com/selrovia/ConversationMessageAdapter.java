/*
 * Feeds a conversation's messages to a ListView and reads the message list and the hasHistory flag
 * straight from the activity. When hasHistory is set, position 0 is a fixed "load more" row and
 * every message shifts down by one. For that reason getCount, getItem, getItemViewType and getView
 * all apply the same offset. Own messages (direction 0) and the peer's messages use different
 * layouts. Each row's content area shows text, an image or a static map, depending on the message
 * type.
 */
package com.selrovia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.selrovia.service.MessageRecord;
import com.selrelor.Appdata;
import com.selrelor.R;

/** 会话内容Adapter */
final class ConversationMessageAdapter extends BaseAdapter {
		final ConversationActivity activity;
		private View moreView;
		private ProgressBar progressBar;
		public ConversationMessageAdapter(ConversationActivity activity){
			this.activity=activity;
			// The load-more row is inflated once and returned as-is for position 0, so it never
			// goes through the holder path.
			moreView=LayoutInflater.from(activity).inflate(R.layout.juju_click_more, null);
			progressBar=(ProgressBar)moreView.findViewById(R.id.refresh_progress);
			moreView.setOnClickListener(new LoadMoreClickListener(this));
		}
		
		@Override
		public int getCount() {
			// Example: 5 messages with hasHistory set give 6 rows, and the first is the load-more
			// row.
			return activity.hasHistory ? activity.messages.size() + 1 : activity.messages.size();
		}

		@Override
		public Object getItem(int position) {
			if(activity.hasHistory){
				return position==0 ? moreView : activity.messages.get(position-1);
			}else{
				return activity.messages.get(position);
			}
		}
		
		@Override
		public long getItemId(int position) {
			return (long)position;
		}

		public int getViewTypeCount(){
			// There are three types: 0 for own messages, 1 for peer messages and 2 for the
			// load-more row. Keeping them apart stops a recycled view of one layout from being
			// handed to a row of another.
			return 3;
		}
		
		public int getItemViewType(int position){
			if(activity.hasHistory){
				return position==0 ? 2 : (activity.messages.get(position-1).direction==0 ? 0 : 1);
			}else{
				return activity.messages.get(position).direction==0 ? 0 : 1;
			}
			
		}
		
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			MessageRecord message;
			if(activity.hasHistory){
				if(position==0)return moreView;
				message=activity.messages.get(position-1);
			}else{
				message=activity.messages.get(position);
			}
			
			// A recycled view already carries a MessageViewHolder for the right layout, because
			// the ListView only recycles views within the same view type.
			if(view==null){
				if(getItemViewType(position)==0){
					view=activity.getLayoutInflater().inflate(R.layout.juju_conversation_me_item, null);
				}else{
					view=activity.getLayoutInflater().inflate(R.layout.juju_conversation_he_item, null);
				}
				view.setTag(new MessageViewHolder(view));
			}
			
			MessageViewHolder holder=(MessageViewHolder)view.getTag();
			// Storing the message on the holder lets the map and image click listeners read the
			// current message when clicked.
			holder.message=message;
			
			holder.timeView.setText(com.selrelor.util.CacheUtils.formatTime(activity, message.time));
			// Distance is in metres and shown in km, cut to at most two decimals. Example: 1234
			// gives "1.234"; 5 minus the dot index 1 is 4, which exceeds 3, so it becomes "1.23".
			// 500 gives "0.5" and is kept.
			String distance=String.valueOf(1.0*message.distance/1000);
			distance=(distance.length()-distance.indexOf(".")>3) ? distance.substring(0, distance.indexOf(".")+3) : distance;
			holder.distanceView.setText(distance+" km");
			// findViewById returns null when the inflated layout has no view with that id, so the
			// state view is guarded.
			if(holder.stateView!=null){
				if(message.state==1){
					holder.stateView.setImageResource(R.drawable.msg_state_failed);
				}else if(message.state==0){
					holder.stateView.setImageResource(R.drawable.msg_state_new);
				}else if(message.state==4){
					holder.stateView.setImageResource(R.drawable.msg_state_read);
				}else{
					// Any other state clears the icon, so a recycled row does not keep the
					// previous message's state.
					holder.stateView.setImageDrawable(null);
				}	
			}
			
			switch(message.type){
			 case 1:
				 holder.msgView.setVisibility(View.GONE);
				 holder.picView.setVisibility(View.GONE);
				 holder.mapView.setVisibility(View.VISIBLE);
				 // Type 1 content is "latitude,longitude" split at the first comma; the map URL
				 // lists longitude first for the marker.
				 String latitude=message.content.substring(0,message.content.indexOf(","));
				 String longitude=message.content.substring(message.content.indexOf(",")+1,message.content.length());
				 String mapUrl="http://api.map.baidu.com/staticimage?width=300&height=200&zoom=16&markers="+longitude+","+latitude+"&markerStyles=l,a";
				 Appdata.getInstance().displayImage(mapUrl, false, holder.mapView, R.drawable.default_big_img);
				 break;
			 case 2:
				 holder.msgView.setVisibility(View.GONE);
				 holder.picView.setVisibility(View.VISIBLE);
				 holder.mapView.setVisibility(View.GONE);
				 Appdata.getInstance().displayImage(message.content, false, holder.picView, R.drawable.default_big_img);
				 break;
			 default:
				 holder.msgView.setVisibility(View.VISIBLE);
				 holder.picView.setVisibility(View.GONE);
				 holder.mapView.setVisibility(View.GONE);
				 holder.msgView.setText(message.content);
				 break;
		 	}
			// Direction 0 shows the signed-in user's avatar; other messages show the peer avatar
			// held by the activity.
			if(message.direction==0){
				Appdata.getInstance().displayImage(Appdata.getInstance().getCurrentUser().getAvatar().toString(), true, holder.icon, R.drawable.avter_photo);
			}
			else{
				Appdata.getInstance().displayImage(activity.peerAvatar, true, holder.icon, R.drawable.avter_photo);	
			}
			return view;
		}
	}
