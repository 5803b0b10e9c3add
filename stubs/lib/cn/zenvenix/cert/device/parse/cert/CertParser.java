// Stand-in for the certificate SDK's parser (cn.zenvenix.cert.device.parse.cert.CertParser): the
// SDK's own CertInfoReader does the parsing.
package cn.zenvenix.cert.device.parse.cert;

import cn.evvavel.extract.CertInfoReader;
import cn.garvira.media.sdk.device.DeviceException;

public class CertParser extends CertInfoReader {
	public Object parseObject(byte[] derCert, byte infoType) throws DeviceException {
		return getCertInfo(derCert, infoType);
	}

	public byte[] parseBytes(byte[] derCert, String oid) throws DeviceException {
		return getExtensionValue(derCert, oid);
	}
}
