package com.selrovia;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.selrovia.core.AsyncDialogTask;
import com.selrovia.core.ChatManager;
import com.selrovia.core.SessionManager;
import com.selrovia.model.User;
import com.selrovia.service.ChatDatabase;
import com.selrovia.service.MessageRecord;
import com.selrovia.service.SelrelorProvider;
import com.selrovia.service.XmppMessage;
import com.selrelor.R;
import com.selrelor.api.ServiceClient;
import com.selrelor.error.ApiException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** 聊天界面: 与 jid 的消息记录, 发送文字/位置/图片 */
public final class ConversationActivity extends Activity {
	User user;
	EditText inputEdit;
	boolean hasHistory;
	List<MessageRecord> messages = new ArrayList<MessageRecord>();
	String peerAvatar;
	String peerName;
	String jid;
	Uri imageUri;
	/**
	 * Grows by 20 per "more" tap and is kept for the activity's lifetime.
	 */
	private int shownCount = 20;
	private ListView listView;
	private ConversationMessageAdapter adapter;
	private MessageObserver observer;

	public static void start(Context context, String jid, String name, String avatar) {
		Intent intent = new Intent(context, ConversationActivity.class);
		intent.putExtra("jid", jid);
		intent.putExtra("username", name);
		intent.putExtra("userface", avatar);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.juju_conversation);
		Bundle extras = getIntent().getExtras();
		jid = extras.getString("jid");
		peerName = extras.getString("username");
		peerAvatar = extras.getString("userface");
		if (savedInstanceState != null)
			imageUri = savedInstanceState.getParcelable("imageUri");
		TopBar topBar = (TopBar) findViewById(R.id.top_bar);
		topBar.getLeftButton().setVisibility(View.VISIBLE);
		topBar.getRightButton().setVisibility(View.VISIBLE);
		topBar.getRightButton().setText("资料");
		topBar.getTitleView().setText(peerName);
		topBar.setCallback(new ConversationBarCallback(this));
		adapter = new ConversationMessageAdapter(this);
		listView = (ListView) findViewById(R.id.message_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FailedMessageClickListener(this));
		inputEdit = (EditText) findViewById(R.id.input_edit);
		inputEdit.setOnFocusChangeListener(new InputFocusListener(this));
		findViewById(R.id.send_button).setOnClickListener(new SendClickListener(this));
		findViewById(R.id.attach_button).setOnClickListener(new AttachMenuClickListener(this));
		observer = new MessageObserver(this, new Handler());
	}

	@Override
	protected void onResume() {
		super.onResume();
		ChatManager.getInstance().setNotifyEnabled(true, jid);
		// The observer is registered only while visible and is removed again in onPause.
		getContentResolver().registerContentObserver(SelrelorProvider.CHAT_SESSION_URI, false, observer);
		loadMessages(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ChatManager.getInstance().setNotifyEnabled(true, null);
		getContentResolver().unregisterContentObserver(observer);
		// Clears this conversation's unread count when leaving the screen.
		markRead();
	}

	private void markRead() {
		ContentValues values = new ContentValues();
		values.put("unread_count", 0);
		ChatDatabase.update(getContentResolver(), values, jid);
	}

	/** 载入最近的消息; older 时多载入一页更早的 */
	final void loadMessages(boolean older) {
		if (older)
			shownCount += 20;
		ArrayList<MessageRecord> all = ChatDatabase.loadMessages(getContentResolver(), jid);
		// E.g. with 45 stored and shownCount 20, items 25..44 are shown and hasHistory is true.
		// After one "more", 5..44 are shown.
		hasHistory = all.size() > shownCount;
		messages = all.subList(Math.max(0, all.size() - shownCount), all.size());
		adapter.notifyDataSetChanged();
		// Only a fresh load jumps to the newest message, so loading older messages keeps the
		// scroll position.
		if (!older)
			listView.setSelection(adapter.getCount() - 1);
		markRead();
	}

	/** 发送 (id 不为 0 时重发该条失败的消息) */
	final void sendMessage(int type, String content, int id) {
		if (id != 0)
			getContentResolver().delete(SelrelorProvider.CHAT_SESSION_URI, "_id = " + id, null);
		User me = SessionManager.getInstance().getCurrentUser();
		XmppMessage message = new XmppMessage();
		message.jid = jid;
		message.body = content;
		message.type = type;
		// The user fields describe the peer; the sender fields describe the current user.
		message.userName = peerName;
		message.userFace = peerAvatar;
		message.senderName = me.getName();
		message.senderFace = me.getAvatar().toString();
		ChatManager.getInstance().queueMessage(message);
		// Only text (type 0) clears the input. Type 1 is location, type 2 an image URL.
		if (type == 0)
			inputEdit.setText("");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("imageUri", imageUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK)
			return;
		final byte[] bytes;
		try {
			// Request code 1 reads the camera output from imageUri; request code 2 reads the
			// picked content Uri.
			InputStream in = getContentResolver().openInputStream(requestCode == 1 ? imageUri : data.getData());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// The whole image is read into memory before uploading.
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			in.close();
			bytes = out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		new AsyncDialogTask(this, "上传图片中...", null) {
			protected Object runTask() throws ApiException {
				try {
					return new JSONObject(ServiceClient.uploadPhoto(bytes)).getJSONObject("responseData").getString("url");
				} catch (org.json.JSONException e) {
					throw new ApiException(e);
				}
			}

			protected void onResult(Object url) {
				// Nothing is sent when no URL comes back.
				if (url != null)
					sendMessage(2, (String) url, 0);
			}
		}.execute();
	}
}
