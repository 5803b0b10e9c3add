// Stand-in for the security engine's file helpers.
package cn.security.sdk.core.engine.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtils {
	public static boolean exists(String path) {
		return new File(path).isFile();
	}

	/** null when the file can't be read. */
	public static byte[] readFile(String path) {
		try {
			return Files.readAllBytes(new File(path).toPath());
		} catch (IOException e) {
			return null;
		}
	}
}
