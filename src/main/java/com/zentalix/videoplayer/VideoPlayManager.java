package com.zentalix.videoplayer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** Holds one JCVideoPlayer over a page: the host places its view and asks it to play. */
public class VideoPlayManager {
	private final JCVideoPlayer player;

	public VideoPlayManager(Activity activity) {
		player = new JCVideoPlayer(activity);
	}

	public View getPlayerView() {
		return player;
	}

	public void setPlayerHeight(int height) {
		ViewGroup.LayoutParams lp = player.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		} else {
			lp.height = height;
		}
		player.setLayoutParams(lp);
	}

	public void play(String url, String imageUrl, String title, boolean loop) {
		player.play(url, title);
	}
}
