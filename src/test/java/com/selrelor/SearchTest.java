package com.selrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import com.selrovia.SearchUserActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Search: a keyword opens SearchUserActivity with it; an empty one gets the message instead. */
@RunWith(RobolectricTestRunner.class)
public final class SearchTest {
	@Test
	public void keywordOpensUserSearchEmptyOneIsRefused() {
		Search search = Robolectric.buildActivity(Search.class).setup().get();
		search.findViewById(R.id.top_next_btn).performClick();
		// A refused search starts nothing; only the alert appears.
		assertNull(shadowOf(search).getNextStartedActivity());
		assertEquals("你还没有输入要搜索的内容哦。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		((EditText) search.findViewById(R.id.username_edit)).setText("小B");
		search.findViewById(R.id.top_next_btn).performClick();
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchUserActivity.class.getName(), next.getComponent().getClassName());
		// The keyword travels as the "keyword" extra.
		assertEquals("小B", next.getStringExtra("keyword"));
	}
}
