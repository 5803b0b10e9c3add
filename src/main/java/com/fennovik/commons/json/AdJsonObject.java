package com.fennovik.commons.json;

/** One advert entry (image and link address) as JSON (see JsonMap). */
public class AdJsonObject extends JsonMap {
}
