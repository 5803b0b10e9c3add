/*
 * Builds a signed X.509 v3 certificate in memory with BouncyCastle and checks the fields read back
 * from it in two ways. The first test reads it directly through CertParser's byte selectors. The
 * second stores the certificate and its private key in a PIN-protected PKCS#12 container, next to
 * a seal file, and drives CAUtil's login, holder-reading and PIN-reset calls against them. Both
 * tests depend on the shared der, tbs and keys fields that makeCertificate fills before each test.
 */
package cn.evvavel.extract;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import cn.garvira.media.sdk.device.DeviceException;
import cn.garvira.media.sdk.device.KeyStoreDeviceApi;
import cn.zenvenix.cert.device.parse.cert.CertParser;

import com.example.zxjt108.util.CAUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Date;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reading a certificate's fields (CertInfoReader on BouncyCastle ASN.1) directly and through the
 * module's CAUtil over a soft certificate container (PKCS#12 file opened with the PIN).
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateReadTest {
	/**
	 * The PIN protects both the PKCS#12 file and its key entry. IDNO is stored as the raw UTF-8
	 * bytes of a non-critical extension, and CAUtil.getID later returns it as a string.
	 */
	static final String PIN = "147258";
	static final String IDNO = "440304199510103216";
	byte[] der;
	byte[] tbs;
	KeyPair keys;

	/**
	 * Runs before each test, so every test gets a fresh key pair and certificate. tbs keeps the
	 * exact signed bytes because selector 20 must return them byte for byte.
	 */
	@Before
	public void makeCertificate() throws Exception {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(1024);
		keys = kpg.generateKeyPair();
		// The same algorithm identifier goes into the to-be-signed part and into the outer
		// sequence, as X.509 requires, so CertificateFactory can parse the result in the second
		// test.
		AlgorithmIdentifier alg = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
		V3TBSCertificateGenerator g = new V3TBSCertificateGenerator();
		g.setSerialNumber(new ASN1Integer(new BigInteger("0A1B2C", 16)));
		g.setIssuer(new X500Name("C=CN,O=Test CA Org,CN=Test CA"));
		g.setSubject(new X500Name("C=CN,ST=Beijing,O=ZXJT,CN=张三"));
		g.setStartDate(new Time(new Date(1700000000000L)));
		g.setEndDate(new Time(new Date(1900000000000L)));
		g.setSignature(alg);
		g.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(keys.getPublic().getEncoded()));
		ExtensionsGenerator ext = new ExtensionsGenerator();
		ext.addExtension(new ASN1ObjectIdentifier("1.2.86.11.7.8"), false, IDNO.getBytes("UTF-8"));
		g.setExtensions(ext.generate());
		TBSCertificate t = g.generateTBSCertificate();
		tbs = t.getEncoded();
		Signature s = Signature.getInstance("SHA256withRSA");
		s.initSign(keys.getPrivate());
		s.update(tbs);
		// The certificate is assembled by hand as the SEQUENCE of to-be-signed part, algorithm and
		// signature bit string, in the order X.509 fixes.
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(t);
		v.add(alg);
		v.add(new DERBitString(s.sign()));
		der = new DERSequence(v).getEncoded();
	}

	@Test
	public void readsVersionSerialAlgorithmNamesAndExtension() throws Exception {
		CertParser reader = new CertParser();
		// As asserted here, selector 1 gives the version, 2 the serial in upper-case hex (0x0A1B2C
		// gives "0A1B2C"), 3 the signature algorithm, 5 the issuer's O, 16 and 17 the subject's ST
		// and CN, and 11 the start time as digits followed by a GMT offset.
		assertEquals(3, reader.parseObject(der, (byte) 1));
		assertEquals("0A1B2C", reader.parseObject(der, (byte) 2));
		assertEquals("SHA256WITHRSA", reader.parseObject(der, (byte) 3));
		assertEquals("Test CA Org", reader.parseObject(der, (byte) 5));
		assertEquals("", reader.parseObject(der, (byte) 7));
		assertEquals("Beijing", reader.parseObject(der, (byte) 16));
		assertEquals("张三", reader.parseObject(der, (byte) 17));
		assertEquals("20231114221320GMT+00:00", reader.parseObject(der, (byte) 11));
		assertArrayEquals(tbs, (byte[]) reader.parseObject(der, (byte) 20));
		assertArrayEquals(IDNO.getBytes("UTF-8"), reader.parseBytes(der, "1.2.86.11.7.8"));
		// For an OID the certificate does not carry, parseBytes returns null. Null input throws a
		// DeviceException whose message starts with code 1020.
		assertNull(reader.parseBytes(der, "2.5.29.15"));
		try {
			reader.parseObject(null, (byte) 1);
			fail();
		} catch (DeviceException e) {
			assertTrue(e.getMessage().startsWith("1020"));
		}
	}

	@Test
	public void caUtilLogsInWithPinAndReadsHolderFromContainer() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// CAUtil reads container.p12 and ESEAL.dat from this directory, so both files are written
		// before init is called.
		File dir = KeyStoreDeviceApi.storeDir(app);
		dir.mkdirs();
		Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(null, null);
		ks.setKeyEntry("zhangsan", keys.getPrivate(), PIN.toCharArray(), new Certificate[] {cert});
		try (FileOutputStream out = new FileOutputStream(new File(dir, "container.p12"))) {
			ks.store(out, PIN.toCharArray());
		}
		Files.write(new File(dir, "ESEAL.dat").toPath(), "seal-image".getBytes("UTF-8"));

		CAUtil ca = new CAUtil();
		ca.init(app, "000000");
		// A wrong PIN returns 1008 and leaves the user logged out, while the right one returns 0.
		// After login, the shown name comes from the subject CN and the stamp from the seal file's
		// text. A reset with the wrong old PIN also returns 1008, and after a successful reset the
		// new PIN logs in.
		assertEquals(1008, ca.login("000000"));
		assertTrue(!ca.isLogin());
		assertEquals(0, ca.login(PIN));
		assertTrue(ca.isLogin());
		assertEquals("张三", ca.getDeviceShowName());
		assertEquals(IDNO, ca.getID());
		assertEquals("seal-image", ca.getStamp());
		assertEquals(1008, ca.resetUserPassword("999999", "258369"));
		assertEquals(0, ca.resetUserPassword(PIN, "258369"));
		assertEquals(0, ca.login("258369"));
	}
}
