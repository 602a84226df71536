/*
 * Tracking parameter registered under the name "playheadReachedValue". It holds two float slots,
 * the playhead value and a previous value, which both start at -1 until set. toString labels them
 * "value" and "pvalue".
 */
package app.ads5;

public class PlayheadStat extends TrackingParams {

    public float playheadValue = -1f;
    public float previousValue = -1f;

    public PlayheadStat(String param) {
        super("playheadReachedValue", param);
    }

    public static PlayheadStat create(String param) {
        return new PlayheadStat(param);
    }

    public void setPreviousValue(float previousValue) {
        this.previousValue = previousValue;
    }

    public void setPlayheadValue(float playheadValue) {
        this.playheadValue = playheadValue;
    }

    public float getPreviousValue() {
        return previousValue;
    }

    public float getPlayheadValue() {
        return this.playheadValue;
    }

    @Override
    public String toString() {
        return "ProgressStat{" +
                "value=" + playheadValue +
                ", pvalue=" + previousValue +
                '}';
    }
}
