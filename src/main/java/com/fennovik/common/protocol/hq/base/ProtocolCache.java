package com.fennovik.common.protocol.hq.base;

import java.io.Serializable;

/**
 * Base of the serialisable copies of protocol objects that CacheManager writes to files. A copy
 * of protocol a.b.Foo is a.b.cache.FooCache: its fields carry the same names as the protocol's
 * reply fields, and flag and cmdVersion are what the protocol is rebuilt from.
 */
public abstract class ProtocolCache implements Serializable {
	private static final long serialVersionUID = 1L;

	public boolean flag;
	public int cmdVersion;
}
