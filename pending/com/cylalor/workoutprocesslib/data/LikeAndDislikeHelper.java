/*
 * Keeps a like, dislike or neutral state for each workout id and lets callers toggle, read and
 * reset it. LikeActions, reached through Companion, reads the single LikeData object from
 * LikeSp.INSTANCE, changes one entry of its like map and hands the whole object back to LikeSp.
 * LikeSp reaches the stored LikeData only through likeDataDelegate, using PROPERTIES[0].
 */
package com.cylalor.workoutprocesslib.data;

import android.content.Context;

import androidx.annotation.Keep;

import ci.b_2;
import ci.h_2;

import com.google.gson.reflect.TypeToken;
import com.cylalor.workoutprocesslib.model.LikeData;

import he.d_2;

import java.lang.reflect.Type;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

import wh.g_2;
import wh.k_2;
import wh.n_2;
import wh.y_2;

@Keep
public final class LikeAndDislikeHelper {
    /**
     * States stored in the like map for each workout id; NONE is also what getState reports for an
     * id with no entry.
     */
    public static final int NONE = 0;
    public static final int LIKE = 1;
    public static final int DISLIKE = 2;

    public static final LikeActions Companion = new LikeActions(null);

    public static final class LikeSp extends d_2 {

        static final h_2[] PROPERTIES;

        public static final LikeSp INSTANCE;

        private static String PREF_KEY;

        static {
            PREF_KEY = "like_data";
            h_2[] props = new h_2[1];
            b_2 kClass = y_2.b(LikeSp.class);
            props[0] = y_2.d(new n_2(kClass, "likeData", "getLikeData()Lcom/cylalor/workoutprocesslib/model/LikeData;"));

            PROPERTIES = props;

            // INSTANCE must be assigned in this earlier static block because the delegate's static
            // block below calls INSTANCE.p() and INSTANCE.q(); with the blocks swapped those calls
            // would hit a null INSTANCE.
            LikeSp likeSp = new LikeSp();
            INSTANCE = likeSp;
            PREF_KEY = "like_data";
        }

        private LikeSp() {
            super(null, null, 3, null);
        }

        private static final yh.d_2 likeDataDelegate;

        static {
            int content = R.string.key_like_data;
            boolean allowHighPerformance = INSTANCE.p();
            // The Gson type token carries the LikeData type into the delegate; the key comes from
            // the key_like_data string resource and stays null when q() gives no Context.
            Type type = new TypeToken<LikeData>() {

            }.getType();
            k_2.b(type, "object : TypeToken<T>() {}.type");
            Context context = INSTANCE.q();
            String key = context != null ? context.getString(content) : null;
            likeDataDelegate = new ie.a_2<>(type, null, key, allowHighPerformance, true);
        }

        @Override
        public String u() {
            return PREF_KEY;
        }

        public final LikeData getLikeData() {
            return (LikeData) likeDataDelegate.a(this, PROPERTIES[0]);
        }

        public final void setLikeData(LikeData value) {
            LikeData localValue = value;
            likeDataDelegate.b(this, PROPERTIES[0], localValue);
        }
    }


    public static final class LikeActions {
        private LikeActions() {
        }

        public LikeActions(g_2 marker) {
            this();
        }

        /**
         * Choosing the same state twice clears it: with workout 7 stored as LIKE, like(7) writes
         * NONE, while dislike(7) overwrites it with DISLIKE. A missing LikeData is replaced by a
         * new one before the map is touched.
         */
        private final void toggleLike(int workoutId, int newState) {
            LikeSp likeSp = LikeSp.INSTANCE;
            LikeData likeData = likeSp.getLikeData();
            if (likeData == null) {
                likeData = new LikeData(null, 1, (g_2) null);
            }
            Integer currentState = likeData.getLikeMap().get(workoutId);
            if (currentState != null && currentState == newState) {
                likeData.getLikeMap().put(workoutId, NONE);
            } else {
                likeData.getLikeMap().put(workoutId, newState);
            }
            // The whole LikeData, not only the changed entry, is passed back through the delegate.
            likeSp.setLikeData(likeData);
        }


        public final void like(int workoutId) {
            this.toggleLike(workoutId, LIKE);
        }

        public final void dislike(int workoutId) {
            this.toggleLike(workoutId, DISLIKE);
        }

        /**
         * Both "nothing stored" and "no entry for this id" yield NONE, so a missing entry reads as
         * 0 rather than null.
         */
        public final Integer getState(int workoutId) {
            LikeData likeData = LikeSp.INSTANCE.getLikeData();
            if (likeData == null || likeData.getLikeMap().get(workoutId) == null) {
                return NONE;
            }
            return likeData.getLikeMap().get(workoutId);
        }

        public final void clear() {
            LikeSp.INSTANCE.i();
        }
    }
}
