package cn.evvavel.extract;

import cn.a.a.a.a.a.an;
import cn.a.a.a.a.a.ao;
import cn.a.a.a.a.a.ar;
import cn.a.a.a.a.a.d_2;
import cn.a.a.a.a.a.e.d;
import cn.a.a.a.a.a.e.f;
import cn.a.a.a.a.a.e.h;
import cn.a.a.a.a.a.e.j;
import cn.a.a.a.a.a.k;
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
	 * These four tables are filled once in the static block and keyed by upper-case names or
	 * identifiers, so string lookups must use the exact upper-case spelling.
	 */
	private static Hashtable algorithms = new Hashtable();
	private static Hashtable params = new Hashtable();
	private static Hashtable keyAlgorithms = new Hashtable();
	private static Hashtable oids = new Hashtable();

	static {
		algorithms.put("MD2WITHRSAENCRYPTION",
				new ar("1.2.840.113549.1.1.2"));
		algorithms.put("MD2WITHRSA", new ar("1.2.840.113549.1.1.2"));
		algorithms.put("MD5WITHRSAENCRYPTION",
				new ar("1.2.840.113549.1.1.4"));
		algorithms.put("MD5WITHRSA", new ar("1.2.840.113549.1.1.4"));
		algorithms.put("RSAWITHMD5", new ar("1.2.840.113549.1.1.4"));
		algorithms.put("SHA1WITHRSAENCRYPTION",
				new ar("1.2.840.113549.1.1.5"));
		algorithms.put("SHA1WITHRSA", new ar("1.2.840.113549.1.1.5"));
		algorithms.put("SHA224WITHRSAENCRYPTION",
				cn.a.a.a.a.a.d.a_2.sha224WithRSAEncryption);
		algorithms.put("SHA224WITHRSA",
				cn.a.a.a.a.a.d.a_2.sha224WithRSAEncryption);
		algorithms.put("SHA256WITHRSAENCRYPTION",
				cn.a.a.a.a.a.d.a_2.sha256WithRSAEncryption);
		algorithms.put("SHA256WITHRSA",
				cn.a.a.a.a.a.d.a_2.sha256WithRSAEncryption);
		algorithms.put("SHA384WITHRSAENCRYPTION",
				cn.a.a.a.a.a.d.a_2.sha384WithRSAEncryption);
		algorithms.put("SHA384WITHRSA",
				cn.a.a.a.a.a.d.a_2.sha384WithRSAEncryption);
		algorithms.put("SHA512WITHRSAENCRYPTION",
				cn.a.a.a.a.a.d.a_2.sha512WithRSAEncryption);
		algorithms.put("SHA512WITHRSA",
				cn.a.a.a.a.a.d.a_2.sha512WithRSAEncryption);

		// All five MGF1 names map to the same PSS identifier, so the digest they differ in is
		// recorded only by the matching entry in params.
		algorithms.put("SHA1WITHRSAANDMGF1",
				cn.a.a.a.a.a.d.a_2.id_RSASSA_PSS);
		algorithms.put("SHA224WITHRSAANDMGF1",
				cn.a.a.a.a.a.d.a_2.id_RSASSA_PSS);
		algorithms.put("SHA256WITHRSAANDMGF1",
				cn.a.a.a.a.a.d.a_2.id_RSASSA_PSS);
		algorithms.put("SHA384WITHRSAANDMGF1",
				cn.a.a.a.a.a.d.a_2.id_RSASSA_PSS);
		algorithms.put("SHA512WITHRSAANDMGF1",
				cn.a.a.a.a.a.d.a_2.id_RSASSA_PSS);

		algorithms.put("RSAWITHSHA1", new ar("1.2.840.113549.1.1.5"));
		algorithms.put("RIPEMD160WITHRSAENCRYPTION", new ar(
				"1.3.36.3.3.1.2"));
		algorithms.put("RIPEMD160WITHRSA",
				new ar("1.3.36.3.3.1.2"));

		algorithms.put("SHA1WITHDSA", new ar("1.2.840.10040.4.3"));
		algorithms.put("DSAWITHSHA1", new ar("1.2.840.10040.4.3"));
		algorithms.put("SHA224WITHDSA",
				cn.a.a.a.a.a.b.a_2.dsa_with_sha224);
		algorithms.put("SHA256WITHDSA",
				cn.a.a.a.a.a.b.a_2.dsa_with_sha256);

		algorithms.put("SHA1WITHECDSA",
				cn.a.a.a.a.a.f.a_2.ecdsa_with_SHA1);
		algorithms.put("SHA224WITHECDSA",
				cn.a.a.a.a.a.f.a_2.ecdsa_with_SHA224);
		algorithms.put("SHA256WITHECDSA",
				cn.a.a.a.a.a.f.a_2.ecdsa_with_SHA256);
		algorithms.put("SHA384WITHECDSA",
				cn.a.a.a.a.a.f.a_2.ecdsa_with_SHA384);
		algorithms.put("SHA512WITHECDSA",
				cn.a.a.a.a.a.f.a_2.ecdsa_with_SHA512);

		algorithms.put("ECDSAWITHSHA1", cn.a.a.a.a.a.f.a_2.ecdsa_with_SHA1);

		algorithms.put("GOST3411WITHGOST3410", cn.a.a.a.a.a.a.a_2.gostR3411_94_with_gostR3410_94);
		algorithms.put("GOST3410WITHGOST3411", cn.a.a.a.a.a.a.a_2.gostR3411_94_with_gostR3410_94);
		algorithms.put("GOST3411WITHECGOST3410", cn.a.a.a.a.a.a.a_2.gostR3411_94_with_gostR3410_2001);
		algorithms.put("GOST3411WITHECGOST3410-2001", cn.a.a.a.a.a.a.a_2.gostR3411_94_with_gostR3410_2001);
		algorithms.put("GOST3411WITHGOST3410-2001", cn.a.a.a.a.a.a.a_2.gostR3411_94_with_gostR3410_2001);

		// This is the reverse table used by case 3. Several identifiers map to the same name, and
		// SM3WITHSM2 appears only here, so it is not a mirror of algorithms.
		oids.put(new ar("1.2.840.113549.1.1.5"), "SHA1WITHRSA");
		oids.put(cn.a.a.a.a.a.d.a_2.sha224WithRSAEncryption, "SHA224WITHRSA");
		oids.put(cn.a.a.a.a.a.d.a_2.sha256WithRSAEncryption, "SHA256WITHRSA");
		oids.put(cn.a.a.a.a.a.d.a_2.sha384WithRSAEncryption, "SHA384WITHRSA");
		oids.put(cn.a.a.a.a.a.d.a_2.sha512WithRSAEncryption, "SHA512WITHRSA");
		
		oids.put(cn.a.a.a.a.a.a.a_2.gostR3411_94_with_gostR3410_94, "GOST3411WITHGOST3410");
		oids.put(cn.a.a.a.a.a.a.a_2.gostR3411_94_with_gostR3410_2001, "GOST3411WITHECGOST3410");
		
		oids.put(new ar("1.2.840.113549.1.1.4"), "MD5WITHRSA");
		oids.put(new ar("1.2.840.113549.1.1.2"), "MD2WITHRSA");
		oids.put(new ar("1.2.840.10040.4.3"), "SHA1WITHDSA");
		oids.put(new ar("1.2.156.10197.1.501"), "SM3WITHSM2");
		oids.put(cn.a.a.a.a.a.f.a_2.ecdsa_with_SHA1, "SHA1WITHECDSA");
		oids.put(cn.a.a.a.a.a.f.a_2.ecdsa_with_SHA224, "SHA224WITHECDSA");
		oids.put(cn.a.a.a.a.a.f.a_2.ecdsa_with_SHA256, "SHA256WITHECDSA");
		oids.put(cn.a.a.a.a.a.f.a_2.ecdsa_with_SHA384, "SHA384WITHECDSA");
		oids.put(cn.a.a.a.a.a.f.a_2.ecdsa_with_SHA512, "SHA512WITHECDSA");

		oids.put(cn.a.a.a.a.a.c.a_2.sha1WithRSA, "SHA1WITHRSA");
		oids.put(cn.a.a.a.a.a.c.a_2.dsaWithSHA1, "SHA1WITHDSA");
		oids.put(cn.a.a.a.a.a.b.a_2.dsa_with_sha224, "SHA224WITHDSA");
		oids.put(cn.a.a.a.a.a.b.a_2.dsa_with_sha256, "SHA256WITHDSA");

		keyAlgorithms
				.put(cn.a.a.a.a.a.d.a_2.rsaEncryption, "RSA");
		keyAlgorithms.put(cn.a.a.a.a.a.f.a_2.id_dsa,
				"DSA");

		// Each salt size equals the digest length in bytes of its hash: 20 for SHA-1, 28, 32, 48
		// and 64 for SHA-224 to SHA-512.
		params.put("SHA1WITHRSAANDMGF1", createPssParams(
				new cn.a.a.a.a.a.e.a_2(cn.a.a.a.a.a.c.a_2.idSHA1, new ao()), 20));
		params.put(
				"SHA224WITHRSAANDMGF1",
				createPssParams(new cn.a.a.a.a.a.e.a_2(
						cn.a.a.a.a.a.b.a_2.id_sha224, new ao()),
						28));
		params.put(
				"SHA256WITHRSAANDMGF1",
				createPssParams(new cn.a.a.a.a.a.e.a_2(
						cn.a.a.a.a.a.b.a_2.id_sha256, new ao()),
						32));
		params.put(
				"SHA384WITHRSAANDMGF1",
				createPssParams(new cn.a.a.a.a.a.e.a_2(
						cn.a.a.a.a.a.b.a_2.id_sha384, new ao()),
						48));
		params.put(
				"SHA512WITHRSAANDMGF1",
				createPssParams(new cn.a.a.a.a.a.e.a_2(
						cn.a.a.a.a.a.b.a_2.id_sha512, new ao()),
						64));
	}

	// 获取证书版本、序列号、算法类型等属性值
	@SuppressWarnings("deprecation")
	@Override
	public Object getCertInfo(byte[] derCert, byte infoType)
			throws DeviceException {
		// An infoType outside 1 to 20 falls through the switch and returns this bare Object.
		Object certInfoObject = new Object();
		if (null == derCert) {
			// derCert is always null on this path, so the message always ends in "null".
			throw new DeviceException(1020, "参数输入为空 derCert"
					+ derCert);
		}

		d_2 input = new d_2(derCert);
		k x509Object;
		try {
			// If the top-level object is of another type, the cast throws ClassCastException,
			// which is not caught and is not turned into a DeviceException.
			x509Object = (k) input.c();
		} catch (IOException e) {
			throw new DeviceException(1020, "derCert格式不合法"
					+ derCert.length);
		} finally {
			try {
				// The stream is closed whether or not parsing succeeded, and a failure to close is
				// only printed.
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// 此处解析证书取得TBSCertificate
		f x509Cert = new f(
				x509Object);
		d tbsCert = x509Cert.e();
		ar algOID;
		switch (infoType) {
		// 父项
		case 1: // 版本号
				certInfoObject = tbsCert.e();
			break;
		case 2: // 序列号
			byte[] data;
			data = tbsCert.f().f().toByteArray();
			// The encoded bytes become a String through the platform default charset.
			byte[] buf = Encoder.encode(data);
			certInfoObject = new String(buf);
			break;
		case 3: // 签名算法名称
			algOID = x509Cert.g()
					.e();
			String ALOGID = algOID.e().toString();
			// An identifier missing from oids gives a null result rather than an exception.
			String algId = (String) oids.get(new ar(ALOGID));
			certInfoObject = algId;
			break;

		// 颁发者信息
		case 4:
			j XS = tbsCert.g();
			// Cases 4 to 10 read from the issuer. If an attribute occurs several times, the last
			// value wins, and an absent attribute yields an empty string.
			Vector dd = XS.a(j.C);
			certInfoObject = ("");
			Enumeration ee = dd.elements();
			while (ee.hasMoreElements()) {
		          certInfoObject = (String)ee.nextElement();
			}
			break;
		case 5:
			XS = tbsCert.g();
			dd = XS.a(j.O);
			certInfoObject = ("");
			ee = dd.elements();
			while (ee.hasMoreElements()) {
				certInfoObject = (String)ee.nextElement();
			}
			break;
		case 6:
			XS = tbsCert.g();
			dd = XS.a(j.OU);
			certInfoObject = ("");
			ee = dd.elements();
			while (ee.hasMoreElements()) {
				certInfoObject = (String)ee.nextElement();
			}

			break;
		case 7:
			XS = tbsCert.g();
			dd = XS.a(j.ST);
			certInfoObject = ("");
			ee = dd.elements();
			while (ee.hasMoreElements()) {
				certInfoObject = (String)ee.nextElement();
			}
			break;
		case 8:
			XS = tbsCert.g();
			dd = XS.a(j.CN);
			certInfoObject = ("");
			ee = dd.elements();
			while (ee.hasMoreElements()) {
				certInfoObject = (String)ee.nextElement();
			}
			break;
		case 9:
			XS = tbsCert.g();
			dd = XS.a(j.COUNTRY_OF_CITIZENSHIP);
			certInfoObject = ("");
			ee = dd.elements();
			while (ee.hasMoreElements()) {
				certInfoObject = (String)ee.nextElement();
			}
			break;
		case 10:
			XS = tbsCert.g();
			dd = XS.a(j.E);
			certInfoObject = ("");
			ee = dd.elements();
			while (ee.hasMoreElements()) {
				certInfoObject = (String)ee.nextElement();
			}
			break;

		// 有效期时间
		case 11:
			certInfoObject = tbsCert.h().a();
			break;
		case 12:
			certInfoObject = tbsCert.i().a();
			break;

		// 使用者信息
		case 13:
			// Cases 13 to 19 repeat cases 4 to 10 on the subject, with the same attribute order.
			XS = tbsCert.j();
			dd = XS.a(j.C);
			certInfoObject = ("");
			ee = dd.elements();
			while (ee.hasMoreElements()) {
		          certInfoObject = (String)ee.nextElement();
			}
			
			break;
		case 14:
			XS = tbsCert.j();
			dd = XS.a(j.O);
			certInfoObject = ("");
			ee = dd.elements();
			while (ee.hasMoreElements()) {
		          certInfoObject = (String)ee.nextElement();
			}
			break;
		case 15:
			XS = tbsCert.j();
			dd = XS.a(j.OU);
			certInfoObject = ("");
			ee = dd.elements();
			while (ee.hasMoreElements()) {
		          certInfoObject = (String)ee.nextElement();
			}
			break;
		case 16:
			XS = tbsCert.j();
			dd = XS.a(j.ST);
			certInfoObject = ("");
			ee = dd.elements();
			while (ee.hasMoreElements()) {
		          certInfoObject = (String)ee.nextElement();
			}
			break;
		case 17:
			XS = tbsCert.j();
			dd = XS.a(j.CN);
			certInfoObject = ("");
			ee = dd.elements();
			while (ee.hasMoreElements()) {
		          certInfoObject = (String)ee.nextElement();
			}
			break;
		case 18:
			XS = tbsCert.j();
			dd = XS.a(j.COUNTRY_OF_CITIZENSHIP);
			certInfoObject = ("");
			ee = dd.elements();
			while (ee.hasMoreElements()) {
		          certInfoObject = (String)ee.nextElement();
			}
			break;
		case 19:
			XS = tbsCert.j();
			dd = XS.a(j.E);
			certInfoObject = ("");
			ee = dd.elements();
			while (ee.hasMoreElements()) {
		          certInfoObject = (String)ee.nextElement();
			}
			break;

			// This case parses derCert a second time instead of reusing tbsCert.
			case 20: // TBSCertificate编码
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
		byte[] asn = null;
		d_2 oDerIn = null;
		// A null certificate returns null here, whereas getCertInfo throws for it.
		if (derCert == null) {
			return null;
		}
		oDerIn = new d_2(derCert);
		try {
			k fField = (k) oDerIn.c();
			f fYO = new f(
				  fField);
			d ac = fYO.e();
			ar xidouble = new ar(oid);
			h p = ac.l().a(xidouble);
			// A certificate without the requested extension also returns null, so callers cannot
			// tell it apart from a null input.
			if (p == null) {
				return null;
			}
			asn = p.b().f();
		} catch (IOException e) {
			e.printStackTrace();
			// Parse failures here use code 1017, while getCertInfo reports them as 1020.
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

	/**
	 * Returns the encoded TBSCertificate. Parse failures raise DeviceException 1017, and a null
	 * derCert fails in the ByteArrayInputStream constructor with NullPointerException.
	 */
	public byte[] getTbsCertificate(byte[] derCert) throws DeviceException {
		ByteArrayInputStream input = new ByteArrayInputStream(derCert);
		d_2 d = new d_2(input);
                f x509C;
		try {
			k x509Object = (k)d.c();
			x509C = new f(x509Object);
                        // The finally block closes the stream after this value is computed but
                        // before the method returns.
                        return new cn.a.a.a.a.a.e.b_2((k)x509C.f().e()).a();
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
     * The MGF1 entry is built from the same hash identifier as the digest, so both always use one
     * hash, and the last argument is fixed at 1 for every entry.
     */
    private static cn.a.a.a.a.a.d.b_2 createPssParams(cn.a.a.a.a.a.e.a_2 hashAlgId, int saltSize)
    {
	    return new cn.a.a.a.a.a.d.b_2(
            hashAlgId,
		    new cn.a.a.a.a.a.e.a_2(cn.a.a.a.a.a.d.a_2.id_mgf1, hashAlgId),
		    new an(saltSize),
		    new an(1));
    }
}
