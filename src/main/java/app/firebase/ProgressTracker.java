/*
 * Drives a 0–100 progress value for a listener by mixing timed fake steps with real progress
 * reports. Timed steps run as messages on a handler bound to the main handler's looper: what 0
 * climbs to 20 after startSimulation, and what 1 adds up to 20 more after startFinishing.
 * updateDownload maps real download progress into the band ending at 80, and updateFinal maps it
 * into 80–100; each stops the matching timed steps. setProgress never lets the value go down, so
 * late timed steps never undo real progress.
 */
package app.firebase;

import android.os.Handler;
import android.os.Message;

public class ProgressTracker {
    private Handler handler;
    /**
     * Set by startSimulation; it shifts the finishing and download bands up by 20 to make room for
     * the simulation band.
     */
    private boolean useFastPath = false;
    private ProgressListener listener;
    /**
     * Starts true, so timed what-0 steps run only after startSimulation and end once any update
     * call sets it again.
     */
    private boolean paused = true;
    /**
     * True only between startFinishing and the next update call; while it is false, timed what-1
     * steps stop.
     */
    private boolean finishing = false;
    private int progress = 0;
    public interface ProgressListener {
        void onProgress(int progress);
    }

    public ProgressTracker(Handler mainHandler, ProgressListener listener) {
        this.listener = listener;
        this.handler = new Handler(mainHandler.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // Steps 1 to 3 give 6, 13 and 20, since (int)(1/3f*20) is 6. Step 4, or
                        // any step after pausing, goes to pause.
                        if (msg.arg1 <= 3 && !paused) {
                            if (msg.arg1 <= 0) {
                                setProgress(0);
                            } else {
                                setProgress((int) ((msg.arg1 / 3.0f) * 20));
                            }
                            Message message = new Message();
                            message.what = 0;
                            message.arg1 = msg.arg1 + 1;
                            if (handler != null) {
                                handler.sendMessageDelayed(message, 1000);
                            }
                        } else {
                            pause();
                        }
                        break;
                    case 1:
                        // Runs steps 1 to 6 every 500 ms after a 1 s first delay. With the fast
                        // path, step 1 gives 20+3=23 and step 6 gives 40; without it, steps go
                        // from 3 up to 20. After step 6 it stops on its own.
                        if (msg.arg1 <= 6 && finishing) {
                            if (msg.arg1 <= 0) {
                                setProgress(useFastPath ? 20 : 0);
                            } else {
                                setProgress((useFastPath ? 20 : 0) + (int) ((msg.arg1 / 6.0f) * 20));
                            }
                            Message message = new Message();
                            message.what = 1;
                            message.arg1 = msg.arg1 + 1;
                            if (handler != null) {
                                handler.sendMessageDelayed(message, 500);
                            }
                        }
                        break;
                }
            }
        };
    }

    /**
     * Ignores negative values, caps at 100 and ignores anything below the current value, so the
     * listener sees only rising values. The listener runs on whichever thread calls the public
     * methods, or on the looper thread for timed steps.
     */
    private void setProgress(int progress) {
        if (progress < 0) {
            return;
        }
        if (progress > 100) {
            progress = 100;
        }
        if (progress < this.progress) {
            return;
        }

        this.progress = progress;
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    /**
     * Cancels every pending timed step before jumping to 100.
     */
    public synchronized void finish() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        setProgress(100);
    }

    /**
     * Sets 20 as a floor, which has no effect once progress is past it, and cancels only the
     * what-0 steps.
     */
    public synchronized void pause() {
        paused = true;
        setProgress(20);
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The first step fires after 1 s with arg1 1.
     */
    public synchronized void startSimulation() {
        paused = false;
        useFastPath = true;
        Message message = new Message();
        message.what = 0;
        message.arg1 = 1;
        if (handler != null) {
            handler.sendMessageDelayed(message, 1000);
        }
    }

    public synchronized void startFinishing() {
        finishing = true;
        Message message = new Message();
        message.what = 1;
        message.arg1 = 1;
        if (handler != null) {
            handler.sendMessageDelayed(message, 1000);
        }
    }

    /**
     * Values at or below 0 only stop the simulation steps; a positive value also cancels the
     * finishing steps.
     */
    public synchronized void updateDownload(float progress) {
        paused = true;
        if (progress <= 0) {
            return;
        }
        if (finishing) {
            finishing = false;
            if (handler != null) {
                handler.removeMessages(1);
            }
        }
        // With the fast path, progress 0.5 gives 40*0.5+20+20 = 60 and 1 gives 80. Without it, 0.5
        // gives 60*0.5+20 = 50, so both paths end at 80.
        setProgress((int) (((useFastPath ? 40 : 60) * progress) + (useFastPath ? 20 : 0) + 20f));
    }

    public synchronized void updateFinal(float progress) {
        paused = true;
        finishing = false;
        if (progress < 0) {
            return;
        }
        // Maps 0–1 onto 80–100, e.g. 0.5 gives 90; unlike updateDownload, 0 is accepted here.
        setProgress((int) (20 * progress + 100 - 20));
    }
}
