// Stand-in for AnyChat's call-center helper layer: settings kept in preferences "anychat_config".
package com.bairuitech.bussinesscenter;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigService {
	public static ConfigEntity LoadConfig(Context context) {
		ConfigEntity c = new ConfigEntity();
		SharedPreferences p = context.getSharedPreferences("anychat_config", Context.MODE_PRIVATE);
		c.configMode = p.getInt("configMode", c.configMode);
		c.videoBitrate = p.getInt("videoBitrate", c.videoBitrate);
		c.videoQuality = p.getInt("videoQuality", c.videoQuality);
		c.videoFps = p.getInt("videoFps", c.videoFps);
		c.videoPreset = p.getInt("videoPreset", c.videoPreset);
		c.enableP2P = p.getInt("enableP2P", c.enableP2P);
		c.useHWCodec = p.getInt("useHWCodec", c.useHWCodec);
		return c;
	}
}
