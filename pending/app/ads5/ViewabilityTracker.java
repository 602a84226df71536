/*
 * Measures over time how much of a view is on screen and reports tracking entries whose visibility
 * conditions are met. startTracking stamps a start time once and hands tickTask to the shared
 * batcher. Each tick turns elapsed time into seconds, reads the visibility of the weakly held view
 * and passes both to processEntries. That method consumes due timed entries from the tail of
 * activeList, advances per-entry timers on pendingList, and dispatches all matches in one batch;
 * stopTracking cancels the task and empties both lists.
 */
package app.ads5;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ViewabilityTracker {

    public final EntryList activeList;
    public final EntryList pendingList;
    public final Runnable tickTask;

    public WeakReference viewRef;
    public boolean tracking = false;
    public long startTime;
    public final RunnableBatcher scheduler = RunnableBatcher.defaultInstance;

    public ViewabilityTracker(EntryList activeList, EntryList pendingList) {
        // Elapsed milliseconds since startTime become seconds, so 1500 ms after startTracking the
        // tick receives 1.5.
        this.tickTask = () -> onTick((SystemClock.elapsedRealtime() - startTime) / 1000f);
        this.pendingList = pendingList;
        this.activeList = activeList;
    }

    public static ViewabilityTracker create(AdConfig config) {
        return new ViewabilityTracker(config.getTimedEntries(1), config.getViewableEntries(1));
    }

    /**
     * Null clears the referent of an existing reference but keeps the reference object; any other
     * view replaces the reference.
     */
    public void setView(View view) {
        if (view == null && viewRef != null) {
            viewRef.clear();
            return;
        }
        this.viewRef = new WeakReference<>(view);
    }

    public void startTracking() {
        if (tracking) {
            Log2.d("ViewabilityBannerTracker", "banner viewability already tracking");
            return;
        }
        tracking = true;
        startTime = SystemClock.elapsedRealtime();
        scheduler.enqueue(tickTask);

    }

    public void stopTracking() {
        scheduler.cancel(tickTask);
        if (viewRef != null) {
            viewRef.clear();
        }
        pendingList.entries.clear();
        activeList.entries.clear();
        viewRef = null;
    }

    public void onTick(float time) {
        double visibilityPercent;
        Context context = null;
        WeakReference<View> viewRef = this.viewRef;
        View view;
        if (viewRef != null && (view = viewRef.get()) != null) {
            visibilityPercent = com.my.target.m_2.b(view);// calculates view visibility
            context = view.getContext();
        } else {
            // With no view, context also stays null, which makes processEntries reset the viewable
            // timers.
            visibilityPercent = 0;
        }
        processEntries(visibilityPercent, time, context);
    }

    public final void processEntries(double visibilityPercent, float time, Context context) {
        if (activeList.entries.isEmpty() && pendingList.entries.isEmpty()) {
            return;
        }

        // without a view the visibility timers are reset
        if (context == null) {
            // Only viewable timers restart; timed entries stay queued and nothing is dispatched on
            // this tick.
            for (ViewableEntry entry : (List<ViewableEntry>) pendingList.entries) {
                entry.setStartTime(-1f);
            }
            return;
        }

        EntryList toNotify = EntryList.of(new ArrayList(), activeList.metadata);

        // timed entries that are due are reported when their visibility condition matches
        while (!activeList.entries.isEmpty()) {
            // Entries are taken from the end of the list, and the loop stops at the first one for
            // which compareFloats returns 1, leaving it and the rest for a later tick.
            int lastIndex = activeList.entries.size() - 1;
            float totalDuration = ((TimedEntry) activeList.entries.get(lastIndex)).getTime();
            int result = FloatUtils.compareFloats(totalDuration, time);
            if (result == 1) {
                break;
            }

            TimedEntry param = (TimedEntry) activeList.entries.remove(lastIndex);
            int percent = param.percent;
            boolean duration = param.isVisibleEvent();
            boolean percentOk = percent <= visibilityPercent;

            // An entry is reported when its percent test agrees with its event kind: at percent
            // 50, visibility 70 reports a visible event and visibility 30 the other kind; either
            // way it was already removed.
            if ((percentOk && duration) || (!percentOk && !duration)) {
                toNotify.entries.add(param);
            }
        }

        // viewable entries fire once the view has stayed visible long enough
        for (Iterator iterator = pendingList.entries.iterator(); iterator.hasNext();) {
            ViewableEntry param = (ViewableEntry) iterator.next();
            int percent = param.percent;
            boolean isPercentSet = param.getStartTime() >= 0f;
            boolean isBelow = visibilityPercent < percent;

            // Dropping below the threshold restarts the timer, the first tick at or above it
            // records the start, and later ticks compare time since start with duration (start
            // 1.0, time 3.0 gives 2.0); once reached, the entry leaves the list even when not
            // reportable.
            if (isBelow) {
                param.setStartTime(-1f);
            } else if (!isPercentSet) {
                param.setStartTime(time);
            } else {
                float totalDuration = time - param.getStartTime();
                int result = FloatUtils.compareFloats(totalDuration, param.duration);
                if (result != -1) {
                    if (param.reportable) {
                        toNotify.entries.add(param);
                    }
                    iterator.remove();
                }
            }
        }

        Dispatcher.dispatch(toNotify, 1, context);
    }

}
