// Stand-in for a certificate device (USB/BLE/SD key): a "soft" device kept in the app's files:
// <files>/softcert/container.p12 (PKCS#12, password = the user PIN; one key entry per container)
// and <files>/softcert/<name>.dat (named data objects such as the seal image "ESEAL").
package cn.garvira.media.sdk.device;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Collections;
import java.util.Vector;

public class KeyStoreDeviceApi implements DeviceApi {
	public static final String DEVICE_NAME = "SOFT";
	private File dir;
	private KeyStore store;
	private char[] pin;

	public static File storeDir(Context context) {
		return new File(context.getFilesDir(), "softcert");
	}

	@Override
	public int initialize(Context context) throws DeviceException {
		dir = storeDir(context);
		return SUCESS;
	}

	private File storeFile() {
		return new File(dir, "container.p12");
	}

	/** 0 when the PIN opens the store; -1 no device; -2 wrong PIN. */
	@Override
	public int openDevice(String userPin) {
		if (dir == null || !storeFile().isFile()) {
			return -1;
		}
		try (InputStream in = new FileInputStream(storeFile())) {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(in, userPin.toCharArray());
			store = ks;
			pin = userPin.toCharArray();
			return LOGIN_SUCESS;
		} catch (IOException e) {
			return -2;
		} catch (Exception e) {
			return -3;
		}
	}

	@Override
	public int login(String userPin, String container) {
		int ret = openDevice(userPin);
		if (ret != LOGIN_SUCESS) {
			return ret;
		}
		try {
			return store.isKeyEntry(container) ? LOGIN_SUCESS : -3;
		} catch (Exception e) {
			return -3;
		}
	}

	/** Re-protects the store with a new PIN; 0 or the openDevice code. */
	public int changePin(String oldPin, String newPin) {
		int ret = openDevice(oldPin);
		if (ret != LOGIN_SUCESS) {
			return ret;
		}
		try (OutputStream out = new FileOutputStream(storeFile())) {
			store.store(out, newPin.toCharArray());
			pin = newPin.toCharArray();
			return LOGIN_SUCESS;
		} catch (Exception e) {
			return -3;
		}
	}

	@Override
	public String describeError(int value) {
		switch (value) {
		case -1:
			return "设备不存在";
		case -2:
			return "PIN码错误";
		case 3:
			return DEVICE_NAME + ":" + (dir == null ? "" : dir.getName());
		default:
			return "错误(" + value + ")";
		}
	}

	@Override
	public Vector<String> listDevices() {
		Vector<String> v = new Vector<String>();
		if (dir != null && storeFile().isFile()) {
			v.add(DEVICE_NAME);
		}
		return v;
	}

	/** The certificate (DER) of a container; the store must be open. */
	@Override
	public byte[] readBlock(String sn, int type) throws DeviceException {
		if (store == null) {
			throw new DeviceException(1001, "请重新pin码登录");
		}
		try {
			java.security.cert.Certificate c = store.getCertificate(sn);
			return c == null ? null : c.getEncoded();
		} catch (Exception e) {
			throw new DeviceException(1004, e);
		}
	}

	/** Signs data with the container's private key; alg is the digest (DeviceApi.SHA_1 ...). */
	@Override
	public byte[] transform(String sn, int operation, int alg, byte[] data, boolean sm2) throws DeviceException {
		if (store == null) {
			throw new DeviceException(1001, "请重新pin码登录");
		}
		try {
			PrivateKey key = (PrivateKey) store.getKey(sn, pin);
			if (key == null) {
				return null;
			}
			String digest = alg == MD5 ? "MD5" : alg == SHA_1 ? "SHA1" : "SHA256";
			Signature s = Signature.getInstance(digest + "with" + key.getAlgorithm());
			s.initSign(key);
			s.update(data);
			return s.sign();
		} catch (Exception e) {
			throw new DeviceException(1015, e);
		}
	}

	/** A named data object of the device (null when absent). */
	@Override
	public byte[] signData(String name) {
		File f = new File(dir, name + ".dat");
		try {
			return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
		} catch (IOException e) {
			return null;
		}
	}

	public java.util.List<String> aliases() {
		try {
			return store == null ? Collections.<String>emptyList() : Collections.list(store.aliases());
		} catch (Exception e) {
			return Collections.emptyList();
		}
	}
}
