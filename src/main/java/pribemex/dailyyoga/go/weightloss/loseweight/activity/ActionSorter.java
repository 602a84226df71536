/*
 * Sorts the caller's list in place by ascending phrase. Collections.sort is a stable sort, so for
 * example phrases 2, 0, 0 become 0, 0, 2 with the two zeros in their old order.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import com.google.gson.avo.ActionListVo;

import java.util.Collections;
import java.util.List;

/** Orders a day's actions by their phase (warm-up, main part, stretch); actions of one phase keep their order. */
final class ActionSorter {
    private ActionSorter() {
    }

    static void sort(List<ActionListVo> actions) {
        Collections.sort(actions, (a, b) -> Integer.compare(a.phrase, b.phrase));
    }
}
