package com.teldalia.byelone.event;

/**
 * 刷新好友列表数据
 */
public class RefreshFriendEvent {
}
