// Stand-in for the certificate SDK's container-name check.
package cn.zenvenix.cert.device.api.util;

public class NameValidator {
	/** Names are 1..64 letters, digits, '_', '-' or '.'. */
	public static boolean isInvalidName(String name) {
		return name == null || !name.matches("[A-Za-z0-9_.\\-]{1,64}");
	}
}
