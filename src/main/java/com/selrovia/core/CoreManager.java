package com.selrovia.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selrelor.error.ApiException;

import java.util.List;

public final class CoreManager {
	private static final CoreManager instance = new CoreManager();
	private final UserManager friendService = UserManager.getInstance();
	private final SessionManager sessionService =SessionManager.getInstance();
    private final MessageService messageService=MessageService.getInstance();    
    private final ChatService chatService=ChatService.getInstance();
    private Context context=null;
    private SQLiteDatabase database=null;
	public static CoreManager getInstance() {
		return instance;
	}

	public static List getFriendList(int userId,int page) throws ApiException {
		try {
			Log.i("CORE", "Friend ID:" + userId + "self Id:" + page);
			return UserManager.getUsers(userId,page);
		} catch (ApiException e) {
			Log.i("CORE", e.toString());
			throw e;
		}
	}
	
	public final List fetchUsers(final int myId,int uid, int status,int page) throws ApiException {
		return friendService.getUsersByRange(myId, uid, status, page);		
	}
	
	public final List fetchUsersFiltered(final int myId,int start, int size,int criteria,String filter,String value) throws ApiException {
		return friendService.getActiveUsers(myId, start, size, criteria, filter, value);		
	}
	
	public final List queryLocal(final int uid, int status,boolean unread){		
		return messageService.queryMessages(uid, status,unread);		
	}
	
	public final void setContext(final Context context) {	
		this.context=context;
	}
	
	public static void blockUser(final int userId) throws ApiException {
		SessionManager.blockUser(userId);
	}
	
	public static void validateCredentials(final String uid, final String pwd) {
		try {
			SessionManager.validateCredentials(uid, pwd);
		} catch (ApiException e) {
			throw CoreManager.<RuntimeException>rethrowUnchecked(e);
		}
	}
	
	public final void saveSettings(final String uid , final String pwd) {
		try {
			sessionService.login(uid, pwd);
		} catch (ApiException e) {
			throw CoreManager.<RuntimeException>rethrowUnchecked(e);
		}
	}
	
	public final boolean hasSession() {
		return sessionService.isLoggedIn();				
	}
	
	public static void reloadCurrentUser() {
		 SessionManager.reloadCurrentUser();
	}
	
	public static List getCachedItems(){
		return ItemCache.getItems();
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable thrown) throws T {
		throw (T) thrown;
	}

}
