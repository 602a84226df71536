/*
 * Implementers must supply all six methods, because none has a default body; the int given to
 * onCancel and onConfirm is the prompt's adsIndex.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils;

/** Hears the rating prompt (WorkoutUtils' prompts, shown by AdDisplayHelper): shown, confirmed, cancelled, closed, failed, and its tracking steps. */
public interface RatingCallback {
    void onError(Throwable ex);

    void onCancel(int adsIndex);

    void onClose();

    void onConfirm(int adsIndex);

    void onShow();

    void onProgress(String screen, String adsType, String id);
}
