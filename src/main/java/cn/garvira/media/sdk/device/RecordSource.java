/*
 * Declares readiness and validity checks, a two-string comparison, and records as key-value maps.
 */
package cn.garvira.media.sdk.device;

import java.util.List;
import java.util.Map;

public interface RecordSource {
	boolean isReady();

	boolean isValid();

	int compare(String p, String s);

	List<Map<String, String>> getRecords();
}
