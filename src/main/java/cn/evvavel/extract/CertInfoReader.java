/*
 * Parses a DER-encoded X.509 certificate from a byte array with Bouncy Castle's ASN.1 classes and
 * returns single items from it: version, serial number, signature algorithm name, issuer and
 * subject name attributes, validity times, a raw extension value or the re-encoded TBSCertificate.
 * Each public method parses the bytes afresh, so no state is kept between calls. The static tables
 * built once at class load map algorithm names to OIDs and back, and getCertInfo reads only the
 * OID-to-name table. getCertInfo hands code 20 to getTbsCertificate, which parses the same bytes a
 * second time. Parse failures surface as DeviceException with code 1020 or 1017.
 */
package cn.evvavel.extract;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.x509.TBSCertificateStructure;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.asn1.x509.X509Extension;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.asn1.ASN1Sequence;
import cn.garvira.media.sdk.device.DeviceException;
import cn.device.sdk.core.util.codec.Encoder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 解析DER编码的X.509证书，读取证书信息及扩展项。
 */
public abstract class CertInfoReader implements CertInfoSource {
	/**
	 * Maps upper-case signature algorithm names to OIDs, with several aliases per OID (MD5WITHRSA,
	 * MD5WITHRSAENCRYPTION and RSAWITHMD5 share one); all five SHA*WITHRSAANDMGF1 names map to the
	 * single id_RSASSA_PSS OID, so the digest for those is told apart only by the params entry.
	 */
	private static Hashtable algorithms = new Hashtable();
	/**
	 * Maps each SHA*WITHRSAANDMGF1 name to the RSASSA-PSS parameter structure built by
	 * createPssParams.
	 */
	private static Hashtable params = new Hashtable();
	/**
	 * Maps public-key algorithm OIDs to the short names "RSA" and "DSA".
	 */
	private static Hashtable keyAlgorithms = new Hashtable();
	/**
	 * Reverse lookup from signature OID to name, read by getCertInfo case 3; it is not the exact
	 * inverse of algorithms, having no PSS or RIPEMD160 entry and adding SM3WITHSM2 and the OIW
	 * OIDs.
	 */
	private static Hashtable oids = new Hashtable();

