// Stand-in for the certificate SDK's cache of the signing certificate.
package cn.zenvenix.cert.device.api;

import cn.zenvenix.cert.device.api.config.CachedCert;

public class CacheHolder {
	private static CachedCert cache;

	public static CachedCert getCache() {
		return cache;
	}

	public static void setCache(CachedCert cert) {
		cache = cert;
	}
}
