/*
 * Keeps a pick's icon, animation name and label fixed and lets only the playing flag change, so
 * adapters can rebind the same item as it starts and stops.
 */
package app.calendar;

/**
 * One pick on a choice sheet: its icon, the Lottie animation (an asset name without ".json") that
 * plays while it is picked, its label, and whether it is playing now.
 */
public class SelectableItem {
    private final int imageRes;
    private final String animationName;
    private final String label;
    private boolean playing;

    public SelectableItem(int imageRes, String animationName, String label, boolean playing) {
        this.imageRes = imageRes;
        this.animationName = animationName;
        this.label = label;
        this.playing = playing;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getAnimationName() {
        return animationName;
    }

    public String getLabel() {
        return label;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Nothing here clears the other items, so a sheet that plays one at a time must reset the
     * previous item itself.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
