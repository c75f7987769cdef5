/*
 * Handles a choice from a conversation's option dialog: index 0 deletes the conversation, index 1
 * opens it, and any other index only closes the dialog.
 */
package com.selrovia;

import android.content.DialogInterface;

import com.selrovia.service.Conversation;

final class ConversationActionListener implements android.content.DialogInterface.OnClickListener{
	private ConversationLongClickListener owner;
	/**
	 * Must be a Conversation, because onClick casts it for both actions.
	 */
	private final Object entry;
	ConversationActionListener(ConversationLongClickListener owner,Object o){
		this.owner=owner;
		this.entry=o;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch(which){
		case 0:	ConversationListActivity.deleteConversation(owner.activity,(Conversation)entry);break;
		case 1: ConversationListActivity.openConversation(owner.activity,(Conversation)entry);break;
		default: break;
		}
		dialog.dismiss();
	}
}
