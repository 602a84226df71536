/*
 * A lazily created, synchronized singleton whose public map lasts for the process. The map itself
 * is unsynchronized and maps an action index to the tip index.
 */
package plan;

import java.util.HashMap;

/** What the workout's voice keeps across screens: the tip last spoken for each action index. */
public final class AudioController {
    private static AudioController instance;

    public final HashMap<Integer, Integer> tipIndexes = new HashMap<>();

    public static synchronized AudioController getInstance() {
        if (instance == null) {
            instance = new AudioController();
        }
        return instance;
    }

    private AudioController() {
    }
}
