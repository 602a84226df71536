/*
 * Builds a horizontal row in code: a title that takes the spare width and a 24dp like button, with
 * 8dp of vertical padding. setData binds a TipsInfo without animating the button. Both click
 * handlers read the bound object and the listener at tap time.
 */
package ee;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylalor.likebutton.LikeButton;

import app.explore.DimensionUtils;
import color.StyleManager;
import fe.TipsInfo;

/**
 * One tip of the tips list module's sub-list row: its title and a like button. A tap on the row
 * reports the tip's id; the like button flips the tip's likeStatus as the list rows do and reports
 * 1 for a like, 2 for an unlike.
 */
public class SubTipView extends LinearLayout {
    private final TextView titleView;
    private final LikeButton likeButton;
    private TipsInfo info;
    private SubTipClickListener listener;

    public SubTipView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = DimensionUtils.dpToPx(context, 8);
        setPadding(0, pad, 0, pad);
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        likeButton = new LikeButton(context);
        int size = DimensionUtils.dpToPx(context, 24);
        addView(likeButton, new LayoutParams(size, size));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setData, or with no listener set, are ignored.
                if (info != null && listener != null) {
                    listener.onClick(info.id);
                }
            }
        });
        likeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info == null) return;
                // The bound TipsInfo is changed in place, so any list holding it sees the new
                // status; any value other than 1, such as 2, becomes 1.
                info.likeStatus = info.likeStatus == 1 ? 0 : 1;
                // This animates, unlike setData, so only a user tap plays the like effect.
                likeButton.setLiked(info.likeStatus == 1, true);
                if (listener != null) {
                    listener.onLiked(info.id, info.likeStatus == 1 ? 1 : 2);
                }
            }
        });
    }

    public void setData(TipsInfo info) {
        this.info = info;
        StyleManager.createNameStyle(info.title).apply(titleView);
        // Passing false keeps a rebind from replaying the animation.
        likeButton.setLiked(info.likeStatus == 1, false);
    }

    public void setOnSubTipClickListener(SubTipClickListener listener) {
        this.listener = listener;
    }

    public interface SubTipClickListener {
        void onClick(int tipId);

        void onLiked(int tipId, int isLiked);
    }
}
