package com.selrelor;

import static com.selrelor.HomeActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selrelor.stub.ApiServer;
import com.selrovia.core.ApiClient;
import com.selrovia.core.SessionManager;
import com.selrovia.model.RelationInfo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The user card: relation icons, the photo flow, invite / follow / block and their undo on the server. */
@RunWith(RobolectricTestRunner.class)
public final class CircleViewFlowActivityTest {
	/**
	 * A base-36 nanoTime stamp, so seeded emails differ between runs.
	 */
	private static final String STAMP = Long.toString(System.nanoTime(), 36);
	private static int me;
	private static int him;

	@Before
	public void seed() throws Exception {
		ApiServer.start();
		// Static ids: users and photos are seeded once per JVM, and later setups only log in as me
		// again.
		if (me != 0) {
			SessionManager.getInstance().setCurrentUser(ApiClient.getUser(me, null));
			return;
		}
		me = ApiServer.addUser("card" + STAMP + "@a.example", "pw", "我", "2", "1990-01-01", 39.9, 116.4);
		him = ApiServer.addUser("cardh" + STAMP + "@a.example", "pw", "他", "1", "1990-01-01", 39.9, 116.4);
		// addPhoto takes no user id, so the session switches to him for the uploads and then back
		// to me.
		SessionManager.getInstance().setCurrentUser(ApiClient.getUser(him, null));
		final ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A blank 40×30 JPEG uploaded twice gives the two pages that open() waits for.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		ApiClient.addPhoto(jpeg.toByteArray());
		ApiClient.addPhoto(jpeg.toByteArray());
		SessionManager.getInstance().setCurrentUser(ApiClient.getUser(me, null));
	}

	private static CircleViewFlowActivity open() throws Exception {
		final Intent intent = new Intent().putExtra("uid", him).putExtra("myuid", me).putExtra("userName", "他")
				.putExtra("isGirl", false).putExtra("distance", 1.5).putExtra("event", "喝喝咖啡");
		final CircleViewFlowActivity card = Robolectric.buildActivity(CircleViewFlowActivity.class, intent).setup().get();
		// A count of 2 matches the two photos seeded for him.
		waitFor(() -> card.relationsLoaded && card.relations != null && card.flowAdapter.getCount() == 2);
		return card;
	}

	private static int icon(final ImageView view) {
		// Identifies the shown icon by the drawable resource it was created from.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static RelationInfo relation() throws Exception {
		// Assumes the server returns at least one relation for him.
		return (RelationInfo) ApiClient.getRelations(him).get(0);
	}

	@Test
	public void cardShowsPhotosAndTogglesRelationsOnTheServer() throws Exception {
		final CircleViewFlowActivity card = open();
		assertEquals(R.drawable.icon_yueta_bog, icon(card.inviteButton));
		assertEquals(R.drawable.icon_guanzhu, icon(card.followButton));
		assertEquals(R.drawable.icon_jujue, icon(card.blockButton));

		final CircleEntityView page = (CircleEntityView) ((ViewGroup) card.findViewById(R.id.circle_flow)).getChildAt(0);
		waitFor(() -> page.imageView.getDrawable() instanceof BitmapDrawable);
		// The page's entity is done only once its bitmap is shown.
		assertTrue(page.entity.isDone());
		// Each tap on a page toggles the title bar, tab bar and back button together.
		page.performClick();
		assertEquals(View.GONE, card.titleBar.getVisibility());
		assertEquals(View.GONE, card.tabBar.getVisibility());
		assertEquals(View.GONE, card.backButton.getVisibility());
		page.performClick();
		assertEquals(View.VISIBLE, card.titleBar.getVisibility());
		assertEquals(View.VISIBLE, card.tabBar.getVisibility());
		assertEquals(View.VISIBLE, card.backButton.getVisibility());

		card.inviteButton.performClick();
		waitFor(() -> card.invited);
		assertEquals(R.drawable.icon_yiyueta_boy, icon(card.inviteButton));
		assertEquals("你邀请了他", relation().getInviteState().toString());
		// A second tap on invite undoes it on the server.
		card.inviteButton.performClick();
		waitFor(() -> !card.invited);
		assertEquals("没有关注", relation().getInviteState().toString());

		card.followButton.performClick();
		waitFor(() -> card.following);
		assertEquals(R.drawable.icon_yiguanzhu, icon(card.followButton));
		assertEquals("你关注了他", relation().getFollowState().toString());

		card.blockButton.performClick();
		// Blocking asks for confirmation, and only the positive button blocks; unblocking below
		// happens without a dialog.
		final AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> card.blocked);
		assertEquals(R.drawable.icon_yijujue, icon(card.blockButton));
		assertEquals("你拉黑了他", relation().getBlockState().toString());

		card.findViewById(R.id.circle_per).performClick();
		final Intent per = shadowOf(card).getNextStartedActivity();
		assertEquals(PerActivity.class.getName(), per.getComponent().getClassName());
		assertEquals(him, per.getIntExtra("uid", 0));

		// a card opened on a followed and blocked user undoes both
		final CircleViewFlowActivity again = open();
		assertEquals(R.drawable.icon_yiguanzhu, icon(again.followButton));
		again.followButton.performClick();
		waitFor(() -> !again.following);
		assertEquals("没有关注", relation().getFollowState().toString());
		again.blockButton.performClick();
		waitFor(() -> !again.blocked);
		assertEquals(R.drawable.icon_jujue, icon(again.blockButton));
		assertEquals("没有拉黑", relation().getBlockState().toString());
	}
}