	static {
		algorithms.put("MD2WITHRSAENCRYPTION",
				new ASN1ObjectIdentifier("1.2.840.113549.1.1.2"));
		algorithms.put("MD2WITHRSA", new ASN1ObjectIdentifier("1.2.840.113549.1.1.2"));
		algorithms.put("MD5WITHRSAENCRYPTION",
				new ASN1ObjectIdentifier("1.2.840.113549.1.1.4"));
		algorithms.put("MD5WITHRSA", new ASN1ObjectIdentifier("1.2.840.113549.1.1.4"));
		algorithms.put("RSAWITHMD5", new ASN1ObjectIdentifier("1.2.840.113549.1.1.4"));
		algorithms.put("SHA1WITHRSAENCRYPTION",
				new ASN1ObjectIdentifier("1.2.840.113549.1.1.5"));
		algorithms.put("SHA1WITHRSA", new ASN1ObjectIdentifier("1.2.840.113549.1.1.5"));
		algorithms.put("SHA224WITHRSAENCRYPTION",
				org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.sha224WithRSAEncryption);
		algorithms.put("SHA224WITHRSA",
				org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.sha224WithRSAEncryption);
		algorithms.put("SHA256WITHRSAENCRYPTION",
				org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.sha256WithRSAEncryption);
		algorithms.put("SHA256WITHRSA",
				org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.sha256WithRSAEncryption);
		algorithms.put("SHA384WITHRSAENCRYPTION",
				org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.sha384WithRSAEncryption);
		algorithms.put("SHA384WITHRSA",
				org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.sha384WithRSAEncryption);
		algorithms.put("SHA512WITHRSAENCRYPTION",
				org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.sha512WithRSAEncryption);
		algorithms.put("SHA512WITHRSA",
				org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.sha512WithRSAEncryption);

		// These five names collapse onto one OID; the hash and salt that distinguish them live in
		// params.
		algorithms.put("SHA1WITHRSAANDMGF1",
				org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.id_RSASSA_PSS);
		algorithms.put("SHA224WITHRSAANDMGF1",
				org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.id_RSASSA_PSS);
		algorithms.put("SHA256WITHRSAANDMGF1",
				org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.id_RSASSA_PSS);
		algorithms.put("SHA384WITHRSAANDMGF1",
				org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.id_RSASSA_PSS);
		algorithms.put("SHA512WITHRSAANDMGF1",
				org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.id_RSASSA_PSS);

		algorithms.put("RSAWITHSHA1", new ASN1ObjectIdentifier("1.2.840.113549.1.1.5"));
		algorithms.put("RIPEMD160WITHRSAENCRYPTION", new ASN1ObjectIdentifier(
				"1.3.36.3.3.1.2"));
		algorithms.put("RIPEMD160WITHRSA",
				new ASN1ObjectIdentifier("1.3.36.3.3.1.2"));

		algorithms.put("SHA1WITHDSA", new ASN1ObjectIdentifier("1.2.840.10040.4.3"));
		algorithms.put("DSAWITHSHA1", new ASN1ObjectIdentifier("1.2.840.10040.4.3"));
		algorithms.put("SHA224WITHDSA",
				org.bouncycastle.asn1.nist.NISTObjectIdentifiers.dsa_with_sha224);
		algorithms.put("SHA256WITHDSA",
				org.bouncycastle.asn1.nist.NISTObjectIdentifiers.dsa_with_sha256);

		algorithms.put("SHA1WITHECDSA",
				org.bouncycastle.asn1.x9.X9ObjectIdentifiers.ecdsa_with_SHA1);
		algorithms.put("SHA224WITHECDSA",
				org.bouncycastle.asn1.x9.X9ObjectIdentifiers.ecdsa_with_SHA224);
		algorithms.put("SHA256WITHECDSA",
				org.bouncycastle.asn1.x9.X9ObjectIdentifiers.ecdsa_with_SHA256);
		algorithms.put("SHA384WITHECDSA",
				org.bouncycastle.asn1.x9.X9ObjectIdentifiers.ecdsa_with_SHA384);
		algorithms.put("SHA512WITHECDSA",
				org.bouncycastle.asn1.x9.X9ObjectIdentifiers.ecdsa_with_SHA512);

		algorithms.put("ECDSAWITHSHA1", org.bouncycastle.asn1.x9.X9ObjectIdentifiers.ecdsa_with_SHA1);

		algorithms.put("GOST3411WITHGOST3410", org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_94);
		algorithms.put("GOST3410WITHGOST3411", org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_94);
		algorithms.put("GOST3411WITHECGOST3410", org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_2001);
		algorithms.put("GOST3411WITHECGOST3410-2001", org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_2001);
		algorithms.put("GOST3411WITHGOST3410-2001", org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_2001);

		// Two different OIDs can yield the same name here: the PKCS #1 sha1WithRSA OID and the OIW
		// sha1WithRSA OID added below both give "SHA1WITHRSA".
		oids.put(new ASN1ObjectIdentifier("1.2.840.113549.1.1.5"), "SHA1WITHRSA");
		oids.put(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.sha224WithRSAEncryption, "SHA224WITHRSA");
		oids.put(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.sha256WithRSAEncryption, "SHA256WITHRSA");
		oids.put(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.sha384WithRSAEncryption, "SHA384WITHRSA");
		oids.put(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.sha512WithRSAEncryption, "SHA512WITHRSA");
		
		oids.put(org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_94, "GOST3411WITHGOST3410");
		oids.put(org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_2001, "GOST3411WITHECGOST3410");
		
		oids.put(new ASN1ObjectIdentifier("1.2.840.113549.1.1.4"), "MD5WITHRSA");
		oids.put(new ASN1ObjectIdentifier("1.2.840.113549.1.1.2"), "MD2WITHRSA");
		oids.put(new ASN1ObjectIdentifier("1.2.840.10040.4.3"), "SHA1WITHDSA");
		oids.put(new ASN1ObjectIdentifier("1.2.156.10197.1.501"), "SM3WITHSM2");
		oids.put(org.bouncycastle.asn1.x9.X9ObjectIdentifiers.ecdsa_with_SHA1, "SHA1WITHECDSA");
		oids.put(org.bouncycastle.asn1.x9.X9ObjectIdentifiers.ecdsa_with_SHA224, "SHA224WITHECDSA");
		oids.put(org.bouncycastle.asn1.x9.X9ObjectIdentifiers.ecdsa_with_SHA256, "SHA256WITHECDSA");
		oids.put(org.bouncycastle.asn1.x9.X9ObjectIdentifiers.ecdsa_with_SHA384, "SHA384WITHECDSA");
		oids.put(org.bouncycastle.asn1.x9.X9ObjectIdentifiers.ecdsa_with_SHA512, "SHA512WITHECDSA");

		oids.put(org.bouncycastle.internal.asn1.oiw.OIWObjectIdentifiers.sha1WithRSA, "SHA1WITHRSA");
		oids.put(org.bouncycastle.internal.asn1.oiw.OIWObjectIdentifiers.dsaWithSHA1, "SHA1WITHDSA");
		oids.put(org.bouncycastle.asn1.nist.NISTObjectIdentifiers.dsa_with_sha224, "SHA224WITHDSA");
		oids.put(org.bouncycastle.asn1.nist.NISTObjectIdentifiers.dsa_with_sha256, "SHA256WITHDSA");

		keyAlgorithms
				.put(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.rsaEncryption, "RSA");
		keyAlgorithms.put(org.bouncycastle.asn1.x9.X9ObjectIdentifiers.id_dsa,
				"DSA");

		// Salt length equals the digest output size in bytes: 20 for SHA-1, 28 for SHA-224, 32, 48
		// and 64 for SHA-256, SHA-384 and SHA-512.
		params.put("SHA1WITHRSAANDMGF1", createPssParams(
				new org.bouncycastle.asn1.x509.AlgorithmIdentifier(org.bouncycastle.internal.asn1.oiw.OIWObjectIdentifiers.idSHA1, DERNull.INSTANCE), 20));
		params.put(
				"SHA224WITHRSAANDMGF1",
				createPssParams(new org.bouncycastle.asn1.x509.AlgorithmIdentifier(
						org.bouncycastle.asn1.nist.NISTObjectIdentifiers.id_sha224, DERNull.INSTANCE),
						28));
		params.put(
				"SHA256WITHRSAANDMGF1",
				createPssParams(new org.bouncycastle.asn1.x509.AlgorithmIdentifier(
						org.bouncycastle.asn1.nist.NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE),
						32));
		params.put(
				"SHA384WITHRSAANDMGF1",
				createPssParams(new org.bouncycastle.asn1.x509.AlgorithmIdentifier(
						org.bouncycastle.asn1.nist.NISTObjectIdentifiers.id_sha384, DERNull.INSTANCE),
						48));
		params.put(
				"SHA512WITHRSAANDMGF1",
				createPssParams(new org.bouncycastle.asn1.x509.AlgorithmIdentifier(
						org.bouncycastle.asn1.nist.NISTObjectIdentifiers.id_sha512, DERNull.INSTANCE),
						64));
	}

