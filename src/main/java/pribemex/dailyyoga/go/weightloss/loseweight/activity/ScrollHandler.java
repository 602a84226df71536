/*
 * Drifts the three card rows during the loading screen: each message scrolls them by fixed steps
 * and reposts itself 10 ms later on the main looper, until about 6 s of ticks have been counted.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.recyclerview.widget.RecyclerView;

import res.ViewIds;

import kotlin.jvm.internal.Ref;

/**
 * Handler that periodically scrolls RecyclerView rows for loading animation.
 */
final class ScrollHandler extends Handler {
    /**
     * elapsed and scrollRight are holders shared with scheduleScroll; elapsed grows by 10 per
     * tick.
     */
    final Ref.IntRef elapsed;
    final int speed1;
    final GeneratingPlanActivity activity;
    final Ref.BooleanRef scrollRight;
    final int speed2;
    final int speed3;

    ScrollHandler(Ref.IntRef elapsed, int speed1,
                  GeneratingPlanActivity activity,
                  Ref.BooleanRef scrollRight, int speed2,
                  int speed3, Looper mainLooper) {
        super(mainLooper);
        this.elapsed = elapsed;
        this.speed1 = speed1;
        this.activity = activity;
        this.scrollRight = scrollRight;
        this.speed2 = speed2;
        this.speed3 = speed3;
    }

    @Override
    public void handleMessage(Message msg) {
        // Ticks run at elapsed 0, 10, …, 6000, which is 601 ticks; the next tick returns without
        // reposting, so the loop ends.
        if (elapsed.element > 6_000) return;

        // The first and third rows move back toward their start and the second moves forward. A
        // step of 0, from a range under 600 px, moves 1 px only on every other tick, about 300 px
        // in all.
        if (speed1 > 0) {
            ((RecyclerView) activity.getCachedView(ViewIds.firstRowList))
                    .scrollBy(-speed1, 0);
        } else if (speed1 == 0 && scrollRight.element) {
            ((RecyclerView) activity.getCachedView(ViewIds.firstRowList))
                    .scrollBy(-1, 0);
        }

        if (speed2 > 0) {
            ((RecyclerView) activity.getCachedView(ViewIds.secondRowList))
                    .scrollBy(speed2, 0);
        } else if (speed2 == 0 && scrollRight.element) {
            ((RecyclerView) activity.getCachedView(ViewIds.secondRowList))
                    .scrollBy(-1, 0);
        }

        if (speed3 > 0) {
            ((RecyclerView) activity.getCachedView(ViewIds.thirdRowList))
                    .scrollBy(-speed3, 0);
        } else if (speed3 == 0 && scrollRight.element) {
            ((RecyclerView) activity.getCachedView(ViewIds.thirdRowList))
                    .scrollBy(-1, 0);
        }

        scrollRight.element = !scrollRight.element;
        // handleMessage never reads the 500 passed as the message code; only the 10 ms delay sets
        // the pace.
        this.sendEmptyMessageDelayed(500, 10L);
        elapsed.element = elapsed.element + 10;
    }
}
