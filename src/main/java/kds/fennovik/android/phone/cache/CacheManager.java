/*
 * Caches protocol objects and view entries under a request key, in memory and in app-private files
 * written with Java serialization. The static save and load methods all delegate to one lazily
 * created instance. A save always updates the in-memory map, but writes the file only when
 * HQCacheUtil.isTimeToCache says so for that key. Protocols are not serialized directly:
 * reflection copies them into a companion ProtocolCache class found by a naming rule, and copies
 * them back on load. A load checks memory first, then the file, and puts whatever it reads from
 * disk back into memory.
 */
package kds.fennovik.android.phone.cache;

import android.content.Context;

import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.base.ProtocolCache;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Field;
import java.util.HashMap;

import kds.szkingdom.android.phone.util.HQCacheUtil;

/**
 * 缓存管理器
 */
public class CacheManager {
	private static CacheManager mInstance;

	/**
	 * Created on first use; every static entry point goes through here, so both maps are shared
	 * across all callers.
	 */
	private static CacheManager getInstance() {
		if (mInstance == null) {
			mInstance = new CacheManager();
		}
		return mInstance;
	}

	/**
	 * Used in finally blocks so a close failure is only printed and never replaces the method's
	 * result.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private final String CACHE_PACKGE_TAG = "cache."; // 缓存数据包名的标示(缓存包名：协议包名+cache.)
	private final String CACHE_NAME_TAG = "Cache"; // 缓存数据类名的标示（缓存类：AProtocol类名+CACHE_NAME_TAG）

	/**
	 * The key is the request key, which is also used as the cache file name. A view and a protocol
	 * saved under the same key therefore share one file.
	 */
	private HashMap<String, AProtocol> protocolMap; // 请求数据缓存表
	private HashMap<String, CacheEntry> viewCacheMap; // 视图缓存表

	/**
	 * 初始化缓存管理器
	 */
	private CacheManager() {
		protocolMap = new HashMap<String, AProtocol>();
		viewCacheMap = new HashMap<String, CacheEntry>();
	}

	/**
	 * 保存视图
	 * 
	 * @param context
	 * @param requestKey
	 *            请求标识
	 * @param datas
	 *            数据实体列表
	 * @param colors
	 *            颜色列表
	 * @return
	 */
	public static boolean saveView(Context context, String requestKey,
			Object datas, Object colors) {
		// The time check decides only whether a file is written. The memory cache is updated
		// either way.
		boolean timeCache = HQCacheUtil.isTimeToCache(context, requestKey);
		return getInstance().writeView(context, requestKey, datas, colors,
				timeCache);
	}

