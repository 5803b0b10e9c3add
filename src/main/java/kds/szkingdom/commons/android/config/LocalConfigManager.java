package kds.szkingdom.commons.android.config;

import android.content.Context;

import kds.fennovik.commons.android.config.ConfigInfo;
import kds.fennovik.commons.android.config.ConfigsManager;

/**
 * The stock-detail page config (bottom tab bars of indices, stocks and options) shipped with the app: asset
 * kds_configs/local_config.json, icons in kds_configs/icons.
 */
public class LocalConfigManager extends ConfigsManager {
	public LocalConfigManager(Context context) {
		super(context, new ConfigInfo("local_config", "kds_configs/local_config.json", "kds_configs/icons", null));
	}
}
