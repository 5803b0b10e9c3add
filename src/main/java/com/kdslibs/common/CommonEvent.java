package com.kdslibs.common;

/** EventBus payloads shared by the library's screens. */
public class CommonEvent {

	/** A news item was read: newsId with readFlag "true". */
	public static class NewsReadFlagEvent {
		public String newsId;
		public String readFlag;
	}

	/** A page asked to play a video: attribute is JSON with src, width and yRatio. */
	public static class VideoPlayEvent {
		public String attribute;
	}
}
