/*
 * Opens GuysActivity for one tag when a view is tapped, passing the tag's name and its numeric id
 * as string extras.
 */
package com.selrelor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrovia.model.TagInfo;

final class AdvItemClickListener implements View.OnClickListener
{

	AdvItemClickListener(HomeActiveAdapter adapter, TagInfo item) {
		this.owner = adapter;
		this.item = item;
	}
	
	private final TagInfo item;
	private HomeActiveAdapter owner;
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent(owner.activity, GuysActivity.class);
    	Bundle b = new Bundle();
    	b.putString("tag", this.item.getName());
    	// String concatenation turns the id into text, so an id of 42 travels as "42" under the
    	// key tagid.
    	b.putString("tagid", "" + this.item.getId());
    	i.putExtras(b);
    	this.owner.activity.startActivity(i);
	}

}
