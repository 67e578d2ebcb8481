/*
 * Builds its only view in code, a VideoView with MediaController controls, and starts playback at
 * once without waiting for the stream to be prepared.
 */
package com.telmedex.i.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video stream given as the Intent's data, and closes when it ends.
 */
public class VideoViewPlayingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		// getData() gives null when the Intent carried no URI.
		videoView.setVideoURI(getIntent().getData());
		videoView.start();
	}
}
