/*
 * Holds a title and a description text view inside one root, and animates that root. Paired blocks
 * are swapped with a fade and a horizontal move of both at once.
 */
package guide;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.widget.TextView;

import anim.AnimUtil;
import pribemex.dailyyoga.go.weightloss.loseweight.R;

/**
 * A step's title and description. Two blocks take turns: the one coming in slides over the one
 * going out.
 */
public class TitleBlock {
    private final View view;
    private final TextView title;
    private final TextView description;

    public TitleBlock(View view) {
        this.view = view;
        this.title = view.findViewById(R.id.guide_title_text);
        this.description = view.findViewById(R.id.guide_desc_text);
    }

    public View getView() {
        return view;
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setDescription(int resId) {
        description.setText(resId);
    }

    /**
     * The String overload takes text built at runtime; the int overload takes a resource id.
     */
    public void setDescription(String text) {
        description.setText(text);
    }

    public Animator animateIn() {
        // Only fades the block in, without moving it.
        return AnimUtil.fade(view, false, null);
    }

    /** Forward: in comes from the right, out leaves to the left. */
    public static Animator slideIn(TitleBlock in, TitleBlock out) {
        return swap(in, out, 160);
    }

    /** Back: in comes from the left, out leaves to the right. */
    public static Animator slideOut(TitleBlock in, TitleBlock out) {
        return swap(in, out, -160);
    }

    /**
     * Sets no duration, so each animator keeps whatever duration AnimUtil gives it.
     */
    private static Animator swap(TitleBlock in, TitleBlock out, int distance) {
        AnimatorSet set = new AnimatorSet();
        // All four animators share one distance: the incoming view moves in and the outgoing view
        // moves out by the same amount, and 160 or -160 picks the side.
        set.playTogether(AnimUtil.fade(in.view, false, null), AnimUtil.moveHorizontal(in.view, distance, false, null),
                AnimUtil.fade(out.view, true, null), AnimUtil.moveHorizontal(out.view, distance, true, null));
        return set;
    }
}
