/*
 * Checks two parts of the page-config code: JsonConfigsParser reading the tab bar from a JSON
 * string, and the manager's icon check, which accepts a config only when every icon its sections
 * name is on disk. Before each test a fresh manager is made for the config test_cfg. The icon
 * helper writes small SVG files into test_cfg/icons under the app's files directory, and config()
 * builds JSON whose tab bar and me-settings entries name the icons a.svg to f.svg.
 */
package kds.fennovik.commons.android.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import kds.szkingdom.commons.android.config.ConfigsUtil;
import kds.szkingdom.commons.android.config.JsonConfigsParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/** The page config: its tab bar is parsed, and a new config waits for the icons its sections list. */
@RunWith(RobolectricTestRunner.class)
public class OtherPageConfigsTest {
	private static final String SVG = "<svg xmlns='http://www.w3.org/2000/svg' viewBox='0 0 10 10'><rect width='10' height='10'/></svg>";
	private Context ctx;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		// A new instance before each test, so getInstance() in the tests returns a manager for
		// test_cfg, whose icon folder is the path icon() writes to.
		OtherPageConfigsManager.newInstance(ctx, new ConfigInfo("test_cfg", null, null, null));
	}

	private void icon(String name) throws Exception {
		File f = new File(ctx.getFilesDir(), "test_cfg/icons/" + name);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(SVG.getBytes("UTF-8"));
		}
	}

	/**
	 * The tab entries carry downloadUrl and the icons a.svg to d.svg; the KDS_Me_Set entry names
	 * e.svg and f.svg and has no downloadUrl.
	 */
	private static String config(String downloadUrl) {
		return "{\"version\":\"2\",\"KDS_Common_Tabbar\":["
				+ "{\"functionCode\":\"KDS_HomePage\",\"simpleName\":\"首页\",\"iconUrlNor\":\"a.svg\",\"iconUrlSel\":\"b.svg\",\"downloadUrl\":\"" + downloadUrl + "\"},"
				+ "{\"functionCode\":\"KDS_HangQing\",\"simpleName\":\"行情\",\"iconUrlNor\":\"c.svg\",\"iconUrlSel\":\"d.svg\",\"downloadUrl\":\"" + downloadUrl + "\"}],"
				+ "\"KDS_Me_FunctionList\":[{\"functionCode\":\"KDS_Me_Set\"}],"
				+ "\"KDS_Me_Set\":[{\"iconUrlNor\":\"e.svg\",\"iconUrlSel\":\"f.svg\"}]}";
	}

	@Test
	public void tabBarEntriesAreReadWithMissingFieldsEmpty() {
		List<Map<String, String>> tabs = JsonConfigsParser.getJsonConfigInfo(config(""), "KDS_Common_Tabbar",
				new String[]{"functionCode", "traditionalName"});
		assertEquals(2, tabs.size());
		assertEquals("KDS_HangQing", tabs.get(1).get("functionCode"));
		// A requested key that is absent from the entry comes back as an empty string, not null.
		assertEquals("", tabs.get(1).get("traditionalName"));
		// Text that is not JSON gives an empty list rather than an exception.
		assertTrue(JsonConfigsParser.getJsonConfigInfo("not json", "KDS_Common_Tabbar", new String[]{"x"}).isEmpty());
	}

	@Test
	public void configWithAllIconsPresentIsComplete() throws Exception {
		for (String n : new String[]{"a.svg", "b.svg", "c.svg", "d.svg", "e.svg", "f.svg"}) icon(n);
		ConfigsManager m = OtherPageConfigsManager.getInstance();
		// With all six icons on disk the check returns true, even with an empty downloadUrl.
		assertTrue(m.checkMisssingIconAndDownload(new ConfigsDownloader(), config("")));
		assertNotNull(m.getSVGParserRenderer(ctx, "a.svg", "#E51C23"));
	}

	@Test
	public void configWithMissingIconWaitsAndIsNotTaken() throws Exception {
		for (String n : new String[]{"a.svg", "b.svg", "c.svg", "d.svg", "e.svg"}) icon(n);
		ConfigsManager m = OtherPageConfigsManager.getInstance();
		// f.svg of the "me" list is missing: its download (to a closed loopback port) is pending
		assertFalse(m.checkMisssingIconAndDownload(new ConfigsDownloader(), config("http://127.0.0.1:9/")));
		assertNull(m.getSVGParserRenderer(ctx, "f.svg"));
		// The incomplete config is not taken: no config is held, so the tab bar lookup finds no
		// index for KDS_HangQing.
		assertNull(m.getConfig());
		assertEquals(-1, ConfigsUtil.getMainBottomConfigIndex("KDS_HangQing"));
	}
}
