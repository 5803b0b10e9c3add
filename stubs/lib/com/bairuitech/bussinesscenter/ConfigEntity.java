// Stand-in for AnyChat's call-center helper layer: video/audio settings.
package com.bairuitech.bussinesscenter;

public class ConfigEntity {
	public int configMode = 0;
	public int videoBitrate = 150 * 1000;
	public int videoQuality = 3;
	public int videoFps = 10;
	public int videoPreset = 3;
	public int enableP2P = 1;
	public int videoOverlay = 1;
	public int enableAEC = 1;
	public int useHWCodec = 0;
	public int videorotatemode = 0;
	public int videoCapDriver = 3;
	public int fixcolordeviation = 0;
	public int videoShowDriver = 5;
	public int audioPlayDriver = 3;
	public int audioRecordDriver = 3;
	public int videoShowGPURender = 0;
	public int videoAutoRotation = 1;
}
