/*
 * Plays an action's frames as a looping animation in an ImageView. A single background thread
 * loads each frame bitmap in a FrameTask and posts it to a Handler on the constructing thread's
 * Looper. That handler shows the bitmap and then submits the next task, so the loop passes back
 * and forth between the two threads. pendingTasks lets pause and stop flag and interrupt
 * outstanding tasks. After stop, the executor and handler are gone, so the player cannot be
 * restarted.
 */
package com.cylalor.workouthelper.widget;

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

import action.ActionData;
import resources.ImageProvider;
import stream.BitmapInputStream;

public class ActionPlayer implements LifecycleObserver {
    /**
     * A single thread runs frame loads strictly in order. Once stopAndDetach shuts it down and
     * nulls it, startPlayback submits nothing.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Volatile because loadBitmap reads it on the executor thread while stopAndDetach clears it.
     * Once it is null, every later load returns null.
     */
    private volatile Context mContext;
    private ActionData actionSource;
    private ImageView mIV;
    /**
     * Index of the next frame to load. FrameTask writes it on the executor thread and
     * showFirstFrame on the caller's thread.
     */
    private volatile int currentIndex = 0;
    private boolean running = false;
    /**
     * Tasks remove themselves on the executor thread while pause and stop iterate and clear this
     * map on the handler's thread.
     */
    private ConcurrentHashMap<FrameTask, Future<?>> pendingTasks = new ConcurrentHashMap<>();

    public ActionPlayer(Context context, ImageView mIV, ActionData actionData) {
        this.mContext = context;
        this.mIV = mIV;
        this.actionSource = actionData;
        // The handler uses the Looper of the thread calling the constructor, so that thread must
        // have one, and frames reach the view on it.
        handler = new MessageHandler(Looper.myLooper());
        lastMessage = "";
    }

    /**
     * A task already past its first flag check sees the cleared flag after loading and drops its
     * bitmap.
     */
    private void cancelPendingTasks() {
        if (pendingTasks != null) {
            for (Map.Entry<FrameTask, Future<?>> taskEntry : pendingTasks.entrySet()) {
                taskEntry.getKey().cancel();// 在runnable里添加一个标志位
                taskEntry.getValue().cancel(true);// 再interrupt掉线程
            }
            pendingTasks.clear();
        }
    }

    public static String getInternalWorkoutDir(Context context) {
        File mainFile = new File(context.getCacheDir().getAbsolutePath() + "/LoseWeight/");
        return mainFile.getAbsolutePath();
    }

    public static String getExternalWorkoutDir(Context context) {
        try {

            File mainFile = new File(Environment.getExternalStorageDirectory() + "/LoseWeight/");
            return mainFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // With an empty result, loadBitmap looks for "/data/" plus the name and falls back to
            // the internal directory if that file is absent.
            return "";
        }
    }

    private class FrameTask implements Runnable {
        private AtomicBoolean active = new AtomicBoolean(true);

        public void cancel() {
            active.set(false);
        }

