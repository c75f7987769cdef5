package com.selrovia.model;

import java.net.URL;
import java.util.Date;
import java.util.List;

/**
 * User - 用户信息.
 */
public class User {
	/**
	 * Many getters are aliases of one field: id has three, shanCode two, email two and screenName
	 * three.
	 */
	private int id;
	private String shanCode;
	private String email;
	private String screenName;
	private String password;
	private String passwordHash;
	private String gender;
	private Date birthday;
	private String description;
	private URL avatarUrl;
	private Date createdAt;
	private Date lastLoginAt;
	private Date lastLiving;
	private boolean online;
	private List<TagInfo> tags;
	private List<Photo> photos;
	private String badge;
	private double latitude;
	private double longitude;
	private double distance;

	/**
	 * Leaves every field null, 0 or false until the setters are called.
	 */
	public User() {
	}

	/**
	 * This constructor does not set passwordHash, tags, photos, badge, coordinates or distance;
	 * they keep their defaults until set.
	 */
	public User(int id, String shanCode, String email, String screenName, String password, String gender,
			Date birthday, String description, URL avatarUrl, Date createdAt, Date lastLoginAt, Date lastLiving,
			boolean online) {
		this.id = id;
		this.shanCode = shanCode;
		this.email = email;
		this.screenName = screenName;
		this.password = password;
		this.gender = gender;
		this.birthday = birthday;
		this.description = description;
		this.avatarUrl = avatarUrl;
		this.createdAt = createdAt;
		this.lastLoginAt = lastLoginAt;
		this.lastLiving = lastLiving;
		this.online = online;
	}

	public final int getId() {
		return id;
	}

	public final int getUserId() {
		return id;
	}

	/**
	 * Returns the user id, not a separate token value.
	 */
	public final int getToken() {
		return id;
	}

	/** 闪号 */
	public final String getFlashNumber() {
		return shanCode;
	}

	public final String getSaid() {
		return shanCode;
	}

	public final String getEmail() {
		return email;
	}

	public final String getAccount() {
		return email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getScreenName() {
		return screenName;
	}

	public final String getNickname() {
		return screenName;
	}

	public final String getName() {
		return screenName;
	}

	/**
	 * Writes screenName, the field read by getScreenName, getNickname and getName.
	 */
	public final void setNickname(String nickname) {
		this.screenName = nickname;
	}

	public final String getPassword() {
		return password;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	/** 聊天密码：密码的md5 */
	public final String getChatPassword() {
		// Returns whatever setPasswordHash stored; nothing here derives it from password.
		return passwordHash;
	}

	public final void setPasswordHash(String passwordHash) {
		this.passwordHash = passwordHash;
	}

	public final String getGender() {
		return gender;
	}

	public final void setGender(String gender) {
		this.gender = gender;
	}

	public final Date getBirthday() {
		return birthday;
	}

	public final void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public final String getDescription() {
		return description;
	}

	public final String getSignature() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final URL getAvatarUrl() {
		return avatarUrl;
	}

	public final URL getAvatar() {
		return avatarUrl;
	}

	public final Date getLastLoginTime() {
		return lastLoginAt;
	}

	/**
	 * Package-private, so UserAdvertisement in the same package can use it for its time fallback.
	 */
	final Date getLastLiving() {
		return lastLiving;
	}

	final Date getCreatedAt() {
		return createdAt;
	}

	public final boolean isOnline() {
		return online;
	}

	public final List<TagInfo> getTags() {
		return tags;
	}

	public final List<TagInfo> getActivities() {
		return tags;
	}

	public final void setTags(List<TagInfo> tags) {
		this.tags = tags;
	}

	/**
	 * setTags and setActivities write the same list.
	 */
	public final void setActivities(List<TagInfo> tags) {
		this.tags = tags;
	}

	public final void setPhotos(List<Photo> photos) {
		this.photos = photos;
	}

	/**
	 * Package-private; read by UserAdvertisement.isSpecial.
	 */
	final String getBadge() {
		return badge;
	}

	public final void setBadge(String badge) {
		this.badge = badge;
	}

	public final double getLatitude() {
		return latitude;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final double getLongitude() {
		return longitude;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final double getDistance() {
		return distance;
	}

	public final void setDistance(double distance) {
		this.distance = distance;
	}
}
