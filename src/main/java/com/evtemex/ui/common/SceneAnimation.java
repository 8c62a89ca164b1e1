package com.evtemex.ui.common;

import android.widget.ImageView;

/**
 * 序列帧动画
 *
 */
public class SceneAnimation {
	/**
	 * true means stopped: start clears it, stop sets it, and isRunning returns its negation.
	 */
	private boolean running = true;

	private ImageView imageView;
	private int[] frameResIds;
	private int lastFrameIndex;
	private int[] frameDelays;

	private int frameInterval;
	private long lastFrameDelay;
	private int generation;

	/**
	 * 构造器
	 * 
	 * @param imageView
	 * @param frameResIds
	 * @param frameDelays
	 */
	public SceneAnimation(ImageView imageView, int[] frameResIds, int[] frameDelays) {
		this.imageView = imageView;
		this.frameResIds = frameResIds;
		this.frameDelays = frameDelays;
		// frameResIds needs at least one entry, since frame 0 is shown at once.
		this.lastFrameIndex = frameResIds.length - 1;
		this.imageView.setImageResource(this.frameResIds[0]);
	}

	/**
	 * 构造器
	 * 
	 * @param imageView
	 * @param frameResIds
	 * @param frameInterval
	 */
	public SceneAnimation(ImageView imageView, int[] frameResIds, int frameInterval) {
		this.imageView = imageView;
		this.frameResIds = frameResIds;
		this.frameInterval = frameInterval;
		this.lastFrameIndex = frameResIds.length - 1;
		this.imageView.setImageResource(this.frameResIds[0]);
	}

    /**
	 * 构造器
	 * 
	 * @param imageView
	 * @param frameResIds
	 * @param frameInterval
	 * @param lastFrameDelay
	 */
	public SceneAnimation(ImageView imageView, int[] frameResIds,int frameInterval,long lastFrameDelay) {
		this.imageView = imageView;
		this.frameResIds = frameResIds;
		this.frameInterval = frameInterval;
		this.lastFrameIndex = frameResIds.length - 1;
		this.lastFrameDelay=lastFrameDelay;
		this.imageView.setImageResource(this.frameResIds[0]);
	}

	public ImageView getImageView() {
		return imageView;
	}

	public boolean isRunning() {
		return !running;
	}

	/**
	 * 开始动画
	 */
	public void start() {
		if (running) {
			running = false;
			// Begins at frame 1 because the constructor already shows frame 0 (or at frame 0 when it is
			// the only one), and uses the per-frame delays when they were given.
			int first = lastFrameIndex > 0 ? 1 : 0;
			if (frameDelays != null) {
				scheduleFrame(first);
			} else {
				scheduleFrameWithInterval(first);
			}
		}
	}

	/**
	 * 停止动画
	 */
	public void stop() {
		// A callback already posted is dropped when it fires, so the loop ends.
		running = true;
		generation++;
	}

	private void scheduleFrame(final int index) {
		if (!running) {
			final int gen = generation;
			imageView.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (gen != generation) {
						return;
					}
					imageView.setImageResource(frameResIds[index]);
					// After the last frame it wraps to 0 and keeps looping until stop.
					if (index == lastFrameIndex) {
						scheduleFrame(0);
					} else {
						scheduleFrame(index + 1);
					}
				}
			}, frameDelays[index]);
		}
	}

	private void scheduleFrameWithInterval(final int index) {
		if (!running) {
			final int gen = generation;
			imageView.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (gen != generation) {
						return;
					}
					imageView.setImageResource(frameResIds[index]);
					if (index == lastFrameIndex) {
						scheduleFrameWithInterval(0);
					} else {
						scheduleFrameWithInterval(index + 1);
					}
				}
			}, (index==lastFrameIndex && lastFrameDelay>0 )?lastFrameDelay:frameInterval);
		}
	}
}
