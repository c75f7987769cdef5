package com.selrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.selrelor.Appdata;
import com.selrelor.MyMapView;
import com.selrelor.PerActivity;
import com.selrelor.R;
import com.selrelor.SelrelorTabActivity;
import com.selrelor.Setting;
import com.selrelor.UserAlbumTest;
import com.selrelor.ViewImages;
import com.selrelor.stub.ApiServer;
import com.selrelor.view.BadgeView;
import com.selrovia.core.ChatManager;
import com.selrovia.core.ChatPacket;
import com.selrovia.core.SessionManager;
import com.selrovia.service.ChatDatabase;
import com.selrovia.service.Conversation;
import com.selrovia.service.MessageRecord;
import com.selrovia.service.SelrelorService;
import com.selrovia.util.PasswordHasher;
import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.ChatState;
import org.jivesoftware.smackx.packet.ChatStateExtension;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Chat through prosody: the app's user (ChatManager, SelrelorService) and a peer that is a plain Smack client. */
@RunWith(RobolectricTestRunner.class)
public final class ChatTest {
	/**
	 * The avatar URL the peer sends as userface, and the one the stored conversation must keep.
	 */
	private static final String FACE = "http://img.service.example/avatar/assistant.jpg";
	private int me;
	private int peer;
	private String peerJid;
	private XMPPConnection peerConnection;
	private PacketCollector fromApp;
	private ServiceController<SelrelorService> service;
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/**
	 * Waits up to 10 s, polling every 20 ms. The main looper is idled on each pass so posted
	 * callbacks run; otherwise the test fails with "timed out".
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** a stub-server user logged in through the app, which creates the XMPP account (ids a stale account holds are passed over) */
	private static int login(String name) throws Exception {
		// Retries with a new stub user until an XMPP login as its id works. Only XMPPException is
		// swallowed, so other failures still fail setup.
		for (;;) {
			String email = "c" + System.nanoTime() + "@example.com";
			int id = ApiServer.addUser(email, "chatpw", name, "1", "1990-01-01", 39.9, 116.4);
			SessionManager.getInstance().login(email, "chatpw");
			try {
				// The connection only proves that the login works and is closed at once.
				connect(id).disconnect();
				return id;
			} catch (org.jivesoftware.smack.XMPPException stale) {
			}
		}
	}

	private static XMPPConnection connect(int user) throws Exception {
		XMPPConnection c = new XMPPConnection(new ConnectionConfiguration("chat.service.example", 5222));
		c.connect();
		// The XMPP password is the hash of the app password, and the resource is "test".
		c.login(String.valueOf(user), PasswordHasher.hash("chatpw"), "test");
		return c;
	}

	@Before
	public void setUp() throws Exception {
		ApiServer.start();
		Appdata app = Appdata.getInstance(); // as the splash screen and a location fix set them before a login
		app.setPhoneDeviceId("device");
		app.setChannelTag("selrelor_test_101");
		app.setStoreChannel("test");
		app.setLatitude("39.9");
		app.setLongitude("116.4");
		for (String cached : new String[] { "cpref", "notificationManager" }) { // the singleton outlives this test's Application
			// The private fields are nulled by name. A renamed field in ChatManager makes setup
			// fail with NoSuchFieldException.
			java.lang.reflect.Field field = ChatManager.class.getDeclaredField(cached);
			field.setAccessible(true);
			field.set(ChatManager.getInstance(), null);
		}
		// The peer logs in first and then this user. Each login replaces the session, so the
		// session ends as me.
		peer = login("小乙");
		me = login("小甲");
		peerJid = peer + "@chat.service.example";
		peerConnection = connect(peer);
		// The collector is made before the app sends anything, so no packet is missed. It takes
		// every Message, bodiless chat states included.
		fromApp = peerConnection.createPacketCollector(new PacketTypeFilter(Message.class));
		// The service is only created here; the chat starts in startChat through startCommand.
		service = Robolectric.buildService(SelrelorService.class).create();
	}

