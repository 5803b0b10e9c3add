package com.fennovik.commons.json;

/** A request body being built as JSON (see JsonMap). */
public class JsonBuilder extends JsonMap {
}
