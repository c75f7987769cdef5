package com.selrovia.callback;

/** 界面标记接口(FlashScreen 实现, 无方法) */
public interface ScreenCallback {
}
