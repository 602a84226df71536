/*
 * Inflates the bar into its container and keeps four page views, shown one at a time by index, so
 * the PAGE_ constants must match the order of the pages array. The start page shows either the
 * single start button or the continue-and-restart row, depending on progress. Every button reports
 * to the Callback. setState switches pages and resets the progress display when a download begins,
 * and setProgress updates the bar and its percentage text.
 */
package player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/**
 * The bottom bar of a workout's intro screen. It shows one page at a time: start (or continue and
 * restart for a workout begun and not finished), download, download in progress, or unlock, and
 * hands each button to its {@link Callback}.
 */
public class ActionPager implements View.OnClickListener {

    public static final int PAGE_START = 0;
    public static final int PAGE_DOWNLOAD = 1;
    public static final int PAGE_DOWNLOADING = 2;
    public static final int PAGE_UNLOCK = 3;

    public interface Callback {
        void start();

        void onContinueClick();

        void onDownloadClick();

        void onUnlockClick();

        void onRestartClick();
    }

    private final Callback callback;
    private final View[] pages;
    private final ProgressBar progressBar;
    private final TextView progressText;
    /**
     * Stays -1 until the constructor selects PAGE_START.
     */
    private int currentItem = -1;

    /** progress is the workout's done percentage: 1 to 99 offers continue and restart. */
    public ActionPager(Context context, int progress, ViewGroup container, Callback callback) {
        this.callback = callback;
        View root = LayoutInflater.from(context).inflate(R.layout.layout_action_pager, container, true);
        // Indexed by the PAGE_ constants: 0 is start, 1 download, 2 downloading and 3 unlock.
        pages = new View[]{
                root.findViewById(R.id.pager_page_start),
                root.findViewById(R.id.pager_btn_download),
                root.findViewById(R.id.pager_page_downloading),
                root.findViewById(R.id.pager_btn_unlock)};
        progressBar = root.findViewById(R.id.pager_progress_bar);
        progressText = root.findViewById(R.id.pager_progress_text);
        // Both bounds are exclusive: 0 and 100 show the single start button, while 50 shows
        // continue and restart.
        boolean begun = progress > 0 && progress < 100;
        root.findViewById(R.id.pager_btn_start).setVisibility(begun ? View.GONE : View.VISIBLE);
        root.findViewById(R.id.pager_resume_row).setVisibility(begun ? View.VISIBLE : View.GONE);
        int[] buttons = {R.id.pager_btn_start, R.id.pager_btn_continue, R.id.pager_btn_restart,
                R.id.pager_btn_download, R.id.pager_btn_unlock};
        // All five buttons share this listener, and onClick tells them apart by view id.
        for (int id : buttons) {
            root.findViewById(id).setOnClickListener(this);
        }
        setCurrentItem(PAGE_START);
    }

    /**
     * An item outside 0 to 3 hides every page but is still stored.
     */
    public void setCurrentItem(int item) {
        currentItem = item;
        for (int i = 0; i < pages.length; i++) {
            pages[i].setVisibility(i == item ? View.VISIBLE : View.GONE);
        }
    }

    /** Same pages as setCurrentItem; entering the download-in-progress page starts it at 0%. */
    public void setState(int state) {
        if (state == PAGE_DOWNLOADING) {
            setProgress(0);
        }
        setCurrentItem(state);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // Shows, for example, "45%"; the percent sign is appended, not taken from a resource.
        progressText.setText(progress + "%");
    }

    /** True while a download runs, when the bar takes no other action. */
    public boolean isShowing() {
        return currentItem == PAGE_DOWNLOADING;
    }

    /**
     * A click from any other view id is ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pager_btn_start) {
            callback.start();
        } else if (id == R.id.pager_btn_continue) {
            callback.onContinueClick();
        } else if (id == R.id.pager_btn_restart) {
            callback.onRestartClick();
        } else if (id == R.id.pager_btn_download) {
            callback.onDownloadClick();
        } else if (id == R.id.pager_btn_unlock) {
            callback.onUnlockClick();
        }
    }
}
