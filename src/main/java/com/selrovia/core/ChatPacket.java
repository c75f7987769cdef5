package com.selrovia.core;

import org.jivesoftware.smack.packet.Message;

/** 聊天消息: Smack Message, 附带内容类型、发送者昵称和头像、经纬度、时间 (Jive 属性, 接收方读回) */
public final class ChatPacket extends Message {

	/**
	 * Stamps the send time in milliseconds; the receiving side reads it back through getTime.
	 */
	public ChatPacket(String to, Message.Type type) {
		super(to, type);
		setProperty("time", String.valueOf(System.currentTimeMillis()));
	}

	/** 收到的 Message */
	ChatPacket(Message message) {
		// The copy takes from, to, body and every property, so the sender's "time" survives.
		setFrom(message.getFrom());
		setTo(message.getTo());
		setBody(message.getBody());
		for (String name : message.getPropertyNames())
			setProperty(name, message.getProperty(name));
	}

	/**
	 * A null value leaves the property unset, so the matching getter returns null.
	 */
	private void put(String name, String value) {
		if (value != null)
			setProperty(name, value);
	}

	public void setContentType(String type) {
		put("type", type);
	}

	public void setUserName(String name) {
		put("username", name);
	}

	public void setUserFace(String face) {
		put("userface", face);
	}

	public void setLatitude(String lat) {
		put("lat", lat);
	}

	public void setLongitude(String lng) {
		put("lng", lng);
	}

	public String getContentType() {
		return (String) getProperty("type");
	}

	public String getUserName() {
		return (String) getProperty("username");
	}

	public String getUserFace() {
		return (String) getProperty("userface");
	}

	public String getLatitude() {
		return (String) getProperty("lat");
	}

	public String getLongitude() {
		return (String) getProperty("lng");
	}

	public String getTime() {
		return (String) getProperty("time");
	}
}
