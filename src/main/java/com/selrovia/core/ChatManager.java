package com.selrovia.core;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.selrovia.ConversationActivity;
import com.selrovia.service.Conversation;
import com.selrovia.service.MessageRecord;
import com.selrovia.service.XmppMessage;
import com.selrovia.model.User;
import com.selrelor.Appdata;
import com.selrelor.R;
import com.selrelor.util.CacheUtils;
import com.selrelor.api.ServiceClient;
import com.selrelor.error.ApiException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Shared singleton that holds one XMPP connection, its roster, its listeners and a partial wake
 * lock. Many fields are package-private so the listener and task classes in this package can reach
 * them.
 */
public final class ChatManager {

    private String activeStanza;
    boolean active;
    private String goneStanza;
    XMPPConnection connection;
    private ConnectionConfiguration connectionConfig;

    private static final ChatManager instance = new ChatManager();
    PowerManager.WakeLock wakeLock;
    Context context;

    private ConcurrentLinkedQueue pendingMessages;
    Roster roster;
    HashMap jidCache;

    ConnectionListener connectionListener;
    PacketListener chatListener;
    PacketListener presenceListener;
    RosterListener rosterListener;
    private Packet activeStatePacket;
    Handler handler;
    private boolean notifyEnabled;
    String openChatJid;
    boolean chatOpen;
    public static String lastNotifiedJid;
    String chatUserId;
    String chatJid;
    String chatPassword;



    /**
     * Returns 0 for a null mode and for any mode not matched below.
     */
    public static int toPresenceMode(Presence.Mode mode) {
    	if (null != mode) 
    		if (mode.name() == "away")
    			return 2;
    		else if (mode.name() == "xa")
    			return 3;
    		else if (mode.name() == "chat")
    			return 1;
    		else if (mode.name() == "dnd")
    			return 4;
    	return 0;
    }

    public static ChatManager getInstance() {
        return instance;
    }

    public static Conversation toSentConversation(XmppMessage message, Conversation chatmessage) {
        if (chatmessage == null) {
            chatmessage = new Conversation();
            int dotIndex = message.jid.indexOf('@');
            int uid = Integer.parseInt(message.jid.substring(0, dotIndex));
			try {
			    User u = ServiceClient.getUser(uid);
			    
			    chatmessage.latitude = u.getLatitude();
				chatmessage.longitude = u.getLongitude();
            }catch(ApiException e){
            	e.printStackTrace();
            }

        }
        chatmessage.chatUserId = message.jid;
        chatmessage.content = message.body;
        // The time is the local send time, not a server timestamp.
        chatmessage.time = (new Date()).getTime();
        chatmessage.type = message.type;
        chatmessage.userName = message.userName;
        chatmessage.userFace = message.userFace;
        
        return chatmessage;
    }

    public static MessageRecord toSentRecord(XmppMessage message, double last_lat, double last_lng) {
        MessageRecord record = new MessageRecord();
        record.chatUserId = message.jid;
        record.content = message.body;
        record.time = (new Date()).getTime();
        record.type = message.type;
        // Direction 0 here and 1 in toReceivedRecord tell sent records from received ones.
        record.direction = 0;
        record.state = 2;
        record.unread = 0;
        
        // Distance from the stored device position to the given point, cut toward zero by the long
        // cast.
        record.distance = (long)CacheUtils.distance(Appdata.getInstance().getLatitudeValue(), Appdata.getInstance().getLongitudeValue(), last_lat, last_lng);
        
        return record;
    }
    
    /**
     * Each call starts a new AsyncTask. The lock only covers creating and starting it.
     */
    private synchronized void sendMessage(XmppMessage message) {
        (new SendMessageTask(this, message)).execute();
       
    }


    /**
     * Calling this again while active drops any queued messages. The old wake lock is released if
     * it is held, so only one partial wake lock is kept, acquired with no timeout, until
     * closeChat.
     */
    public final void initialize(Context context)
    {
        synchronized(this)
        {
            if(active)
                pendingMessages.clear();
            active = true;
            if(pendingMessages == null)
                pendingMessages = new ConcurrentLinkedQueue();
            this.context = context;
            PowerManager powermanager = (PowerManager)this.context.getSystemService(Context.POWER_SERVICE);
            if(wakeLock != null && wakeLock.isHeld())
                wakeLock.release();
            wakeLock = powermanager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ChatLayer");
            wakeLock.acquire();
            return;
        }
    }

