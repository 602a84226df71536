/*
 * The host supplies one TipsInfo and a listener that the card calls to load the image and to
 * report taps on more and on the item.
 */
package be;

import android.widget.ImageView;

import fe.TipsInfo;

/**
 * What the host page hands the tips card module (type 2) through its module settings: the tip to
 * show and who loads its image and handles its taps.
 */
public interface TipsDataSource {
    TipsInfo getTipsInfo();

    TipsActionListener getActionListener();

    interface TipsActionListener {
        void loadImage(ImageView imageView);

        void onMoreClick();

        void onItemClick(ImageView imageView);
    }
}
