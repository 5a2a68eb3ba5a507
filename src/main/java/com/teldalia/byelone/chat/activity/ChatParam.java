/*
 * Builds form POST parameters for chat messages. Each builder targets the same send path with the
 * recipient id and the show type, then adds the fields of one message kind: text, image, video,
 * audio or location. One shared instance is created lazily by getInstance.
 */
package com.teldalia.byelone.chat.activity;

import com.teldalia.byelone.RxHttpFormParam;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxUtil;

public class ChatParam {
	public static ChatParam chatParam;

	public static ChatParam getInstance() {
		if (chatParam == null) {
			chatParam = new ChatParam();
		}

		return chatParam;
	}

	public RxHttpFormParam getTextParam(long toId, int msgShowType, String content) {

		return RxParam.postFrom("/c/im/sendMsg")
				.add("toId", toId)
				.add("msgShowType", msgShowType)
				.add("value", content);
	}

	public RxHttpFormParam getImageParam(long toId, int msgShowType, String url, int w, int h) {

		return RxParam.postFrom("/c/im/sendMsg")
				.add("toId", toId)
				.add("msgShowType", msgShowType)
				.add("imageWidth", w)
				.add("imageHeight", h)
				.add("url", url);
	}

	public RxHttpFormParam getVideoParam(long toId, int msgShowType, String url, int w, int h, String thumbnailUrl, long size, long duration, String format) {

		// Here w and h are sent as the thumbnail's width and height, not as the video's.
		return RxParam.postFrom("/c/im/sendMsg")
				.add("toId", toId)
				.add("msgShowType", msgShowType)
				.add("duration", duration)
				.add("thumbnailWidth", w)
				.add("thumbnailHeight", h)
				.add("url", url)
				.add("size", size)
				.add("format", format)
				.add("thumbnailUrl", thumbnailUrl);
	}

	public RxHttpFormParam getAudioParam(long toId, int msgShowType, String url, long duration, String format) {

		// The audio and location builders start from RxUtil.postFrom instead of RxParam.postFrom.
		return RxUtil.postFrom("/c/im/sendMsg")
				.add("toId", toId)
				.add("msgShowType", msgShowType)
				.add("duration", duration)
				.add("url", url)
				.add("format", format);
	}

	public RxHttpFormParam getMapParam(long toId, int msgShowType, String longitude, String latitude, String address, String addressUrl) {
		// Longitude and latitude are sent as strings as given, so their format is up to the
		// caller.
		return RxUtil.postFrom("/c/im/sendMsg")
				.add("toId", toId)
				.add("msgShowType", msgShowType)
				.add("longitude", longitude)
				.add("latitude", latitude)
				.add("address", address)
				.add("addressUrl", addressUrl);
	}
}
