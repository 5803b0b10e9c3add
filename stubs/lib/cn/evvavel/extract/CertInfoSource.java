// Stand-in for the certificate SDK's reader interface (cn.evvavel.extract.CertInfoSource).
package cn.evvavel.extract;

import cn.garvira.media.sdk.device.DeviceException;

public interface CertInfoSource {
	/** One field of a DER certificate; infoType 1..20 (see CertInfoReader). */
	Object getCertInfo(byte[] derCert, byte infoType) throws DeviceException;

	/** The octets of the certificate's extension oid, or null. */
	byte[] getExtensionValue(byte[] derCert, String oid) throws DeviceException;
}
