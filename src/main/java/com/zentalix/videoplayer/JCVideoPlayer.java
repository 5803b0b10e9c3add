package com.zentalix.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/** A video player view (the maker's JieCao player fork) on the platform VideoView. */
public class JCVideoPlayer extends FrameLayout {
	private static final List<JCVideoPlayer> players = new ArrayList<JCVideoPlayer>();

	private final VideoView videoView;

	public JCVideoPlayer(Context context) {
		super(context);
		videoView = new VideoView(context);
		addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setBackgroundColor(Color.BLACK);
		synchronized (players) {
			players.add(this);
		}
	}

	/** Starts url; the title is shown by the host. */
	public void play(String url, String title) {
		synchronized (players) {
			if (!players.contains(this)) {
				players.add(this);
			}
		}
		videoView.setVideoURI(Uri.parse(url));
		videoView.start();
	}

	public void release() {
		videoView.stopPlayback();
		synchronized (players) {
			players.remove(this);
		}
	}

	/** Stops every player, e.g. when the screen leaves the foreground. */
	public static void releaseAllVideos() {
		synchronized (players) {
			for (JCVideoPlayer p : new ArrayList<JCVideoPlayer>(players)) {
				p.release();
			}
		}
	}
}
