package com.selrelor;

import static com.selrelor.HomeActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.selrelor.component.PreviewView;
import com.selrelor.stub.ApiServer;
import com.selrovia.TopBar;
import com.selrovia.core.ApiClient;
import com.selrovia.core.SessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The album opened from the own profile: upload, set as avatar, view, delete; the camera choice. */
@RunWith(RobolectricTestRunner.class)
public final class UserAlbumTest {
	private int me;
	private String email;
	private PersonActivity person;

	@Before
	public void login() throws Exception {
		ApiServer.start();
		// nanoTime keeps the email unique on the stub server, which all tests share.
		email = "album" + System.nanoTime() + "@p.example";
		me = ApiServer.addUser(email, "pw", "相册", "1", "1990-01-01", 39.9, 116.4);
		SessionManager.getInstance().setCurrentUser(ApiClient.getUser(me, null));
		person = Robolectric.buildActivity(PersonActivity.class).setup().get();
	}

	private UserAlbum openAlbum() {
		person.findViewById(R.id.pc_button_touxiang).performClick();
		// The avatar button starts the album for a result, so its intent comes from the profile's
		// started-for-result queue.
		return Robolectric.buildActivity(UserAlbum.class, shadowOf(person).getNextStartedActivityForResult().intent).setup().get();
	}

	/**
	 * choice is the item index in the add-photo dialog: 0 picks from the gallery and 1 takes a
	 * picture, as the tests use them.
	 */
	private static IntentForResult addPhoto(final UserAlbum album, final int choice) {
		((TopBar) album.findViewById(R.id.top_bar)).getRightButton().performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		return shadowOf(album).getNextStartedActivityForResult();
	}

	/**
	 * Always acts on the first grid item. action is the item index in the photo dialog: 0 deletes,
	 * 1 sets as avatar, 2 views.
	 */
	private static void photoAction(final UserAlbum album, final int action) {
		((GridView) album.findViewById(R.id.PhoneImageGrid)).performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
	}

	private List<Map<String, Object>> myPhotos() {
		final List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		for (final Map<String, Object> photo : ApiServer.photos()) {
			// The stub server holds every test's photos, so only this user's are kept. The boxed
			// userID is compared with the autoboxed int me.
			if (photo.get("userID").equals(me)) {
				mine.add(photo);
			}
		}
		return mine;
	}

	@Test
	public void uploadSetAvatarViewAndDeleteReachTheServer() throws Exception {
		final UserAlbum album = openAlbum();
		assertEquals(0, album.imageCount);

		final IntentForResult pick = addPhoto(album, 0);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		final File jpeg = new File(album.getCacheDir(), "pick.jpg");
		try (FileOutputStream out = new FileOutputStream(jpeg)) {
			Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
		// The upload finishes off the main thread; waitFor idles the looper until the grid count
		// changes.
		waitFor(() -> album.imageCount == 1);
		assertEquals(1, myPhotos().size());
		final String url = (String) myPhotos().get(0).get("url");

		photoAction(album, 1);
		assertEquals(url, ApiServer.user(email).get("profileImageUrl"));
		assertEquals(url, SessionManager.getInstance().getCurrentUser().getAvatarUrl().toString());

		photoAction(album, 2);
		final Intent view = shadowOf(album).getNextStartedActivity();
		assertEquals(ViewImages.class.getName(), view.getComponent().getClassName());
		assertEquals(url, view.getStringExtra("url"));

		photoAction(album, 0);
		// Deleting asks for confirmation first; nothing is removed until the positive button is
		// pressed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> album.imageCount == 0);
		assertTrue(myPhotos().isEmpty());

		((TopBar) album.findViewById(R.id.top_bar)).getLeftButton().performClick();
		// Leaving by the back button finishes the album with result code 500, which this test
		// checks as is.
		assertEquals(500, shadowOf(album).getResultCode());
		assertTrue(album.isFinishing());
	}

	/** Stand-in for the system MediaStore's scan_file call: starting a capture turns a file:// EXTRA_OUTPUT into its uri. */
	public static final class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(final String method, final String path, final Bundle extras) {
			final Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as loaded.
			return true;
		}

		@Override
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(Uri u) {
			return null;
		}

		@Override
		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		@Override
		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void cameraChoiceTakesThePictureWithTakePhotoActivityAndReturns() {
		// Registered under the MediaStore authority, so the app's call to the media store reaches
		// MediaScanner.
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
		final UserAlbum album = openAlbum();
		final IntentForResult capture = addPhoto(album, 1);
		// 10000001 is the request code the album uses for the camera; the result must come back
		// under it.
		assertEquals(10000001, capture.requestCode);
		assertEquals(TakePhotoActivity.class.getName(),
				album.getPackageManager().resolveActivity(capture.intent, 0).activityInfo.name);

		// Set up with the capture intent, TakePhotoActivity finishes at once. It returns the
		// picture bytes under TAKEPHOTO and writes the EXTRA_OUTPUT file.
		final TakePhotoActivity camera = Robolectric.buildActivity(TakePhotoActivity.class, capture.intent).setup().get();
		assertTrue(camera.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		assertNotNull(shadowOf(camera).getResultIntent().getByteArrayExtra("TAKEPHOTO"));
		final Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertTrue(new File(output.getPath()).exists());

		final PreviewView preview = (PreviewView) ((FrameLayout) camera.findViewById(R.id.preview)).getChildAt(0);
		preview.surfaceDestroyed(preview.getHolder()); // to the background and back
		preview.surfaceCreated(preview.getHolder());
		// After the surface is destroyed and created again, the preview must hold a camera that is
		// open, not the released one.
		assertFalse(shadowOf(preview.camera).isReleased());
	}
}
