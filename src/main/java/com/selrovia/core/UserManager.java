/*
 * Fetches pages of users near the coordinates saved in Appdata, and uses fixed fallback
 * coordinates when the stored latitude has fewer than four characters. getUsersByRange keeps the
 * last UserList and, for later pages, fetches users for ids still pending in it. getActiveUsers
 * instead keeps a list of the users fetched so far and asks the server for users after a given
 * user id. Both reset their cache when start is 0, so callers page from 0 upward.
 */
package com.selrovia.core;

import android.os.Message;
import android.util.Log;

import com.selrovia.model.User;
import com.selrovia.model.UserList;
import com.selrelor.Appdata;
import com.selrelor.error.ApiException;

import java.util.ArrayList;
import java.util.List;

public final class UserManager {
	
	private final static UserManager instance = new UserManager();
	private static String TAG = "UserUnit";
	/**
	 * getInstance - 实例.
	 * 
	 * @return 实例
	 */
	public static UserManager getInstance() {
		return instance;
	}
	
	public static List getPhotos(int userId, int selfId) throws ApiException {
		List photos = null; 
		try {
			photos = ApiClient.getUserPhotos(userId, selfId);
		} catch (ApiException e) {
			e.printStackTrace();
			throw new ApiException(e.toString() + " :" + 81048);
		}
		
		return photos;
	}
	
	public static int deletePhoto(String id) {
		try {
			ApiClient.deletePhoto(id);
		} catch (ApiException e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}
	
	private UserList userList = null;	  //用来存放上次的结果
	public final List getUsersByRange(int start,int end,int gender,int sort) throws ApiException {
		if (start < 0 || end < 0) {
			throw new ApiException("参数错误 :80001");
		}
		String latitude = Appdata.getInstance().getLatitude();
		String longitude = Appdata.getInstance().getLongitude();
		if(latitude.length()<4) {
			latitude="39.94195";
			longitude ="116.43529";
		}
		String lat = latitude;	
		String lng = longitude;
		String sexValue = String.valueOf(gender);
		// start and end are inclusive indexes, so start 0 and end 19 ask for 20 users.
		int limit = end-start+1;

		List users = null;
		if(start == 0) {
			userList = null;	
			try {
				userList = ApiClient.getUsersByPosition(Double.valueOf(lat).doubleValue(),Double.valueOf(lng).doubleValue(),sexValue, sort, limit);
				if(userList != null) {
					users = userList.getUsers();
				}
			}
		    catch (ApiException e)
		    {
		      Message message = new Message();
		      message.obj = "请稍候再试...";
		      throw new ApiException("参数错误 :80001");
		    }
		}else if(userList != null) {
			   int total = userList.getTotal();
			   int loaded = userList.getUsers().size();
			   // For example, with a total of 100, 20 loaded, start 20 and end 39, lastIndex is
			   // 39, firstIndex is 20 and limit is 20, so the first 20 pending ids are fetched and
			   // appended.
			   int lastIndex = end >= total ? total - 1 : end;
			   int firstIndex = start <= loaded ? loaded : start;
			   limit = lastIndex - firstIndex + 1;
			   if(limit > 0) {
				  // subList needs the pending id list to hold at least limit entries.
				  List pendingIds = userList.getPendingIds().subList(0, limit);
				  pendingIds.size();
				  UserList moreUsers = null;
				  try {
					  moreUsers = ApiClient.getUsers(Double.valueOf(lat).doubleValue(),Double.valueOf(lng).doubleValue(),pendingIds);
					if(moreUsers != null) {
						userList.append(moreUsers);
					}
				  } catch(ApiException ex) {
					String msg = "请稍候再试... :" + ex.toString();
					throw new ApiException(msg);
				  } 
			   }			
		}
		  if(userList!=null)
			  users = userList.getUsers();
		  int totalSize = 0;		  
		  if(users!=null) {
			  totalSize = users.size();
		  }
		  
		  if(totalSize>0) {
			  // end is clamped to the last loaded index, so 15 users and end 19 give end 14 and a
			  // slice of 15. A start beyond the loaded users, or a later page with no cached
			  // UserList, ends in NO USERS.
			  if(end+1>totalSize) {
				  end = totalSize - 1;
			  }
			  int startPos = start;
			  int endPos = end+1;
			  if(end>=start) {
				  users =  users.subList(startPos,endPos);
				  return users;
			  }else {
				  throw new ApiException("请稍候再试... :NO USERS");
			  }
		  }else {
			  throw new ApiException("请稍候再试... :NO USERS");
		  }	
	}
	
	private List cachedUsers = null ;
	public final List getActiveUsers(int start,int end,int gender,int sort, String tagId, String keyword) throws ApiException {
		Log.i(TAG, "getUsersByActive(start="+start+", end="+end+", sex="+gender+",sort="+sort+",tag_id="+tagId+",keyword="+keyword);
		if (start < 0 || end < 0) {
			throw new ApiException("error code:80001");
		}
		String latitude = Appdata.getInstance().getLatitude();
		String longitude = Appdata.getInstance().getLongitude();
		if(latitude.length()<4) {
			latitude = "39.94195";
			longitude = "116.43529";
		};
		
		int limit = end - start + 1;
		int lastId = 0; 
		// A lastId of 0 asks for the first page. Otherwise it is the id of the user just before
		// start, or of the last cached user when start lies past the cache; with 20 cached and
		// start 20, the user at index 19 is used.
		if(start == 0) {
			cachedUsers = null;
		}else {
			if(cachedUsers !=null && cachedUsers.size() > 0) {
				int index =0;
				if (start < cachedUsers.size())
				{
					index = start-1;
				} else {
					index = cachedUsers.size()-1;
				}
				lastId = ((User)cachedUsers.get(index)).getId() ; 
			}
		}
		
		try {
			List users = ApiClient.getActiveUsers(Double.valueOf(latitude).doubleValue(),Double.valueOf(longitude).doubleValue(), 
					tagId, keyword, String.valueOf(gender), sort, lastId, limit);
			int pos = 0;
			if(cachedUsers!=null) {
				if(start<cachedUsers.size()) {
					// Cached entries from start onward are dropped, so a reloaded page replaces
					// them instead of duplicating them.
					for(int i=cachedUsers.size()-1 ; i>=start ;i--) {
						 cachedUsers.remove(i);
					}
				}
				pos = cachedUsers.size();
			}else {
				cachedUsers = new ArrayList();
			}
			int position = pos;
			cachedUsers.addAll(position,users);  
		    // Returns only the newly fetched page, not a slice of the cache.
		    return users;
		} catch(ApiException ex) {
			String msg = "请稍候再试... 81020" + ex.toString();
			throw new ApiException(msg);
		}
		
	}

}
