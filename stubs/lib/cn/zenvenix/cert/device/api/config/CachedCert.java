// Stand-in for the certificate SDK's cached signing certificate (Base64 text, "null" when none).
package cn.zenvenix.cert.device.api.config;

public class CachedCert {
	private final String cert;

	public CachedCert(String cert) {
		this.cert = cert;
	}

	public String getCert() {
		return cert == null ? "null" : cert;
	}
}
