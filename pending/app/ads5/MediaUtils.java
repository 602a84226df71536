/*
 * Picks a video player implementation based on whether ExoPlayer classes resolve at runtime. It
 * falls back to DefaultVideoPlayer when ExoPlayer is not requested, not present, or throws during
 * creation. PlayerAvailability probes the ExoPlayer and HLS classes once, in its static
 * initializer, and keeps the results as final flags.
 */
package app.ads5;

import android.content.Context;

import androidx.media3.exoplayer.hls.HlsMediaSource;

import com.my.target.DefaultVideoPlayer;
import com.my.target.ExoVideoPlayer;
import com.my.target.VideoPlayer;

public abstract class MediaUtils {

    public static VideoPlayer createVideoPlayer(boolean usePlayer, Context context) {
        try {
            // With usePlayer false, the ExoPlayer check is skipped and the default player is
            // returned.
            if (usePlayer && isExoPlayerPresent()) {
                return ExoVideoPlayer.create(context);
            }
        } catch (Throwable ex) {
            Log2.error("MediaUtils error: exception occurred while creating ExoVideoPlayer: " + ex.getMessage());
        }
        return DefaultVideoPlayer.create();
    }

    public static boolean isExoPlayerPresent() {
        return PlayerAvailability.playerPresent;
    }

    public static boolean isHlsSupported() {
        return PlayerAvailability.hlsPresent;
    }

    public static abstract class PlayerAvailability {

        public static final boolean playerPresent;
        public static final boolean hlsPresent;

        static {
            boolean result;
            try {
                // Class.forName throws when the class cannot be loaded; the info message is then
                // logged once, during class initialization.
                Class.forName(ExoVideoPlayer.class.getName());
                result = true;
            } catch (Throwable t) {
                result = false;
                Log2.info("ExoPlayer doesn't exist, add ExoPlayer dependency to play video");
            }
            playerPresent = result;

            boolean hls;
            try {
                // Reading the field fails when the HLS module is missing
                int value = HlsMediaSource.Factory.s;
                hls = true;
            } catch (Throwable t) {
                hls = false;
            }
            hlsPresent = hls;
        }
    }
}
