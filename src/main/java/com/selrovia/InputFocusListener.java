/*
 * Shows the soft keyboard when an EditText gains focus and hides it when focus leaves, using the
 * activity's InputMethodManager; other views are ignored.
 */
package com.selrovia;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class InputFocusListener implements View.OnFocusChangeListener{
	private ConversationActivity activity;
	InputFocusListener(ConversationActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if(view instanceof EditText){
			if(hasFocus){
				InputMethodManager m=(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				m.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
			}else{
				InputMethodManager m=(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				// HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED; the
				// window token names the window to hide it from.
				m.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}