    public final boolean isConnected()
    {
        // getUser() stays null until login succeeds, so this means logged in, not just connected.
        return connection != null && connection.getUser() != null;
    }
    
    /**
     * Cuts at the last '/', so "12@host/phone" becomes "12@host". A jid with no slash, or with a
     * slash only at index 0, comes back unchanged. Every result is stored in jidCache under the
     * full jid.
     */
    private String stripResource(String jid)
    {
        String newjid = null;
        int firstIndex = jid.lastIndexOf('/');
        if(firstIndex > 0)
            newjid = jid.substring(0, firstIndex);
        else
            newjid = jid;
        jidCache.put(jid, newjid);
        return newjid;
    }

    // Only the per-entry intents are broadcast; the start, group and stop intents are built but not sent.
    static void broadcastRoster(ChatManager manager)
    {
        Collection groups = manager.roster.getGroups();
        Collection entries = manager.roster.getEntries();
        Intent startIntent = new Intent("com.chat.androidim.ROSTER_PRESENCE_START");
        startIntent.putExtra("groupsCount", groups.size());
        startIntent.putExtra("entriesCount", entries.size());
        for (RosterGroup group : (Collection<RosterGroup>) groups) {
            new Intent("com.chat.androidim.PRESENCE_ROSTER_GROUP").putExtra("groupName", group.getName());
        }
        for (RosterEntry entry : (Collection<RosterEntry>) entries) {
            Presence presence = manager.roster.getPresence(entry.getUser());
            Intent entryIntent = new Intent("com.chat.androidim.PRESENCE_ROSTER_ENTRY");
            entryIntent.putExtra("jid", entry.getUser());
            entryIntent.putExtra("resourceName", StringUtils.parseResource(presence.getFrom()));
            entryIntent.putExtra("resourcePriority", presence.getPriority());
            entryIntent.putExtra("name", entry.getName());
            entryIntent.putExtra("presenceType", presenceTypeToInt(presence.getType().name()));
            entryIntent.putExtra("presenceMode", toPresenceMode(presence.getMode()));
            // A null roster status is sent as the string "unknown".
            entryIntent.putExtra("status", entry.getStatus() == null ? "unknown" : entry.getStatus().toString());
            entryIntent.putExtra("msg", presence.getStatus());
            Collection entryGroups = entry.getGroups();
            // Group names are copied into plain strings so they can travel in the intent.
            ArrayList<String> groupNames = new ArrayList<String>();
            for (RosterGroup group : (Collection<RosterGroup>) entryGroups) {
                groupNames.add(group.getName());
            }
            entryIntent.putStringArrayListExtra("groups", groupNames);
            manager.context.sendBroadcast(entryIntent);
        }
        new Intent("com.chat.androidim.ROSTER_PRESENCE_STOP");
    }

    /**
     * unreadCount goes up by one on every call. Passing the same conversation for each incoming
     * message therefore adds up the unread count.
     */
    public final Conversation toReceivedConversation(ChatPacket chatpacket, Conversation chatmessage)
    {
        if(chatmessage == null)
            chatmessage = new Conversation();
        chatmessage.chatUserId = stripResource(chatpacket.getFrom());
        chatmessage.content = chatpacket.getBody();
        context.getApplicationContext();
        chatmessage.time = CacheUtils.parseTime(chatpacket.getTime());
        String type = chatpacket.getContentType();
        // A null or empty content type gives 0. A non-numeric one makes Integer.valueOf throw.
        chatmessage.type = type != null && type.length() > 0 ? Integer.valueOf(type) : 0;
        chatmessage.userName = chatpacket.getUserName();
        chatmessage.userFace = chatpacket.getUserFace();
        // malformed coordinates are ignored
        try {
	        // Each coordinate is parsed on its own, so one bad value keeps the other. A bad value
	        // leaves that field as it was.
	        if(chatpacket.getLatitude()!= null && chatpacket.getLatitude().length() > 0) {
	        	chatmessage.latitude = Double.valueOf(chatpacket.getLatitude());
	        }
        } catch(Exception e) {}
        try {
	        if(chatpacket.getLongitude()!= null && chatpacket.getLongitude().length() > 0) {
	        	chatmessage.longitude = Double.valueOf(chatpacket.getLongitude());
	        }            
        } catch(Exception e) {}
            chatmessage.unreadCount++;
        return chatmessage;
    }