        @Override
        public void run() {
            // The flag starts true and is only cleared by cancel(), so a cancel() issued before or
            // during run() stops the task from posting a frame.
            if (active.get()) {
                // Wraps the index so playback loops: with three frames, the task after index 2
                // finds 3 and resets it to 0.
                if (currentIndex >= actionSource.getFrameCount()) {
                    currentIndex = 0;
                }
                if (actionSource.hasFrames() && handler != null) {
                    Bitmap bitmap = loadBitmap(actionSource.getFrame(currentIndex).getImagePath());
                    // Loading can be slow, so the flag is checked again, and a task cancelled
                    // meanwhile recycles its bitmap instead of posting it.
                    if (!active.get()) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        return;
                    }
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = bitmap;
                    handler.removeMessages(0);
                    // the delay is taken from the frame shown before this one
                    handler.sendMessageDelayed(message, actionSource.getFrame(currentIndex != 0 ? currentIndex - 1 : actionSource.getFrameCount() - 1).getDuration());
                    // For example, at index 0 of three frames, frame 2 supplies the delay, so the
                    // last frame stays up for its own duration.
                    currentIndex++;
                }
                pendingTasks.remove(this);
            }
        }
    }

    private boolean isBitmapValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Returns null on any failure, such as a cleared context, a missing file, an I/O error or
     * running out of memory, so callers get an empty frame instead of an exception.
     */
    private Bitmap loadBitmap(String name) {
        InputStream in = null;
        Bitmap b = null;
        try {
            if (mContext == null) {
                return null;
            }
            // A ".ext" marker means the image is read from a file under the workout directories
            // rather than through ImageProvider. Every occurrence is stripped, so "a.ext.png"
            // becomes "a.png".
            if (name.contains(".ext")) {
                name = name.replace(".ext", "");
                File file;
                // External storage is tried only with write permission, and the internal directory
                // is used whenever that file is absent.
                if (ContextCompat.checkSelfPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    file = new File(getExternalWorkoutDir(mContext) + "/data/" + name);
                    if (!file.exists()) {
                        file = new File(getInternalWorkoutDir(mContext) + "/data/" + name);
                    }
                } else {
                    file = new File(getInternalWorkoutDir(mContext) + "/data/" + name);
                }
                in = new FileInputStream(file);
            } else {
                in = ImageProvider.getInstance().openStream(mContext, name);
            }

            return BitmapFactory.decodeStream(new BitmapInputStream(in));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            e.getClass().toString();
            e.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
            e.getClass().toString();
            e.getMessage();
        } catch (Exception e) {
            e.getClass().toString();
            e.getMessage();
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return b;
    }

    private void startPlayback() {
        if (executor != null && !executor.isShutdown()) {
            FrameTask frameTask = new FrameTask();
            Future<?> submit = executor.submit(frameTask);
            pendingTasks.put(frameTask, submit);
        }
    }

    private Handler handler;
    private String lastMessage;

    private class MessageHandler extends Handler {
        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d("--handler--", "--message--" + lastMessage);
            switch (msg.what) {
                case 0:
                    // The bitmap may be null if loading failed. Starting the next task right after
                    // showing it is what advances the animation.
                    Bitmap bitmap = (Bitmap) msg.obj;
                    setFrameBitmap(bitmap);
                    startPlayback();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * The old bitmap is recycled only after it leaves the view, so the view never draws a recycled
     * bitmap. A null or recycled argument just clears the view. A present drawable is assumed to
     * be a BitmapDrawable.
     */
    private void setFrameBitmap(Bitmap bitmap) {
        if (mIV != null) {
            Bitmap oldBitmap = null;
            if (mIV.getDrawable() != null && ((BitmapDrawable) mIV.getDrawable()).getBitmap() != null && !((BitmapDrawable) mIV.getDrawable()).getBitmap().isRecycled()) {
                oldBitmap = ((BitmapDrawable) mIV.getDrawable()).getBitmap();
                mIV.setImageBitmap(null);
            }
            if (isBitmapValid(bitmap)) {
                mIV.setImageBitmap(bitmap);
            }
            if (oldBitmap != null && !oldBitmap.isRecycled()) {
                oldBitmap.recycle();
            }
        }
    }

    public void stop() {
        stopAndDetach(true);
    }

    /**
     * Pausing and clearing the handler stops new frames. Shutting the executor interrupts a
     * running load and blocks resubmission. Clearing the context makes a load still in flight
     * return null.
     */
    public void stopAndDetach(boolean shouldRemoveView) {
        Log.v("ActionPlayer", "stop");
        running = false;
        setPaused(true);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
            executor = null;
        }
        synchronized (this) {
            mContext = null;
        }
        Log.d("ActionPlayer", "mContext = null");

        setFrameBitmap(null);
        // Removes every child of the parent, not only this ImageView.
        if (shouldRemoveView && mIV != null && mIV.getParent() != null) {
            try {
                ((ViewGroup) mIV.getParent()).removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mIV = null;
        cancelPendingTasks();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        stop();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        setPaused(true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        setPaused(false);
    }


    public boolean isRunning() {
        return running;
    }

    /**
     * Loads frame 0 on the calling thread and leaves the index at 1, so a later resume loads the
     * second frame, delayed by the first frame's duration.
     */
    public void showFirstFrame() {
        currentIndex = 0;
        try {
            Bitmap bitmap = loadBitmap(actionSource.getFrame(currentIndex).getImagePath());
            setFrameBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        currentIndex++;
    }

    /**
     * Drops the queued frame and outstanding tasks first, so resuming while playing restarts from
     * the current index instead of running two loops.
     */
    public void setPaused(boolean paused) {
        Log.v("ActionPlayer", "setPaused=" + paused);
        if (handler != null) {
            handler.removeMessages(0);
        }
        cancelPendingTasks();
        if (!paused) {
            running = true;
            startPlayback();
        } else {
            running = false;
        }
    }

}
