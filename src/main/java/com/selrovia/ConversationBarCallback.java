/*
 * Opens the conversation peer's profile, first fetching it through PeerProfileTask when the
 * activity holds no user; onFinish closes the activity.
 */
package com.selrovia;

final class ConversationBarCallback implements LoadCallback{

	final ConversationActivity activity;
	
	ConversationBarCallback(ConversationActivity activity){
		this.activity=activity;
	}
	
	@Override
	public final void loadData() {
		if(activity.user!=null){
			Navigator.openUser(activity,activity.user);
		}else{
			//没有用户数据时先获取
			new PeerProfileTask(this,activity,"获取用户数据中...").execute();
		}
	}
	@Override
	public final void onFinish() {
		activity.finish();
	}
}
