/*
 * Gives the app one entry point to the user, session, activity and advertisement code, mostly by
 * forwarding each call unchanged. Instance methods go through the singletons held in fields of the
 * single instance, while static methods call the managers' static methods directly. ApiException
 * passes through the listing and blocking calls as declared, but validateCredentials and login
 * rethrow it undeclared, so it is caught only by catching Exception or Throwable.
 */
package com.selrovia.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selrelor.error.ApiException;

import java.util.List;

public final class CoreManager {
	private static final CoreManager instance = new CoreManager();
	private final UserManager userManager = UserManager.getInstance();
	private final SessionManager sessionManager =SessionManager.getInstance();
    private final ActiveService activeService=ActiveService.getInstance();    
    private final ChatService chatService=ChatService.getInstance();
    private Context context=null;
    private SQLiteDatabase database=null;
	public static CoreManager getInstance() {
		return instance;
	}

	/**
	 * Logs both ids, then rethrows the same ApiException after logging it, so callers still handle
	 * it.
	 */
	public static List getUserPhotos(int userId,int selfId) throws ApiException {
		try {
			Log.i("CORE", "Friend ID:" + userId + "self Id:" + selfId);
			return UserManager.getPhotos(userId,selfId);
		} catch (ApiException e) {
			Log.i("CORE", e.toString());
			throw e;
		}
	}
	
	public final List fetchUsers(final int start,int end, int gender,int sort) throws ApiException {
		return userManager.getUsersByRange(start, end, gender, sort);		
	}
	
	public final List fetchUsersFiltered(final int start,int end, int gender,int sort,String tagId,String keyword) throws ApiException {
		return userManager.getActiveUsers(start, end, gender, sort, tagId, keyword);		
	}
	
	public final List getActives(final int maxId, int count,boolean refresh){		
		return activeService.queryActives(maxId, count,refresh);		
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
	
	public final void login(final String uid , final String pwd) {
		try {
			sessionManager.login(uid, pwd);
		} catch (ApiException e) {
			throw CoreManager.<RuntimeException>rethrowUnchecked(e);
		}
	}
	
	public final boolean hasSession() {
		return sessionManager.isLoggedIn();				
	}
	
	public static void reloadCurrentUser() {
		 SessionManager.reloadCurrentUser();
	}
	
	public static List getAdvertisements(){
		return AdvertisementLoader.load();
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable thrown) throws T {
		// At each call site T is inferred as RuntimeException, so no throws clause is needed; the
		// cast is erased at runtime, so the checked exception propagates unchanged. The return
		// type lets callers write throw before the call.
		throw (T) thrown;
	}

}
