package com.selrovia.service;

/** 待发送的消息: 对方 jid, 内容, 类型 (0 文字, 1 位置, 2 图片), 对方昵称/头像, 我的昵称/头像 */
public final class XmppMessage {
	public String jid;
	public String body;
	/**
	 * Plain field: nothing in this class limits type to 0, 1 or 2.
	 */
	public int type;
	public String userName;
	public String userFace;
	public String senderName;
	public String senderFace;
}
