package com.selrovia.core;

import a.a.a.ad;
import a.a.a.ae;
import a.a.a.g_2;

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
import com.selrovia.service.ChatMessage;
import com.selrovia.service.ChatSession;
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

public final class ChatManager {

    private String activeStanza;
    private boolean active;
    private String goneStanza;
    ae connection;
    private a.a.a.h connectionConfig;

    private static final ChatManager instance = new ChatManager();
    PowerManager.WakeLock wakeLock;
    Context context;

    private ConcurrentLinkedQueue pendingMessages;
    a.a.a.z roster;
    HashMap jidCache;

    a.a.a.n connectionListener;
    a.a.a.y chatListener;
    a.a.a.y presenceListener;
    a.a.a.u chatStateListener;
    private a.a.a.a.t messageListener;
    Handler handler;
    private boolean notifyEnabled;
    String mutedJid;
    boolean chatOpen;
    public static String lastNotifiedJid;
    String chatUserId;
    String chatJid;
    String chatUserFace;



    public static int toPresenceMode(a.a.a.a.s mode) {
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

    public static ChatMessage toMessageRecord(XmppMessage message, ChatMessage chatmessage) {
        if (chatmessage == null) {
            chatmessage = new ChatMessage();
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
        chatmessage.jid = message.jid;
        chatmessage.body = message.body;
        chatmessage.time = (new Date()).getTime();
        chatmessage.type = message.type;
        chatmessage.userName = message.userName;
        chatmessage.userFace = message.userFace;
        
        return chatmessage;
    }

    public static ChatSession toLocatedRecord(XmppMessage message, double last_lat, double last_lng) {
        ChatSession chatActivity = new ChatSession();
        chatActivity.jid = message.jid;
        chatActivity.body = message.body;
        chatActivity.time = (new Date()).getTime();
        chatActivity.type = message.type;
        chatActivity.incoming = 0;
        chatActivity.status = 2;
        chatActivity.unread = 0;
        
        chatActivity.distance = (long)CacheUtils.distance(Appdata.getInstance().getLatitudeValue(), Appdata.getInstance().getLongitudeValue(), last_lat, last_lng);
        
        return chatActivity;
    }
    
    private synchronized void sendMessage(XmppMessage message) {
        (new SendMessageTask(this, message)).execute(null);
       
    }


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
            PowerManager powermanager = (PowerManager)this.context.getSystemService("power");
            wakeLock = powermanager.newWakeLock(1, "ChatLayer");
            wakeLock.acquire();
            return;
        }
    }

