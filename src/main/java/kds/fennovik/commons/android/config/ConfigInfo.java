package kds.fennovik.commons.android.config;

/**
 * Where a JSON page config lives: its name (folder under the app's files where downloads go), the asset file shipped
 * with the app, the asset folder of its icons and the address new versions are fetched from.
 */
public class ConfigInfo {
	public String name;
	public String assetConfigPath;
	public String assetIconDir;
	public String updateUrl;

	public ConfigInfo(String name, String assetConfigPath, String assetIconDir, String updateUrl) {
		this.name = name;
		this.assetConfigPath = assetConfigPath;
		this.assetIconDir = assetIconDir;
		this.updateUrl = updateUrl;
	}

	/** The app's page config (main tab bar ...) shipped as assets/kds_configs/other_page_config.json. */
	public static ConfigInfo otherPages(String updateUrl) {
		return new ConfigInfo("other_page_config", "kds_configs/other_page_config.json", "kds_configs/icons", updateUrl);
	}
}
