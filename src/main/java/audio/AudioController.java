/*
 * Each method forwards straight to one ActivityStateHelper call under another name and adds no
 * state of its own. restore maps to onCreate and release to onDestroy.
 */
package audio;

import android.app.Activity;
import android.os.Bundle;

import state.ActivityStateHelper;

/**
 * The pay offer state of a screen (see ActivityStateHelper), under the names the course and
 * workout intro screens call it by.
 */
public class AudioController extends ActivityStateHelper {
    public AudioController(Activity activity, String source) {
        super(activity, source);
    }

    public void restore(Bundle savedInstanceState) {
        onCreate(savedInstanceState);
    }

    public void save(Bundle outState) {
        onSaveInstanceState(outState);
    }

    public void resume() {
        onResume();
    }

    public Integer getPlayingIndex() {
        // The Integer from getPendingCode is passed through unchanged, nulls included.
        return getPendingCode();
    }

    public void play(int code) {
        handlePending(code, null);
    }

    public void release() {
        onDestroy();
    }
}
