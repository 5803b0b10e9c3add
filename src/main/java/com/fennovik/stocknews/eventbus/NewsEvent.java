/*
 * A plain data holder for one news item's media: parallel arrays of image URLs and save paths,
 * plus a video's URL, size and cover image and an event type, all kept as strings.
 */
package com.fennovik.stocknews.eventbus;

import android.support.annotation.Keep;

@Keep
public class NewsEvent {

    public static class MediaContent {
        public String[] replaceimages;
        //原文链接
        public String[] webImageUrls;
        public String[] imageSavePaths;
        public String videoUrl;
        public String videoWidth;
        public String videoHeight;
        public String videoImageUrl;
        public String videoImageSavePath;
        public String eventType;
    }
}