	@After
	public void tearDown() throws Exception {
		// The service is destroyed and the looper idled before the accounts go, so the app does
		// not act on a vanishing account. A new connection as me is needed to delete my account.
		service.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		peerConnection.getAccountManager().deleteAccount();
		peerConnection.disconnect();
		XMPPConnection mine = connect(me);
		mine.getAccountManager().deleteAccount();
		mine.disconnect();
	}

	private void startChat() throws Exception {
		service.startCommand(0, 1);
		// The 600 ms idle advances the delayed posts that start the connection; then waitFor holds
		// until ChatManager reports it is connected.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		waitFor(() -> ChatManager.getInstance().isConnected());
	}

	private ActivityController<ConversationActivity> chatWithPeer() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class);
		intent.putExtra("jid", peerJid).putExtra("username", "小乙").putExtra("userface", FACE);
		return Robolectric.buildActivity(ConversationActivity.class, intent).setup();
	}

	private ConversationActivity open() {
		return chatWithPeer().get();
	}

	private Message nextFromApp() throws Exception {
		Message[] got = new Message[1];
		// The one-element array lets the lambda keep the packet it polled.
		waitFor(() -> (got[0] = (Message) fromApp.pollResult()) != null);
		return got[0];
	}

	private void peerSends(String body) {
		// Addressed to this user's jid with content type "0", the type outgoing text carries.
		// Latitude 39.91 differs from the app's 39.9, so the stored conversation shows that the
		// sender's value was kept.
		ChatPacket packet = new ChatPacket(me + "@chat.service.example", Message.Type.chat);
		packet.setBody(body);
		packet.setContentType("0");
		packet.setUserName("小乙");
		packet.setUserFace(FACE);
		packet.setLatitude("39.91");
		packet.setLongitude("116.4");
		peerConnection.sendPacket(packet);
	}

	private List<MessageRecord> rows() {
		return ChatDatabase.loadMessages(resolver, peerJid);
	}

	/**
	 * Depth-first search that includes root itself. It returns the first view of the type, or null
	 * when there is none.
	 */
	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root))
			return type.cast(root);
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void textArrivesAtPeerWithItsFieldsIsStoredSentThenReadAndLogoutStopsChat() throws Exception {
		startChat();
		ConversationActivity chat = open();
		chat.inputEdit.setText("你好");
		chat.findViewById(R.id.send_button).performClick();
		Message got = nextFromApp();
		assertEquals("你好", got.getBody());
		assertEquals("0", got.getProperty("type"));
		assertEquals("小甲", got.getProperty("username"));
		assertEquals(SessionManager.getInstance().getCurrentUser().getAvatar().toString(), got.getProperty("userface"));
		assertEquals(39.9, Double.parseDouble((String) got.getProperty("lat")), 1e-6);
		assertEquals(116.4, Double.parseDouble((String) got.getProperty("lng")), 1e-6);
		// The sent time is in milliseconds and must lie within a minute of the test's clock.
		assertTrue(Math.abs(Long.parseLong((String) got.getProperty("time")) - System.currentTimeMillis()) < 60000);
		waitFor(() -> rows().size() == 1 && chat.messages.size() == 1);
		MessageRecord row = rows().get(0);
		// Row state is 0 after a send succeeds, 1 after it fails (see the offline test) and 4 once
		// the peer is active. Direction 0 is outgoing and 1 incoming.
		assertEquals(0, row.state);
		assertEquals(0, row.direction);
		assertEquals("", chat.inputEdit.getText().toString());
		Conversation conversation = ChatDatabase.findByUserId(resolver, peerJid);
		assertEquals("你好", conversation.content);
		assertEquals("小乙", conversation.userName);
		assertEquals(FACE, conversation.userFace);

		// A bodiless active chat state from the peer marks the sent row as read (state 4) without
		// adding a row.
		Message active = new Message(me + "@chat.service.example", Message.Type.chat);
		active.addExtension(new ChatStateExtension(ChatState.active));
		peerConnection.sendPacket(active);
		waitFor(() -> rows().get(0).state == 4);
		assertEquals(1, rows().size());

		// Destroying the service disconnects the chat. A new service is then built so that
		// tearDown has one to destroy.
		service.destroy();
		assertFalse(ChatManager.getInstance().isConnected());
		service = Robolectric.buildService(SelrelorService.class).create();
	}

	@Test
	public void incomingIsStoredNotifiedAsPrefsAllowBadgedListedAndDeletable() throws Exception {
		startChat();
		Appdata app = Appdata.getInstance();
		app.getSharedPreferences("UserInfo", 0).edit().putString("password", "chatpw").commit();
		SelrelorTabActivity tabs = Robolectric.buildActivity(SelrelorTabActivity.class).setup().get();
		View tabIcon = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("tab会话")).getIndicatorAsView();
		assertNull(find(tabIcon, BadgeView.class));
		peerSends("在吗");
		waitFor(() -> ChatDatabase.findByUserId(resolver, peerJid) != null && rows().size() == 1);
		Conversation conversation = ChatDatabase.findByUserId(resolver, peerJid);
		assertEquals(1, conversation.unreadCount);
		assertEquals("在吗", conversation.content);
		assertEquals("小乙", conversation.userName);
		assertEquals(39.91, conversation.latitude, 1e-6);
		assertEquals(1, rows().get(0).direction);
		assertEquals("在吗", rows().get(0).content);

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// 3001 is the notification id the app gives new messages, checked as is.
		waitFor(() -> shadowOf(nm).getNotification(3001) != null);
		Notification note = shadowOf(nm).getNotification(3001);
		assertEquals("收到新消息", shadowOf(note).getContentTitle());
		assertEquals(" 小乙:在吗", shadowOf(note).getContentText());
		assertTrue((note.defaults & Notification.DEFAULT_SOUND) != 0);
		Intent tap = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(ConversationActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(peerJid, tap.getStringExtra("jid"));

		waitFor(() -> find(tabIcon, BadgeView.class) != null);
		BadgeView tabBadge = find(tabIcon, BadgeView.class);
		assertEquals(View.VISIBLE, tabBadge.getVisibility());
		assertEquals("new", tabBadge.getText().toString());

		// With newmessagealert off, the second message is still stored (two unread) but must raise
		// no notification. The 500 ms sleep gives a late one time to show before the count is
		// checked.
		app.getSharedPreferences("UserInfo", 0).edit().putBoolean("newmessagealert", false).commit();
		nm.cancelAll();
		peerSends("人呢");
		waitFor(() -> ChatDatabase.findByUserId(resolver, peerJid).unreadCount == 2);
		Thread.sleep(500);
		assertEquals(0, shadowOf(nm).size());

		ConversationListActivity list = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
		ListView listView = list.listView.getListView();
		waitFor(() -> listView.getAdapter().getCount() == 1);
		View item = listView.getAdapter().getView(0, null, listView);
		assertEquals("小乙", ((TextView) item.findViewById(R.id.name)).getText().toString());
		assertEquals("人呢", ((TextView) item.findViewById(R.id.info)).getText().toString());
		BadgeView unread = find(item, BadgeView.class);
		assertEquals("2", unread.getText().toString());
		assertEquals(View.VISIBLE, unread.getVisibility());

		// Opening the conversation from the list and pausing it sets unread to 0 and hides the tab
		// badge.
		listView.performItemClick(item, 0, 0);
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(peerJid, opened.getStringExtra("jid"));
		assertEquals("小乙", opened.getStringExtra("username"));
		Robolectric.buildActivity(ConversationActivity.class, opened).setup().pause();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ChatDatabase.findByUserId(resolver, peerJid).unreadCount);
		assertEquals(View.GONE, tabBadge.getVisibility());

		// A long press, then item 0 of its dialog, deletes the conversation together with its
		// message rows.
		listView.getOnItemLongClickListener().onItemLongClick(listView, item, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> listView.getAdapter().getCount() == 0);
		assertNull(ChatDatabase.findByUserId(resolver, peerJid));
		assertEquals(0, rows().size());
	}

	@Test
	public void openConversationRefreshesAndAnswersWithActiveState() throws Exception {
		startChat();
		ConversationActivity chat = open();
		peerSends("看到了吗");
		// While the conversation is open, the incoming message is shown and answered with a
		// bodiless active state, and no notification is raised.
		waitFor(() -> chat.messages.size() == 1);
		Message answer = nextFromApp();
		assertNotNull(answer.getExtension("active", "http://jabber.org/protocol/chatstates"));
		assertNull(answer.getBody());
		assertNull(shadowOf((NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3001));
	}

	@Test
	public void incomingWithEmptyTypeIsStoredAsText() throws Exception {
		startChat();
		ChatPacket packet = new ChatPacket(me + "@chat.service.example", Message.Type.chat);
		packet.setBody("在不在");
		// An empty content type is stored as type 0, like text.
		packet.setContentType("");
		peerConnection.sendPacket(packet);
		waitFor(() -> ChatDatabase.findByUserId(resolver, peerJid) != null);
		assertEquals(0, ChatDatabase.findByUserId(resolver, peerJid).type);
		assertEquals("在不在", rows().get(0).content);
	}

	@Test
	public void messageToAStoppedChatStaysUnreadAndBadgedUntilItIsShownAgain() throws Exception {
		startChat();
		Appdata.getInstance().getSharedPreferences("UserInfo", 0).edit().putString("password", "chatpw").commit();
		SelrelorTabActivity tabs = Robolectric.buildActivity(SelrelorTabActivity.class).setup().get();
		View tabIcon = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("tab会话")).getIndicatorAsView();
		ActivityController<ConversationActivity> chat = chatWithPeer();
		chat.pause().stop(); // Home pressed, or a viewer opened from the chat
		peerSends("回头聊");
		waitFor(() -> find(tabIcon, BadgeView.class) != null && rows().size() == 1);
		// The extra 500 ms would let a wrong clearing of the unread count happen before it is
		// asserted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(1, ChatDatabase.findByUserId(resolver, peerJid).unreadCount);
		assertEquals(View.VISIBLE, find(tabIcon, BadgeView.class).getVisibility());

		chat.start().resume();
		waitFor(() -> chat.get().messages.size() == 1);
		assertEquals(0, ChatDatabase.findByUserId(resolver, peerJid).unreadCount);
		waitFor(() -> find(tabIcon, BadgeView.class).getVisibility() == View.GONE);
	}

	@Test
	public void messageSentOfflineFailsAndTappingItResendsIt() throws Exception {
		// Without startChat the send fails and the row gets state 1. Once connected, tapping the
		// row and confirming resends it, and the same row goes to state 0, so the count stays 1.
		ConversationActivity chat = open();
		chat.sendMessage(0, "稍后见", 0);
		waitFor(() -> chat.messages.size() == 1);
		assertEquals(1, rows().get(0).state);
		startChat();
		ListView list = (ListView) chat.findViewById(R.id.message_list);
		list.performItemClick(null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("稍后见", nextFromApp().getBody());
		waitFor(() -> rows().size() == 1 && rows().get(0).state == 0);
	}

	@Test
	public void chatScreenSendsLocationAndPictureOpensThemProfileAndOlderMessages() throws Exception {
		startChat();
		ConversationActivity chat = open();
		chat.findViewById(R.id.attach_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Message location = nextFromApp();
		assertEquals("1", location.getProperty("type"));
		// A location message has type "1" and the body "latitude,longitude" from Appdata.
		assertEquals(Appdata.getInstance().getLatitude() + "," + Appdata.getInstance().getLongitude(), location.getBody());

		chat.findViewById(R.id.attach_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri image = Uri.parse("content://media/external/images/1");
		// The picked uri is given readable bytes so the upload can run. The body sent is the URL
		// the stub server stored for it.
		shadowOf(resolver).registerInputStream(image, new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
		Message picture = nextFromApp();
		assertEquals("2", picture.getProperty("type"));
		boolean stored = false;
		for (java.util.Map<String, Object> photo : ApiServer.photos())
			stored |= picture.getBody().equals(photo.get("url"));
		assertTrue(stored);

		waitFor(() -> chat.messages.size() == 2);
		ListView list = (ListView) chat.findViewById(R.id.message_list);
		// Item 0 is the location bubble and item 1 the picture bubble, in the order they were
		// sent.
		View mapBubble = list.getAdapter().getView(0, null, list);
		mapBubble.findViewById(R.id.map).performClick();
		assertEquals(MyMapView.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
		View picBubble = list.getAdapter().getView(1, null, list);
		picBubble.findViewById(R.id.pic).performClick();
		Intent view = shadowOf(chat).getNextStartedActivity();
		assertEquals(ViewImages.class.getName(), view.getComponent().getClassName());
		assertEquals(picture.getBody(), view.getStringExtra("url"));

		((TopBar) chat.findViewById(R.id.top_bar)).getRightButton().performClick();
		// The profile button loads the peer's user first; PerActivity is started only after that
		// load.
		waitFor(() -> chat.user != null);
		Intent profile = shadowOf(chat).getNextStartedActivity();
		assertEquals(PerActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(peer, profile.getIntExtra("uid", 0));

		// Nineteen more plus the two sent above make 21 rows. Reopening shows the latest 20 with
		// hasHistory set, and tapping row 0 loads the remaining older one, giving 21.
		for (int i = 0; i < 19; i++)
			chat.sendMessage(0, "第" + i + "条", 0);
		waitFor(() -> rows().size() == 21);
		ConversationActivity again = open();
		assertTrue(again.hasHistory);
		assertEquals(20, again.messages.size());
		ListView olderList = (ListView) again.findViewById(R.id.message_list);
		olderList.getAdapter().getView(0, null, olderList).performClick();
		assertFalse(again.hasHistory);
		assertEquals(21, again.messages.size());
	}

	@Test
	public void photoTakenWhileTheChatScreenWasRecreatedIsSent() throws Exception {
		startChat();
		Robolectric.buildContentProvider(UserAlbumTest.MediaScanner.class).create(MediaStore.AUTHORITY);
		ActivityController<ConversationActivity> chat = chatWithPeer();
		chat.get().findViewById(R.id.attach_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent capture = shadowOf(chat.get()).getNextStartedActivityForResult().intent;
		Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		shadowOf(resolver).registerInputStream(photo, new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		chat.recreate(); // the system let the chat go while the camera was shown
		// The result reaches the recreated instance with no data. The photo comes from the
		// EXTRA_OUTPUT uri, which must survive the recreate.
		shadowOf(chat.get()).receiveResult(capture, Activity.RESULT_OK, null);
		assertEquals("2", nextFromApp().getProperty("type"));
	}

	@Test
	public void settingsFeedbackRowOpensTheAssistantChatWhichTakesTheMessage() throws Exception {
		startChat();
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		setting.findViewById(R.id.setting_yijian).performClick();
		Intent intent = shadowOf(setting).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(), intent.getComponent().getClassName());
		// The feedback row opens a chat with the assistant at jid 1 on the chat server.
		assertEquals("1@chat.service.example", intent.getStringExtra("jid"));
		assertEquals("小助手", intent.getStringExtra("username"));

		ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
		chat.inputEdit.setText("建议");
		chat.findViewById(R.id.send_button).performClick();
		waitFor(() -> chat.messages.size() == 1 && chat.messages.get(0).state == 0);
		Thread.sleep(1000); // an account the server lacks would bounce the message at once
		shadowOf(Looper.getMainLooper()).idle();
		List<MessageRecord> assistant = ChatDatabase.loadMessages(resolver, "1@chat.service.example");
		// The message stays as a single outgoing row; no bounce was stored.
		assertEquals(1, assistant.size());
		assertEquals(0, assistant.get(0).direction);
	}
}
