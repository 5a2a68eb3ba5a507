/*
 * Constants for the chat server: base addresses and relative endpoint paths. The paths have no
 * leading slash, so they are meant to be added to the end of baseUrl.
 */
package com.teldalia.chat;

public class ChatUrl {
    public static final String baseUrl = "https://203.0.113.10/";
    public static final String basePictureUrl = "https://pictures.example/";


    public static final String talkList = "im/talkList";
    public static final String msgList = "im/msgList";
    public static final String sendMsg = "im/sendMsg";
}
