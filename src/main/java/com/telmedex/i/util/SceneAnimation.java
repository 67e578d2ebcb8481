package com.telmedex.i.util;

import android.os.Handler;
import android.widget.ImageView;

/**
 * Plays frames on an ImageView, each for its own time. A one-shot animation stops on its last
 * frame; a looping one starts over until mIsOneShot is set.
 */
public class SceneAnimation {
	public boolean mIsOneShot;
	private final ImageView mView;
	private final int[] mFrameRess;
	private final int[] mDurations;
	private final Handler mHandler = new Handler();

	public SceneAnimation(ImageView pView, int[] pFrameRess, int[] pDurations, boolean pIsOneShot) {
		mView = pView;
		mFrameRess = pFrameRess;
		mDurations = pDurations;
		mIsOneShot = pIsOneShot;
		play(0);
	}

	private void play(final int pFrameNo) {
		mView.setImageResource(mFrameRess[pFrameNo]);
		mHandler.postDelayed(new Runnable() {
			public void run() {
				if (pFrameNo < mFrameRess.length - 1) {
					play(pFrameNo + 1);
				} else if (!mIsOneShot) {
					play(0);
				}
			}
		}, mDurations[pFrameNo]);
	}
}
