/*
 * Holds the app-wide login state in one shared instance: the logged-in user, its id as text and a
 * logged-in flag, all set together by setCurrentUser. login hashes the password, authenticates
 * through ApiClient, stores the user and its coordinates in Appdata and creates a chat account.
 * The static helpers wrap other ApiClient calls and mostly rethrow failures as a new ApiException
 * built from the original's text. syncUser and reloadCurrentUser refetch the current user by id,
 * so they need a prior login or setCurrentUser.
 */
package com.selrovia.core;

import android.graphics.Bitmap;

import com.selrovia.error.LoginError;
import com.selrovia.model.User;
import com.selrovia.util.PasswordHasher;
import com.selrelor.Appdata;
import com.selrelor.error.ApiException;

import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/* sessionUnit 目的是保持app的用户状态，
 * getCurrentUser();  获取当前已经登录的用户，如果没有登录为null；
 */
public final class SessionManager {
	
private final static SessionManager instance= new SessionManager();
  
  private User loggedInUser = null;
  public User selfUser = null;      //注册时使用
  private String userId = null;
  private String errorPicUrl="http://api.service.example:8080/load_pic_error.png";
  private LoginError loginError = null;
  private boolean loggedIn = false;
   
  public final boolean isLoggedIn() {
	    return loggedIn;
  }
  
  public static SessionManager getInstance() {
	    return instance;
  }
  
  // 上传图片数据
  public static String uploadBytes(byte[] data) throws ApiException {
	  String result = "";
	  try {
		  result = ApiClient.addPhoto(data);
	  } catch(ApiException e) {
		  e.printStackTrace();
		  throw new ApiException(e.toString());
	  }
	  return result;
  }
  
  // 验证账号是否合法
  public static void validateCredentials(String userId, String password) throws ApiException {
      String errorMsg;
      // Both values must be non-empty, and the password may hold only ASCII letters and digits;
      // for example "abc123" passes, while "abc 123" is rejected because of the space.
      if (userId.length() > 0 && password.length() > 0) {
          Pattern nonAlphaNumPattern = Pattern.compile("([^a-zA-Z0-9])");
          Matcher nonAlphaNumMatcher = nonAlphaNumPattern.matcher(password);
          if (!nonAlphaNumMatcher.find()) {
              return;
          }
          errorMsg = "密码只能是数字或字母哦。";
      } else {
          errorMsg = "用户名或密码不能为空";
      }
      // sneakyThrow always throws, so this throw only satisfies the compiler.
      throw sneakyThrow(new ApiException(errorMsg));
  }
  
  // 验证邮件是否存在
  public static boolean isEmailRegistered(String email) throws ApiException {
      return ApiClient.checkEmailExists(email);
  }
  
  public static void blockUser(int user) throws ApiException {
	  try {
		  ApiClient.blockUser( user );
	  } catch(ApiException ex) {
		  ex.printStackTrace();
		  throw new ApiException(ex.toString());
	  }
  }
  
  /**
   * Returns 0 on success and -1 if either the avatar update or the refetch fails; a null refetch
   * leaves the current user as it was.
   */
  public static int syncUser(String avatar)
  {
	  try 
	  { 
		  ApiClient.updateAvatar(avatar); 
		  User u = ApiClient.getUser(instance.loggedInUser.getId(), null);
		  if(u!=null)
			  instance.setCurrentUser(u);
	  }
	  catch (ApiException e)
	  {
		 e.printStackTrace();
		 return -1;
	  }
	  return 0;
  }
  
  public static String updateAvatar(String avatar) throws ApiException {
	  try {
		  String result = ApiClient.updateAvatar(avatar);
		  return result;
	  } catch(ApiException e) {
		  e.printStackTrace();
		  throw new ApiException(e.toString());
	   }
  }

  /**
   * Failures are only logged, so the previously stored user stays in place when the fetch throws
   * or returns nothing.
   */
  public static void reloadCurrentUser() { 
	  User u = null;
	  try {
		  u=ApiClient.getUser(instance.loggedInUser.getId(), null);
	  } catch(ApiException ex) {
		  ex.printStackTrace();
	  }
	  
	  if(u!=null) 
		  instance.setCurrentUser(u);
  }
  
  public static String deletePhoto(String photoId) throws ApiException
  {
	  try {
		String id = ApiClient.deletePhoto(photoId);
		return id;
	} catch (ApiException e) {
		e.printStackTrace();
		throw new ApiException(e.toString());
    }
  }
  
  public final User register(Bitmap bitmap)
  		throws ApiException {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    // The bitmap is sent as a full-quality JPEG named after selfUser's name, so a name of "abc"
    // gives "abc.jpg". selfUser must be filled in before this call.
    bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, stream);
    String name = selfUser.getName();
    StringBuilder photoname = new StringBuilder(String.valueOf(name));
    photoname.append(".jpg");
    String fileName = photoname.toString();
    try {
	    	User user = ApiClient.registerUser(selfUser, fileName, stream.toByteArray());
	        return user;
    } catch (ApiException e) {
        throw new ApiException(e.toString());
    }
  }
  
  /*
   * login登陆时，首先是 username, password 验证
   */
  public final void login(String userId, String password) throws ApiException {
	try {
		String error = "";
		
		//加密密码
		String hashedPassword = PasswordHasher.hash(password);
		//保存password
		Appdata.getInstance().setChatPassword(hashedPassword);
		try {
			User user = ApiClient.login( userId, hashedPassword);  // 返回用户信息  验证 用户
			try {
				this.userId = String.valueOf(user.getId());
				setCurrentUser(user);
				
				Appdata.getInstance().setLatitude(String.valueOf(user.getLatitude()));
				Appdata.getInstance().setLongitude(String.valueOf(user.getLongitude()));
				loggedIn = true;

				// loggedIn is already true when the chat account is created, so a failure here
				// reaches the caller as an ApiException while the session stays set.
				ChatManager.createAccount(this.userId, hashedPassword);
				return;
			}catch(Exception iex) { 
				error = iex.toString();
			}
		}catch(ApiException e) {
			error  = e.toString();
		}
		throw new ApiException(error);
	} catch (Throwable thrown) {
		// Rethrows whatever was caught unchanged, without wrapping it in a RuntimeException.
		throw sneakyThrow(thrown);
	}
  }
  
  public final int getCurrentUserId() {
		return loggedInUser!=null? loggedInUser.getId():0;
  }
  public final String getCurrentUserIdString() {
	  return loggedInUser!=null?String.valueOf(loggedInUser.getId()):"";
  }
  
  public final User getCurrentUser() {
		return loggedInUser;
  }
  
  public final void setCurrentUser(User user) {
		loggedInUser = user;
		loggedIn = true;
		// The user must not be null, since its id is read here.
		userId = String.valueOf(loggedInUser.getId());
  }
  
  public final String getErrorPicUrl() {
		return errorPicUrl;
  }

  // 抛出受检异常而不声明
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
	  throw (T) thrown;
  }

}