    public final boolean isConnected()
    {
        return connection != null && connection.o() != null;
    }
    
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
        Collection groups = manager.roster.c();
        Collection entries = manager.roster.b();
        Intent startIntent = new Intent("com.chat.androidim.ROSTER_PRESENCE_START");
        startIntent.putExtra("groupsCount", groups.size());
        startIntent.putExtra("entriesCount", entries.size());
        for (a.a.a.t group : (Collection<a.a.a.t>) groups) {
            new Intent("com.chat.androidim.PRESENCE_ROSTER_GROUP").putExtra("groupName", group.a());
        }
        for (g_2 entry : (Collection<g_2>) entries) {
            a.a.a.a.x presence = manager.roster.c(entry.a());
            Intent entryIntent = new Intent("com.chat.androidim.PRESENCE_ROSTER_ENTRY");
            entryIntent.putExtra("jid", entry.a());
            entryIntent.putExtra("resourceName", a.a.a.d.g.c(presence.h()));
            entryIntent.putExtra("resourcePriority", presence.e());
            entryIntent.putExtra("name", entry.b());
            entryIntent.putExtra("presenceType", presenceTypeToInt(presence.c().name()));
            entryIntent.putExtra("presenceMode", toPresenceMode(presence.r()));
            entryIntent.putExtra("status", entry.d() == null ? "unknown" : entry.d().toString());
            entryIntent.putExtra("msg", presence.d());
            Collection entryGroups = entry.c();
            ArrayList<String> groupNames = new ArrayList<String>();
            for (a.a.a.t group : (Collection<a.a.a.t>) entryGroups) {
                groupNames.add(group.a());
            }
            entryIntent.putStringArrayListExtra("groups", groupNames);
            manager.context.sendBroadcast(entryIntent);
        }
        new Intent("com.chat.androidim.ROSTER_PRESENCE_STOP");
    }

    public final ChatMessage toUserRecord(a.a.a.a.u chatpacket, ChatMessage chatmessage)
    {
        if(chatmessage == null)
            chatmessage = new ChatMessage();
        chatmessage.jid = stripResource(chatpacket.h());
        chatmessage.body = chatpacket.b();
        context.getApplicationContext();
        chatmessage.time = CacheUtils.parseTime(chatpacket.n());
        chatmessage.type = Integer.valueOf(chatpacket.i());
        chatmessage.userName = chatpacket.j();
        chatmessage.userFace = chatpacket.k();
        // malformed coordinates are ignored
        try {
	        if(chatpacket.l()!= null && chatpacket.l().length() > 0) {
	        	chatmessage.latitude = Double.valueOf(chatpacket.l());
	        }
        } catch(Exception e) {}
        try {
	        if(chatpacket.m()!= null && chatpacket.m().length() > 0) {
	        	chatmessage.longitude = Double.valueOf(chatpacket.m());
	        }            
        } catch(Exception e) {}
            chatmessage.messageCount++;
        return chatmessage;
    }

  public final ChatSession toUserInfo(a.a.a.a.u chatpacket)
  {
    ChatSession locationitem = new ChatSession();
    locationitem.jid = stripResource(chatpacket.h());
    locationitem.body = chatpacket.b();
    context.getApplicationContext();
    locationitem.time = CacheUtils.parseTime(chatpacket.n());
    locationitem.incoming = 1;
    locationitem.status = 0;
    locationitem.unread = 1;
    String value = chatpacket.i();

    if ((value != null) && (value != "")) {
    	locationitem.type = Integer.valueOf(value);
    }

    double lat;
    if (((value = chatpacket.l()) != null) && (value != "")) {
    	lat = Double.valueOf(chatpacket.l()).doubleValue();
    } else {
    	lat = 0.0D;
    }
    
    double lng;
    if (((value = chatpacket.m()) != null) && (value != "")) {
    	lng = Double.valueOf(chatpacket.m()).doubleValue();
    } else {
    	lng = 0.0D;
    }
    
    locationitem.distance = (long)CacheUtils.distance(Appdata.getInstance().getLatitudeValue(), Appdata.getInstance().getLongitudeValue(), lat, lng);
    
    return locationitem;
  }
  
  public static boolean sendDirectMessage(String username, String password) {
    a.a.a.h conf = new a.a.a.h("chat.service.example");
    ae con = new ae(conf);
    try  {
      con.s();
      a.a.a.p upp = new a.a.a.p(con);
      upp.a(username, password);
    } catch (ad e) {
      return false;
    } finally {
      con.j();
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
  mutedJid = null;
  chatOpen = false;
  messageListener = new ActiveStateMessage(this);
  handler = new ConnectionHandler(this);
  connectionListener = new ConnectionStateListener(this);
  chatListener = new IncomingMessageListener(this);
  presenceListener = new PresenceListener(this);
  chatStateListener = new ChatPacketListener(this);
  activeStanza = "</active></message>";
  goneStanza = "</gone></message>";
  connectionConfig = null;
  active = false;
  chatUserId = null;
  chatJid = null;
  chatUserFace = null;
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
  
  public final void closeChat() {
    Log.i("ChatLayer", "closeChat.");
    chatOpen = false;
    connection.j();
    handler.removeMessages(2);
    wakeLock.release();
    wakeLock = null;
    active = false;
  }
  
  protected final void connect()
  {
      a.a.a.j.b();
      connectionConfig = new a.a.a.h("chat.service.example", "chat.service.example");
      connectionConfig.b("/system/etc/security/cacerts.bks");
      connectionConfig.a(a.a.a.k.enabled);
      connectionConfig.s();
      connectionConfig.u();
      connection = new ae(connectionConfig);
      LoginThread lt = new LoginThread(this);
      lt.start();
  }
  
  public final void openChat(String userId, String userFace)
  {
    synchronized(this)
    {
      chatUserId = userId;
      chatJid = (new StringBuilder(String.valueOf(chatUserId))).append("@chat.service.example").toString();
      chatUserFace = userFace;
      chatOpen = true;
      Log.i("ChatLayer", (new StringBuilder("openChat user_id:")).append(userId).toString());
      Message message = handler.obtainMessage(2);
      handler.sendMessageDelayed(message, 500L);
    }
  }
  public final void queueMessage(XmppMessage xmppmessage) {
      sendMessage(xmppmessage);
      
  }
  
  public final void sendStatus(String state)
  {
	ChatStateMessage message = new ChatStateMessage(this, chatJid, state);
    if(connection != null && connection.o() != null)
        connection.a(message);
  }
  
  public final void sendText(String text)
  {
    if(connection != null && connection.o() != null) {
        ChatTextMessage message = new ChatTextMessage(this, chatJid, text);
        connection.a(message);
    }
  }

  public final void setNotifyEnabled(boolean enabled, String jid) {
      notifyEnabled = enabled;
      mutedJid = jid;
  }
    private SharedPreferences cpref;
    private NotificationManager notification;
    public final void showNewMessageNotification(String jid, String userName, String userFace, String text)
    {
        if (notifyEnabled && (this.mutedJid == null || mutedJid.length() <= 0 || !jid.startsWith(this.mutedJid))) {
          if (this.cpref == null)
              this.cpref = this.context.getSharedPreferences("UserInfo", 3);
          if (this.cpref.getBoolean("newmessagealert", true)) {
              if (this.notification == null)
                  this.notification = (NotificationManager)this.context.getSystemService("notification");
              Notification localNotification = new Notification(R.drawable.stat_notify_chat, userName + ":" + text, System.currentTimeMillis());
              Intent localIntent = new Intent(this.context, ConversationActivity.class);
              Bundle localBundle = new Bundle();
              localBundle.putString("jid", jid);
              localBundle.putString("username", userName);
              localBundle.putString("userface", userFace);
              localBundle.putBoolean("Notification", true);
              localIntent.putExtras(localBundle);
              localIntent.setFlags(335544320);
              PendingIntent localPendingIntent = PendingIntent.getActivity(this.context, 0, localIntent, 134217728);
              localNotification.setLatestEventInfo(this.context, "收到新消息", " " + userName + ":" + text, localPendingIntent);
              if (this.cpref.getBoolean("soundalert", true))
                  localNotification.defaults = (0x1 | localNotification.defaults);
              localNotification.ledARGB = -38476;
              localNotification.ledOnMS = 300;
              localNotification.ledOffMS = 1000;
              localNotification.flags = (0x1 | localNotification.flags);
              localNotification.flags = (0x10 | localNotification.flags);
              this.notification.notify(3001, localNotification);
              lastNotifiedJid = jid;
          }
        }
    }


}