	// 获取证书版本、序列号、算法类型等属性值
	@SuppressWarnings("deprecation")
	@Override
	public Object getCertInfo(byte[] derCert, byte infoType)
			throws DeviceException {
		// An infoType with no matching case leaves this plain Object as the return value, so
		// callers get a non-null, non-String result rather than null or an exception.
		Object certInfoObject = new Object();
		// Null input is rejected with code 1020 before any stream is created.
		if (null == derCert) {
			throw new DeviceException(1020, "参数输入为空 derCert"
					+ derCert);
		}

		ASN1InputStream input = new ASN1InputStream(derCert);
		ASN1Sequence x509Object;
		try {
			// The cast assumes the outermost element is a SEQUENCE; any other ASN.1 type raises
			// ClassCastException, which is not turned into DeviceException.
			x509Object = (ASN1Sequence) input.readObject();
		} catch (IOException e) {
			throw new DeviceException(1020, "derCert格式不合法"
					+ derCert.length);
		} finally {
			// Closing in finally releases the stream whether parsing succeeded or threw.
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// 此处解析证书取得TBSCertificate
		X509CertificateStructure x509Cert = new X509CertificateStructure(
				x509Object);
		// Every case except 3 and 20 reads from the TBSCertificate part; case 3 reads the outer
		// signature algorithm instead.
		TBSCertificateStructure tbsCert = x509Cert.getTBSCertificate();
		ASN1ObjectIdentifier algOID;
		// Codes 1 to 3 are version, serial and algorithm name, 4 to 10 issuer attributes, 11 and
		// 12 validity, 13 to 19 subject attributes in the same order as the issuer ones, and 20
		// the TBS encoding.
		switch (infoType) {
		// 父项
		case 1: // 版本号
				certInfoObject = tbsCert.getVersion();
			break;
		case 2: // 序列号
			byte[] data;
			// BigInteger.toByteArray gives the two's-complement form, so a serial of 0x80 becomes
			// the two bytes 00 80 because a leading sign byte is added when the top bit is set.
			data = tbsCert.getSerialNumber().getValue().toByteArray();
			byte[] buf = Encoder.encode(data);
			// The encoded bytes are turned into text with the platform default charset.
			certInfoObject = new String(buf);
			break;
		case 3: // 签名算法名称
			algOID = x509Cert.getSignatureAlgorithm()
					.getAlgorithm();
			// The OID is rebuilt from its dotted string for the lookup; Hashtable matching relies
			// on ASN1ObjectIdentifier equality, and an OID missing from oids, such as PSS, yields
			// null.
			String ALOGID = algOID.getId();
			String algId = (String) oids.get(new ASN1ObjectIdentifier(ALOGID));
			certInfoObject = algId;
			break;

		// 颁发者信息
		case 4:
			// Each issuer and subject case follows one pattern: start from "" so a missing
			// attribute returns an empty string, then walk all values so the last one wins, e.g.
			// an issuer with OU values "A" then "B" returns "B".
			X509Name XS = X509Name.getInstance(tbsCert.getIssuer());
			Vector dd = XS.getValues(X509Name.C);
			certInfoObject = ("");
			Enumeration ee = dd.elements();
			while (ee.hasMoreElements()) {
		          certInfoObject = (String)ee.nextElement();
			}
			break;
		case 5:
			XS = X509Name.getInstance(tbsCert.getIssuer());
			dd = XS.getValues(X509Name.O);
			certInfoObject = ("");
			ee = dd.elements();
			while (ee.hasMoreElements()) {
				certInfoObject = (String)ee.nextElement();
			}
			break;
		case 6:
			XS = X509Name.getInstance(tbsCert.getIssuer());
			dd = XS.getValues(X509Name.OU);
			certInfoObject = ("");
			ee = dd.elements();
			while (ee.hasMoreElements()) {
				certInfoObject = (String)ee.nextElement();
			}

			break;
		case 7:
			XS = X509Name.getInstance(tbsCert.getIssuer());
			dd = XS.getValues(X509Name.ST);
			certInfoObject = ("");
			ee = dd.elements();
			while (ee.hasMoreElements()) {
				certInfoObject = (String)ee.nextElement();
			}
			break;
		case 8:
			XS = X509Name.getInstance(tbsCert.getIssuer());
			dd = XS.getValues(X509Name.CN);
			certInfoObject = ("");
			ee = dd.elements();
			while (ee.hasMoreElements()) {
				certInfoObject = (String)ee.nextElement();
			}
			break;
		case 9:
			XS = X509Name.getInstance(tbsCert.getIssuer());
			dd = XS.getValues(X509Name.COUNTRY_OF_CITIZENSHIP);
			certInfoObject = ("");
			ee = dd.elements();
			while (ee.hasMoreElements()) {
				certInfoObject = (String)ee.nextElement();
			}
			break;
		case 10:
			XS = X509Name.getInstance(tbsCert.getIssuer());
			dd = XS.getValues(X509Name.E);
			certInfoObject = ("");
			ee = dd.elements();
			while (ee.hasMoreElements()) {
				certInfoObject = (String)ee.nextElement();
			}
			break;

		// 有效期时间
		case 11:
			// The Time object's getTime result is returned as is for notBefore here and notAfter
			// in case 12.
			certInfoObject = tbsCert.getStartDate().getTime();
			break;
		case 12:
			certInfoObject = tbsCert.getEndDate().getTime();
			break;

		// 使用者信息
		case 13:
			// Same pattern as the issuer cases, applied to the subject name.
			XS = X509Name.getInstance(tbsCert.getSubject());
			dd = XS.getValues(X509Name.C);
			certInfoObject = ("");
			ee = dd.elements();
			while (ee.hasMoreElements()) {
		          certInfoObject = (String)ee.nextElement();
			}
			
			break;
		case 14:
			XS = X509Name.getInstance(tbsCert.getSubject());
			dd = XS.getValues(X509Name.O);
			certInfoObject = ("");
			ee = dd.elements();
			while (ee.hasMoreElements()) {
		          certInfoObject = (String)ee.nextElement();
			}
			break;
		case 15:
			XS = X509Name.getInstance(tbsCert.getSubject());
			dd = XS.getValues(X509Name.OU);
			certInfoObject = ("");
			ee = dd.elements();
			while (ee.hasMoreElements()) {
		          certInfoObject = (String)ee.nextElement();
			}
			break;
		case 16:
			XS = X509Name.getInstance(tbsCert.getSubject());
			dd = XS.getValues(X509Name.ST);
			certInfoObject = ("");
			ee = dd.elements();
			while (ee.hasMoreElements()) {
		          certInfoObject = (String)ee.nextElement();
			}
			break;
		case 17:
			XS = X509Name.getInstance(tbsCert.getSubject());
			dd = XS.getValues(X509Name.CN);
			certInfoObject = ("");
			ee = dd.elements();
			while (ee.hasMoreElements()) {
		          certInfoObject = (String)ee.nextElement();
			}
			break;
		case 18:
			XS = X509Name.getInstance(tbsCert.getSubject());
			dd = XS.getValues(X509Name.COUNTRY_OF_CITIZENSHIP);
			certInfoObject = ("");
			ee = dd.elements();
			while (ee.hasMoreElements()) {
		          certInfoObject = (String)ee.nextElement();
			}
			break;
		case 19:
			XS = X509Name.getInstance(tbsCert.getSubject());
			dd = XS.getValues(X509Name.E);
			certInfoObject = ("");
			ee = dd.elements();
			while (ee.hasMoreElements()) {
		          certInfoObject = (String)ee.nextElement();
			}
			break;

			case 20: // TBSCertificate编码
				// Reparses derCert rather than reusing tbsCert, so this case costs a second full
				// parse.
				certInfoObject = getTbsCertificate(derCert);
				break;
		}
		
		try {
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return certInfoObject;
	}

	/**
	 * 获取证书中指定扩展项的内容的第一个匹配。
	 */
	@SuppressWarnings("deprecation")
	@Override
	public byte[] getExtensionValue(byte[] derCert, String oid)
			throws DeviceException {
		// Stays null on every path where the certificate has no such extension.
		byte[] asn = null;
		ASN1InputStream oDerIn = null;
		// Unlike getCertInfo, a null certificate gives null here instead of an exception.
		if (derCert == null) {
			return null;
		}
		oDerIn = new ASN1InputStream(derCert);
		try {
			ASN1Sequence fField = (ASN1Sequence) oDerIn.readObject();
			X509CertificateStructure fYO = new X509CertificateStructure(
				  fField);
			TBSCertificateStructure ac = fYO.getTBSCertificate();
			// The caller's dotted OID string becomes the key for the extension lookup.
			ASN1ObjectIdentifier xidouble = new ASN1ObjectIdentifier(oid);
			// Certificates without an extensions block, such as version 1 ones, return null rather
			// than failing.
			if (ac.getExtensions() == null) {
				return null;
			}
			X509Extension p = ac.getExtensions().getExtension(xidouble);
			if (p == null) {
				return null;
			}
			// These are the contents of the extnValue OCTET STRING, which are still the DER
			// encoding of the extension's own value, e.g. a SEQUENCE for basicConstraints, not a
			// decoded object.
			asn = p.getValue().getOctets();
		} catch (IOException e) {
			e.printStackTrace();
			// I/O parse errors are reported with code 1017, not the 1020 used by getCertInfo.
			throw new DeviceException(1017, e);
		} finally {
			try {
				oDerIn.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return asn;
	}

	public byte[] getTbsCertificate(byte[] derCert) throws DeviceException {
		// ByteArrayInputStream dereferences its array, so a null derCert fails here with
		// NullPointerException before any DeviceException can be raised.
		ByteArrayInputStream input = new ByteArrayInputStream(derCert);
		ASN1InputStream d = new ASN1InputStream(input);
                X509CertificateStructure x509C;
		try {
			ASN1Sequence x509Object = (ASN1Sequence)d.readObject();
			x509C = new X509CertificateStructure(x509Object);
                        // The parsed TBS structure is encoded again instead of copying a byte
                        // range from derCert; the outer signature algorithm and signature value
                        // are not included.
                        return TBSCertificateStructure.getInstance((ASN1Sequence)x509C.getTBSCertificate().toASN1Primitive()).getEncoded();
		} catch (IOException e) {
                         e.printStackTrace();
			 throw new DeviceException(1017, e);
                } finally{
			try {
				d.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Builds RSASSA-PSS parameters from one digest identifier and a salt length; the same digest
     * is reused as the MGF1 hash.
     */
    private static org.bouncycastle.asn1.pkcs.RSASSAPSSparams createPssParams(org.bouncycastle.asn1.x509.AlgorithmIdentifier hashAlgId, int saltSize)
    {
	    // Fields are the hash algorithm, MGF1 with that hash, the salt length, and trailer field
	    // 1, the PKCS #1 value for the 0xBC trailer.
	    return new org.bouncycastle.asn1.pkcs.RSASSAPSSparams(
            hashAlgId,
		    new org.bouncycastle.asn1.x509.AlgorithmIdentifier(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.id_mgf1, hashAlgId),
		    new ASN1Integer(saltSize),
		    new ASN1Integer(1));
    }
}