  public final MessageRecord toReceivedRecord(ChatPacket chatpacket)
  {
    MessageRecord record = new MessageRecord();
    record.chatUserId = stripResource(chatpacket.getFrom());
    record.content = chatpacket.getBody();
    context.getApplicationContext();
    record.time = CacheUtils.parseTime(chatpacket.getTime());
    record.direction = 1;
    record.state = 0;
    record.unread = 1;
    String value = chatpacket.getContentType();

    // A null or empty content type leaves record.type at its default value.
    if ((value != null) && (value.length() > 0)) {
    	record.type = Integer.valueOf(value);
    }

    double lat;
    // Unlike toReceivedConversation, a malformed coordinate throws here. A missing one becomes
    // 0.0, and the distance is then measured to that point.
    if (((value = chatpacket.getLatitude()) != null) && (value.length() > 0)) {
    	lat = Double.valueOf(chatpacket.getLatitude()).doubleValue();
    } else {
    	lat = 0.0D;
    }
    
    double lng;
    if (((value = chatpacket.getLongitude()) != null) && (value.length() > 0)) {
    	lng = Double.valueOf(chatpacket.getLongitude()).doubleValue();
    } else {
    	lng = 0.0D;
    }
    
    record.distance = (long)CacheUtils.distance(Appdata.getInstance().getLatitudeValue(), Appdata.getInstance().getLongitudeValue(), lat, lng);
    
    return record;
  }
  
  /**
   * Uses a short-lived connection that is always closed in finally. Any XMPPException, whether
   * from connecting or from creating the account, gives false.
   */
  public static boolean createAccount(String username, String password) {
    ConnectionConfiguration conf = new ConnectionConfiguration("chat.service.example");
    XMPPConnection con = new XMPPConnection(conf);
    try  {
      con.connect();
      AccountManager upp = new AccountManager(con);
      upp.createAccount(username, password);
    } catch (XMPPException e) {
      return false;
    } finally {
      con.disconnect();
    }
    return true;
  }

public ChatManager()
{
  connection = null;
  roster = null;
  jidCache = new HashMap();
  context = null;
  pendingMessages = null;
  openChatJid = null;
  chatOpen = false;
  activeStatePacket = new ActiveStateMessage(this);
  handler = new ConnectionHandler(this);
  connectionListener = new ConnectionStateListener(this);
  chatListener = new IncomingMessageListener(this);
  presenceListener = new PresenceListener(this);
  rosterListener = new RosterChangeListener(this);
  activeStanza = "</active></message>";
  goneStanza = "</gone></message>";
  connectionConfig = null;
  active = false;
  chatUserId = null;
  chatJid = null;
  chatPassword = null;
  notifyEnabled = true;
}

public static int presenceTypeToInt(String type) {
    int i = 99;
    if(type=="available")
        i = 0;
    else
    if(type=="unavailable")
        i = 1;
    return i;
}
  
  /**
   * Needs initialize and connect to have run first, otherwise connection or wakeLock is null here.
   * Removing message 2 stops a pending delayed open from firing after the close. Resetting active
   * means the next initialize keeps the message queue.
   */
  public final void closeChat() {
    Log.i("ChatLayer", "closeChat.");
    chatOpen = false;
    connection.disconnect();
    handler.removeMessages(2);
    wakeLock.release();
    wakeLock = null;
    active = false;
  }
  
