/*
 * Plays a video full screen in landscape. The intent supplies the URL and a start offset in
 * seconds, and a media controller provides playback controls. The back area closes the activity,
 * and destruction stops playback.
 */
package com.cn.daldaren.video;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.android.lib.activity.BaseActivity;
import com.cn.daldaren.R;

/**
 * 全屏播放视频：从 seek 秒处播放 videoUrl，返回即关闭
 */
public class VideoFullScreenActivity extends BaseActivity {

	private VideoView sv_video;

	@Override
	protected void configActivity(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_video_full_screen);
	}

	@Override
	public void initializeView() {
		sv_video = (VideoView) findViewById(R.id.sv_video);
		sv_video.setMediaController(new MediaController(this));
		findViewById(R.id.rlayout_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initializeData() {
		String videoUrl = getIntent().getStringExtra("videoUrl");
		// The offset defaults to 0 and is in seconds; for example, 5 becomes seekTo(5000)
		// milliseconds.
		int seek = getIntent().getIntExtra("seek", 0);
		sv_video.setVideoURI(Uri.parse(videoUrl));
		sv_video.seekTo(seek * 1000);
		sv_video.start();
	}

	@Override
	protected void onDestroy() {
		// Playback is stopped before the activity goes away, so the player does not keep running.
		sv_video.stopPlayback();
		super.onDestroy();
	}
}
