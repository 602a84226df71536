/*
 * Plays a sequence of image frames in an ImageView as an animation tied to a lifecycle. A single
 * background thread decodes each frame, either from a workout repository stream or from a data
 * folder when the name carries a marker. It hands the bitmap to a Handler on the creating thread,
 * delayed by the previous frame's rate; the Handler shows the bitmap and schedules the next
 * decode, so playback is a loop of scheduleFrame, FrameTask and handleMessage. setPaused and stop
 * break that loop by clearing queued messages and cancelling pending tasks, under the same lock
 * the task holds before sending.
 */
package com.google.android.ui;

import workout.WorkoutRepository;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.gson.avo.ActionFrames;

import app.io.BitmapInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class ActionPlayer implements LifecycleObserver {

	private ActionFrames frames;

	private ImageView imageView;

	/**
	 * Volatile because the decode thread reads it while stop clears it on the caller's thread.
	 */
	private volatile Context context;

	private Handler handler;

	private String debugTag;

	private ExecutorService executor;

	/**
	 * Index of the next frame to decode, written both by the decode thread and by
	 * resetToFirstFrame.
	 */
	private volatile int currentFrame = 0;

	/**
	 * setPaused(false) sets this true while frames are being scheduled, and it is false otherwise;
	 * isPlaying returns it as is.
	 */
	private boolean paused = false;

	/**
	 * Maps each submitted task to its Future, so that both the task's own flag and its thread can
	 * be cancelled; a task removes itself once it has run.
	 */
	private ConcurrentHashMap<FrameTask, Future<?>> pendingTasks;


	public ActionPlayer(Context context, ImageView imageView, ActionFrames frames) {

		super();

		this.pendingTasks = new ConcurrentHashMap<FrameTask, Future<?>>();
		this.executor = Executors.newSingleThreadExecutor();
		this.context = context;
		this.imageView = imageView;
		this.frames = frames;
		// The player must be constructed on a thread with a Looper, because frame messages, and so
		// every ImageView update made during playback, run on that thread.
		this.handler = new FrameHandler(Looper.myLooper());
		this.debugTag = "";
	}

	private void cancelPendingTasks() {
		// Each task is flagged inactive before its Future is interrupted, so a task that is
		// already past decoding still skips sending its frame.
		ConcurrentHashMap<FrameTask, Future<?>> originalMap = this.pendingTasks;
		if (originalMap != null) {
			for (Map.Entry<FrameTask, Future<?>> entry : originalMap.entrySet()) {
				entry.getKey().cancel();
				entry.getValue().cancel(true);
			}

			this.pendingTasks.clear();
		}
	}

	// 存储路径
	public static String getCacheDirPath(Context context) {
		File dir = new File(context.getCacheDir().getAbsolutePath()
										+ "/LoseWeight/");
		return dir.getAbsolutePath();
	}

	public static String getExternalDirPath(Context context) {
		try {
			File dir = new File(
					Environment.getExternalStorageDirectory()
							+ "/LoseWeight/");
			return dir.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	private boolean isBitmapValid(Bitmap bitmap) {
		return (bitmap != null && !bitmap.isRecycled());
	}

	/**
	 * Returns null when stop has cleared the context or when opening or decoding fails. A name
	 * containing ".ext" has that marker removed and is read from the data folder on external
	 * storage if write permission is granted and the file exists there, otherwise from the cache
	 * folder. Any other name is opened through WorkoutRepository.
	 */
	private Bitmap decodeBitmap(String filename) {
		InputStream is = null;
		Bitmap bm = null;
		try {
			if (this.context != null) {
				if (filename.contains(".ext")) {
					filename = filename.replace(".ext", "");
					File file = null;
					if (ContextCompat.checkSelfPermission(
							context,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						file = new File(getExternalDirPath(context)
														+ "/data/" + filename);
						if (!file.exists()) {
							file = new File(getCacheDirPath(context)
															+ "/data/" + filename);
						}
					} else {
						file = new File(getCacheDirPath(context)
														+ "/data/" + filename);
					}
					is = new FileInputStream(file);
					bm = BitmapFactory.decodeStream(new BitmapInputStream(is));
				} else {
					is = WorkoutRepository.getInstance()
							.openStream(this.context, filename);
					bm = BitmapFactory.decodeStream(new BitmapInputStream(is));
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			String s = e.getClass().toString() + "\n"
					+ e.getMessage();
		} catch (IOException e) {
			e.printStackTrace();
			String s = e.getClass().toString() + "\n"
					+ e.getMessage();
		} catch (Exception e) {
			String s = e.getClass().toString() + "\n"
					+ e.getMessage();
			e.printStackTrace();
		} finally {
			// The stream is closed on every path, including decodes that fail.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bm;
	}

	private void scheduleFrame() {
		// Does nothing after stop, which shuts down and nulls the executor, so playback cannot
		// restart on this instance.
		if (executor != null && !executor.isShutdown()) {
			FrameTask task = new FrameTask();
			Future<?> future = executor.submit(task);
			pendingTasks.put(task, future);
		}
	}

	/**
	 * Detaches the old bitmap from the view before recycling it, so the view never holds a
	 * recycled bitmap; passing null just clears the view and recycles the current bitmap.
	 */
	private void showFrame(Bitmap bitmap) {
		if (imageView != null) {
			Bitmap bm = null;
			if (imageView.getDrawable() != null
					&& ((BitmapDrawable) imageView.getDrawable())
					.getBitmap() != null
					&& !((BitmapDrawable) imageView.getDrawable())
					.getBitmap().isRecycled()) {
				bm = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
				imageView.setImageBitmap(null);
			}
			
			if (isBitmapValid(bitmap)) {
				imageView.setImageBitmap(bitmap);
			}
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
			}
		}
	}

	public void stop(boolean flag) {
		Log.v("ActionPlayer", "stop");
		this.paused = false;
		// setPaused(true) clears queued messages and pending tasks; the handler and executor are
		// then dropped so that nothing can schedule again.
		setPaused(true);

		if (this.handler != null) {
			this.handler.removeCallbacksAndMessages(null);
			this.handler = null;
		}

		if (this.executor != null && !executor.isShutdown()) {
			executor.shutdownNow();
			executor = null;
		}
		synchronized (this) {
			this.context = null;
		}
		Log.d("ActionPlayer", "mContext = null");
		showFrame(null);
		// When flag is set, the ImageView's parent loses all of its children, not only the
		// ImageView.
		if (flag) {
			if (imageView != null && imageView.getParent() != null) {
				try {
					((ViewGroup) imageView.getParent()).removeAllViews();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		imageView = null;

		cancelPendingTasks();//清除
	}

	/**
	 * ON_DESTROY, ON_PAUSE and ON_RESUME map to release, setPaused(true) and setPaused(false)
	 * respectively.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	public void destroy(){
		release();
	}


	@OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
	public void pause(){
		setPaused(true);
	}


	@OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
	public void resume(){
		setPaused(false);
	}

	public boolean isPlaying() {
		return this.paused;
	}

	private class FrameTask implements Runnable {

		private AtomicBoolean active = new AtomicBoolean(true);

		public FrameTask() {
		}

		public void cancel() {
			active.set(false);
		}

		/**
		 * Wraps currentFrame to 0 once it reaches frames.size(). Decoding runs outside the lock,
		 * and the active flag is checked again inside it because setPaused or stop may cancel the
		 * task while it decodes.
		 */
		@Override
		public void run() {
			if (active.get()) {
				if (currentFrame >= frames.size()) {
					currentFrame = 0;
				}

				if (frames.isAnimation() && handler != null) {
					Bitmap bitmap = decodeBitmap(frames.getFrame(currentFrame)
							.getUrl());
					synchronized (ActionPlayer.this) {
						if (active.get()) {
							Message message = Message.obtain();
							message.what = 0;
							message.obj = bitmap;

							// Only one frame message is kept queued at a time.
							handler.removeMessages(0);
							// The delay is the rate of the frame before the current one, wrapping
							// to the last frame: with 4 frames, frame 0 waits on frame 3's rate
							// and frame 2 on frame 1's.
							handler.sendMessageDelayed(
									message,
									frames.getFrame(
											(currentFrame == 0 ? frames.size()
													: currentFrame) - 1)
									.getRate());
							currentFrame++;
						}
					}
				}
				// For frames that are not an animation no message is sent, so the loop ends after
				// this task.
				pendingTasks.remove(this);
			}
		}
	}

	/**
	 * Decodes frame 0 on the calling thread, shows it and leaves currentFrame at 1, so the next
	 * scheduled task decodes frame 1.
	 */
	public void resetToFirstFrame() {
		currentFrame = 0;
		try {
			Bitmap bitmap = decodeBitmap(frames.getFrame(currentFrame).getUrl());
			this.showFrame(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		currentFrame++;
	}

	/**
	 * Always cancels queued frames and pending tasks first; false then submits one task, which
	 * restarts the loop from currentFrame.
	 */
	public void setPaused(boolean paused) {
		Log.v("ActionPlayer", "setPaused=" + paused);
		synchronized (this) {
			if (this.handler != null) {
				this.handler.removeMessages(0);
			}

			cancelPendingTasks();
		}
		if (!paused) {
			this.paused = true;
			this.scheduleFrame();
		} else {
			this.paused = false;
		}
	}

	private class FrameHandler extends Handler {

		FrameHandler(Looper loop) {
			super(loop);
		}

		@Override
		public void handleMessage(Message message) {
			Log.d("--handler--", "--message--" + debugTag);
			// Shows the decoded bitmap, which may be null, then queues the next decode to keep the
			// loop going.
			if (message.what == 0) {
				Bitmap bolck = (Bitmap) message.obj;
				showFrame(bolck);
				scheduleFrame();
			} else {
				super.handleMessage(message);
			}
		}
	}

	public void release() {
		stop(true);
	}
}
