/*
 * The host supplies the tips list, the sub-list's size, title and description, and a listener that
 * the list calls with a tip's id on taps and like changes.
 */
package be;

import java.util.List;

import fe.TipsInfo;

/**
 * What the host page hands the tips list module (type 16) through its module settings: the tips,
 * how many trailing ones form the sub-list row with its title and description, and who handles
 * taps and likes.
 */
public interface TipsListDataSource {
    List<TipsInfo> getTipsList();

    TipsListActionListener getActionListener();

    int getSubListSize();

    String getSubListTitle();

    String getSubListDes();

    interface TipsListActionListener {
        void onClick(int tipId);

        /** isLiked is 1 for a like and 2 for an unlike. */
        void onLiked(int tipId, int isLiked);
    }
}