	/**
	 * 保存视图
	 * 
	 * @param context
	 * @param requestKey
	 *            请求标识
	 * @param datas
	 *            数据列表
	 * @param colors
	 *            颜色列表
	 * @param saveCacheFile
	 *            是否保存文件缓存
	 * @return
	 */
	private boolean writeView(Context context, String requestKey,
			Object datas, Object colors, boolean saveCacheFile) {
		boolean result = false;
		CacheEntry cacheEntry = new CacheEntry(datas, colors);
		// The memory entry is stored before the time check, so the method returns false even
		// though a later loadView finds this entry.
		viewCacheMap.put(requestKey, cacheEntry);
		if (!saveCacheFile) { // 不是缓存时间时，不保存缓存文件
			return false;
		}
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// The old file is deleted first, so opening in MODE_APPEND starts an empty file rather
			// than adding a second object after the previous one.
			context.deleteFile(requestKey);
			fos = context.openFileOutput(requestKey, Context.MODE_APPEND);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(cacheEntry);
			fos.flush();
			oos.flush();
			fos.close();
			oos.close();
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(oos);
			closeQuietly(fos);
			// If the file was opened but writing failed, the partial file is deleted so readView
			// cannot deserialize a truncated entry later.
			if (!result && fos != null) {
				context.deleteFile(requestKey);
			}
		}
		return result;
	}

	/**
	 * 保存协议
	 * 
	 * @param context
	 * @param requestKey
	 *            请求标识
	 * @param protocol
	 *            协议
	 * 
	 * @return 是否保存成功
	 */
	public static boolean saveProtocol(Context context, String requestKey,
			AProtocol protocol) {
		boolean timeCache = HQCacheUtil.isTimeToCache(context, requestKey);
		return getInstance().writeProtocol(context, requestKey, protocol,
				timeCache);
	}

	/**
	 * 保存协议
	 * 
	 * @param context
	 * @param requestKey
	 *            请求标识
	 * @param protocol
	 *            协议
	 * @param saveCacheFile
	 *            是否保存到文件缓存
	 * 
	 * @return 是否保存成功
	 */
	private boolean writeProtocol(Context context, String requestKey,
			AProtocol protocol, boolean saveCacheFile) {
		boolean result = false;
		// The live protocol object, not its converted copy, goes into memory, so later loads from
		// memory return the same instance.
		protocolMap.put(requestKey, protocol);
		if (!saveCacheFile) { // 不是缓存时间时，不保存缓存文件
			return false;
		}
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			ProtocolCache cacheProtocol = null;
			cacheProtocol = toCacheObject(protocol); // 转换成缓存对象类
			// If no companion cache class can be created, nothing is written and the method
			// returns false; the memory entry stays.
			if (cacheProtocol != null) {
				context.deleteFile(requestKey);
				fos = context.openFileOutput(requestKey, Context.MODE_APPEND);
				oos = new ObjectOutputStream(fos);
				oos.writeObject(cacheProtocol);
				fos.flush();
				oos.flush();
				fos.close();
				oos.close();
				result = true;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(oos);
			closeQuietly(fos);
		}
		return result;
	}

	/**
	 * 通过协议对象创建对应的缓存对象
	 * 
	 * @param protocol
	 * @return
	 */
	private ProtocolCache toCacheObject(AProtocol protocol) {
		// Each field declared directly on the protocol's own class is copied into the cache field
		// with the same name. Fields with no match in the cache class are skipped, and access
		// failures are printed and skipped.
		ProtocolCache cache = createCacheObject(protocol);
		if (cache != null) {

			// 伪代码： cacheProtocol.attrValue = protocol.attrValue
			HashMap<String, Field> fieldMap = getFieldMap(cache);
			Field field1 = null;
			Field field2 = null;
			for (Field field : protocol.getClass().getDeclaredFields()) {
				field1 = field;
				field2 = fieldMap.get(field1.getName());
				if (field2 != null) {
					try {
						field2.set(cache, field1.get(protocol));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return cache;
	}

	// 获取缓存对象的field映射表
	private HashMap<String, Field> getFieldMap(ProtocolCache cacheObj) {
		Class<?> mClass = cacheObj.getClass();
		Field[] fields = mClass.getDeclaredFields();
		HashMap<String, Field> fieldMap = new HashMap<String, Field>();
		for (Field field : fields) {
			// Made accessible so private cache fields can be read and written by name.
			field.setAccessible(true);
			fieldMap.put(field.getName(), field);
		}
		return fieldMap;
	}

	// 通过协议类创建对象的缓存类
	private ProtocolCache createCacheObject(AProtocol protocol) {
		ProtocolCache cacheObj = null;

		Class<?> pClass = protocol.getClass();
		String cName = pClass.getName();
		String sName = pClass.getSimpleName();
		// For a protocol class a.b.FooProtocol: the name with the simple name removed is "a.b.",
		// so the result is "a.b.cache.FooProtocolCache". That class must exist and have a
		// no-argument constructor, or null is returned.
		cName = cName.replace(sName, "") + CACHE_PACKGE_TAG + sName
				+ CACHE_NAME_TAG;
		try {
			cacheObj = (ProtocolCache) Class.forName(cName).newInstance();
			// The flag and command version are stored explicitly because createProtocol needs them
			// to call the protocol constructor.
			cacheObj.flag = protocol.getFlag();
			cacheObj.cmdVersion = protocol.getCmdVersion();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} finally {
		}
		return cacheObj;
	}

	/**
	 * 加载保存的视图
	 * 
	 * @param context
	 * @param requestKey
	 *            请求标识
	 * @return
	 */
	public static CacheEntry loadView(Context context, String requestKey) {
		return getInstance().readView(context, requestKey);
	}

	/**
	 * 尝试读取之前保存过的视图，没有读取到返回null
	 * 
	 * @param context
	 * @param requestKey
	 *            请求标识
	 * @return
	 */
	private CacheEntry readView(Context context, String requestKey) {
		// A memory hit returns at once without touching the file. A disk hit is put into memory,
		// so the file is read at most once per process for each key.
		CacheEntry cacheEntry = viewCacheMap.get(requestKey);
		if (cacheEntry != null) {
			return cacheEntry;
		}
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = context.openFileInput(requestKey);
			ois = new ObjectInputStream(fis);
			cacheEntry = (CacheEntry) ois.readObject();
			if (cacheEntry != null) {
				viewCacheMap.put(requestKey, cacheEntry);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(ois);
			closeQuietly(fis);
		}
		// Stays null when there is no file, or the stream is corrupt, unreadable or of an unknown
		// class.
		return cacheEntry;
	}

	/**
	 * 加载保存的协议
	 * 
	 * @param context
	 * @param requestKey
	 *            请求标识
	 * @return
	 */
	public static AProtocol loadProtocol(Context context, String requestKey) {
		return getInstance().readProtocol(context, requestKey);
	}

	/**
	 * 尝试读取之前保存过的协议，没有读取到返回null
	 * 
	 * @param context
	 * @param requestKey
	 *            请求标识
	 * @return
	 */
	private AProtocol readProtocol(Context context, String requestKey) {
		AProtocol protocol = protocolMap.get(requestKey);
		if (protocol != null) {
			return protocol;
		}
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = context.openFileInput(requestKey);
			ois = new ObjectInputStream(fis);
			ProtocolCache cacheProtocol = (ProtocolCache) ois.readObject();
			if (cacheProtocol != null) {
				protocol = fromCacheObject(cacheProtocol);
				if (protocol != null) {
					// Only a successful conversion is remembered. A failed one returns null and is
					// retried from disk on the next call.
					protocolMap.put(requestKey, protocol);
				}
			}
			fis.close();
			ois.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(ois);
			closeQuietly(fis);
		}
		return protocol;
	}

	// 通过缓存对象转换成协议对象
	private AProtocol fromCacheObject(ProtocolCache cacheProtocol) {
		AProtocol protocol = createProtocol(cacheProtocol);
		if (protocol != null) {
			// 伪代码： protocol.attrValue = cacheProtocol.attrValue;
			HashMap<String, Field> fieldMap = getFieldMap(cacheProtocol);
			Field field1 = null;
			Field field2 = null;
			// Mirrors toCacheObject in reverse: each field the protocol class declares takes the
			// value of the cache field with the same name. Fields without a match keep the value
			// the constructor gave them.
			for (Field field : protocol.getClass().getDeclaredFields()) {
				field1 = field;
				field2 = fieldMap.get(field1.getName());
				if (field2 != null) {
					try {
						field1.set(protocol, field2.get(cacheProtocol));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return protocol;
	}

	// 通过协议缓存类创建协议对象
	private AProtocol createProtocol(ProtocolCache cache) {
		AProtocol protocol = null;
		Class<?> mClass = cache.getClass();
		String sName = mClass.getSimpleName();
		String pName = mClass.getName();
		// The reverse of the name rule: "a.b.cache.FooProtocolCache" loses "FooProtocolCache" and
		// then "cache.", leaving "a.b.", and "FooProtocol" is appended.
		pName = pName.replace(sName, "").replace(CACHE_PACKGE_TAG, "")
				+ sName.replace(CACHE_NAME_TAG, "");
		try {
			// The protocol class needs a public constructor taking a String and an int, which
			// receive the saved flag and command version.
			protocol = (AProtocol) Class
					.forName(pName)
					.getConstructor(String.class, int.class).newInstance(cache.flag, cache.cmdVersion);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// 其他反射异常时返回null
		} finally {
		}
		return protocol;
	}
}