  /**
   * Login runs on LoginThread so the blocking connect and login stay off the calling thread.
   */
  protected final void connect()
  {
      SmackConfiguration.getVersion();
      connectionConfig = new ConnectionConfiguration("chat.service.example", 5222, "chat.service.example");
      connectionConfig.setTruststorePath("/system/etc/security/cacerts.bks");
      connectionConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
      // Automatic reconnection is off, and no presence is sent on login, so availability has to be
      // sent explicitly.
      connectionConfig.setReconnectionAllowed(false);
      connectionConfig.setSendPresence(false);
      connection = new XMPPConnection(connectionConfig);
      LoginThread lt = new LoginThread(this);
      lt.start();
  }
  
  public final void openChat(String userId, String password)
  {
    synchronized(this)
    {
      chatUserId = userId;
      chatJid = (new StringBuilder(String.valueOf(chatUserId))).append("@chat.service.example").toString();
      chatPassword = password;
      chatOpen = true;
      Log.i("ChatLayer", (new StringBuilder("openChat user_id:")).append(userId).toString());
      // Message 2 is handled by ConnectionHandler after a 500 ms delay. closeChat removes it if it
      // has not run yet.
      Message message = handler.obtainMessage(2);
      handler.sendMessageDelayed(message, 500L);
    }
  }
  public final void queueMessage(XmppMessage xmppmessage) {
      sendMessage(xmppmessage);
      
  }
  
  public final void sendStatus(String toJid)
  {
	// When not logged in, the status packet is dropped without any notice.
	ChatStateMessage message = new ChatStateMessage(this, chatJid, toJid);
    if(connection != null && connection.getUser() != null)
        connection.sendPacket(message);
  }
  
  public final void sendText(String text)
  {
    if(connection != null && connection.getUser() != null) {
        ChatTextMessage message = new ChatTextMessage(this, chatJid, text);
        connection.sendPacket(message);
    }
  }

  /**
   * jid is the chat currently on screen, and messages from it raise no notification.
   */
  public final void setNotifyEnabled(boolean enabled, String jid) {
      notifyEnabled = enabled;
      openChatJid = jid;
  }
    private SharedPreferences cpref;
    private NotificationManager notificationManager;
    public final void showNewMessageNotification(String jid, String userName, String userFace, String text)
    {
        // The check is a prefix match, so an open chat "12@host" also suppresses "12@host/phone".
        // A null or empty open jid suppresses nothing.
        if (notifyEnabled && (this.openChatJid == null || openChatJid.length() <= 0 || !jid.startsWith(this.openChatJid))) {
          if (this.cpref == null)
              this.cpref = this.context.getSharedPreferences("UserInfo", 0);
          if (this.cpref.getBoolean("newmessagealert", true)) {
              if (this.notificationManager == null)
                  this.notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
              // This first Notification only supplies the ticker text and time to the builder
              // below.
              Notification notification = new Notification(R.drawable.stat_notify_chat, userName + ":" + text, System.currentTimeMillis());
              Intent intent = new Intent(this.context, ConversationActivity.class);
              Bundle extras = new Bundle();
              extras.putString("jid", jid);
              extras.putString("username", userName);
              extras.putString("userface", userFace);
              extras.putBoolean("Notification", true);
              intent.putExtras(extras);
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
              // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras
              // always point to the latest sender.
              PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
              notification = new Notification.Builder(this.context).setSmallIcon(R.drawable.stat_notify_chat).setTicker(notification.tickerText).setWhen(notification.when).setContentTitle("收到新消息").setContentText(" " + userName + ":" + text).setContentIntent(pendingIntent).build();
              if (this.cpref.getBoolean("soundalert", true))
                  notification.defaults = (Notification.DEFAULT_SOUND | notification.defaults);
              notification.ledARGB = -38476;
              notification.ledOnMS = 300;
              notification.ledOffMS = 1000;
              notification.flags = (Notification.FLAG_SHOW_LIGHTS | notification.flags);
              notification.flags = (Notification.FLAG_AUTO_CANCEL | notification.flags);
              // The fixed id 3001 means each new message replaces the earlier notification instead
              // of adding another.
              this.notificationManager.notify(3001, notification);
              lastNotifiedJid = jid;
          }
        }
    }


}
