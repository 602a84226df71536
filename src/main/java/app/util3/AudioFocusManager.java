/*
 * Arbitrates Android audio focus for the shared MusicPlayer instance: callers request focus before
 * playback, and the system then calls onAudioFocusChange, which pauses or resumes that player. Two
 * flags carry state between these paths. shouldAutoResume is cleared by a permanent loss or by a
 * declined or refused request. pausedByTransientLoss is set by temporary losses. A resume on
 * regained focus needs both flags. Non-forced requests first probe whether another app seems to be
 * playing and back off if so; forced requests skip the probe and re-enable auto-resume when
 * granted.
 */
package app.util3;

import android.content.Context;
import android.media.AudioManager;

import com.zaldadex.music_lib.player.MusicPlayer;

import logging.Logger;

public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    private AudioManager audioManager;
    /**
     * Starts true. It is cleared by requestFocus on refusal or detected outside music, and by
     * AUDIOFOCUS_LOSS. Only a granted forced request or setShouldAutoResume sets it back to true.
     */
    private boolean shouldAutoResume = true; // 重新获得焦点时是否自动恢复播放
    /**
     * Set by either transient loss and cleared on every GAIN and on permanent loss, so one
     * regained focus triggers at most one resume.
     */
    private boolean pausedByTransientLoss = false; // 记录是否因临时失去焦点而暂停

    public AudioFocusManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Maps focus-change codes to their constant names for the logs; any other code yields, for
     * example, "AUDIO_FOCUS_UNKNOWN(99)".
     */
    public static String describeFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_NONE:
                return "AUDIOFOCUS_NONE";
            case AudioManager.AUDIOFOCUS_GAIN:
                return "AUDIOFOCUS_GAIN";
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                return "AUDIOFOCUS_GAIN_TRANSIENT";
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                return "AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK";
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                return "AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE";
            case AudioManager.AUDIOFOCUS_LOSS:
                return "AUDIOFOCUS_LOSS";
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                return "AUDIOFOCUS_LOSS_TRANSIENT";
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                return "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK";
            default:
                return "AUDIO_FOCUS_UNKNOWN(" + focusChange + ")";
        }


    }

    /**
     * 检查是否有第三方应用（非本应用）正在播放音乐
     * 先检查本应用是否在播放，再尝试获取音频焦点
     */
    private boolean isThirdPartyMusicActive() {
        // Returns true only when music is active, our player reports not playing, and a transient
        // probe request is refused. Any exception returns false, so a failed check lets the caller
        // go on and request focus.
        try {
            // 检查是否有音乐在播放
            boolean isMusicActive = audioManager.isMusicActive();
            Logger.log("AudioFocusManager: isMusicActive=" + isMusicActive);

            if (isMusicActive) {
                // 检查是否是本应用的音乐在播放
                MusicPlayer player = MusicPlayer.Companion.getInstance();
                boolean isOurAppPlaying = player.isPlaying();
                Logger.log("AudioFocusManager: isOurAppPlaying=" + isOurAppPlaying);

                if (isOurAppPlaying) {
                    // 是我们自己的应用在播放，不是第三方
                    return false;
                } else {
                    // 有音乐在播放但不是我们的，可能是第三方
                    // 尝试临时获取一次焦点进行验证
                    boolean canGainFocus = audioManager.requestAudioFocus(null,
                            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;

                    Logger.log("AudioFocusManager: canGainFocus=" + canGainFocus + " (checking if TTS is playing)");

                    // A granted probe is abandoned at once so the check does not keep focus. The
                    // probe and its abandon both use a null listener, apart from the request
                    // registered with this object in requestFocus.
                    if (canGainFocus) {
                        // 能获取到焦点，说明可能是我们自己的 TTS 或其他无音频播放
                        audioManager.abandonAudioFocus(null);
                        Logger.log("AudioFocusManager: can gain focus, likely our own TTS is playing, allowing music");
                        return false;
                    } else {
                        // 获取不到焦点，说明有第三方应用在播放
                        Logger.log("AudioFocusManager: cannot gain focus, third-party app is playing music");
                        return true;
                    }
                }

            }

            return false;
        } catch (Exception e) {
            Logger.log("AudioFocusManager: failed to check music active status: " + e.getMessage());
            return false;
        }
    }

    /**
     * Abandons only the request registered with this listener; both flags keep their values.
     */
    public void releaseFocus() {
        audioManager.abandonAudioFocus(this);
    }

    public boolean getShouldAutoResume() {
        return shouldAutoResume;
    }

    /**
     * 请求音频焦点（非强制模式）
     * 
     * @return true 如果成功获得焦点
     */
    public boolean requestFocusAuto() {
        return requestFocus(false);
    }

    /**
     * 请求音频焦点
     * 
     * @param forcibly true=强制获取焦点（即使其他应用在播放，用于用户点击开始按钮）
     *                 false=非强制（检测其他音乐，仅用于自动触发）
     * @return true 如果成功获得焦点
     */
    public boolean requestFocus(boolean forcibly) {
        // 检查是否有第三方应用正在播放音乐
        if (!forcibly && isThirdPartyMusicActive()) {
            // 有第三方音乐在播放，且不是强制请求，不尝试获取焦点
            Logger.log("AudioFocusManager: detected other app playing music, not requesting focus (auto mode)");
            // Declining here also disables auto-resume, so a later GAIN will not restart playback
            // until a forced request or setShouldAutoResume turns it back on.
            shouldAutoResume = false;
            return false;
        }

        if (forcibly) {
            // 强制获取焦点，即使其他应用在播放
            Logger.log("AudioFocusManager: requesting audio focus forcibly (user click)");
        }

        // Passing this object as the listener routes all later focus changes for this request to
        // onAudioFocusChange.
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        boolean success = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;

        Logger.log("AudioFocusManager: requestAudioFocus result=" + success + " (forcibly=" + forcibly + ")");

        if (!success) {
            // 获取失败（可能有其他应用正在播放，或者被其他应用强制抢占）
            shouldAutoResume = false;
            Logger.log("AudioFocusManager: failed to gain focus, setting shouldAutoResume=false");
        } else if (forcibly) {
            // 强制获得焦点成功，启用自动恢复
            shouldAutoResume = true;
            Logger.log("AudioFocusManager: forcibly gained focus, setting shouldAutoResume=true");
        }
        // 注意：如果是非强制请求且成功获得焦点，保持现有的 shouldAutoResume 不变

        return success;
    }

    public void setShouldAutoResume(boolean shouldAutoResume) {
        this.shouldAutoResume = shouldAutoResume;
        Logger.log("AudioFocusManager setShouldAutoResume: " + shouldAutoResume);
    }

    /**
     * Trace: LOSS_TRANSIENT pauses and sets pausedByTransientLoss; a following GAIN with
     * shouldAutoResume true resumes and clears the flag. If a LOSS arrives in between, both flags
     * are cleared and the GAIN only logs. Codes not listed here, such as the other gain variants,
     * are only logged.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        Logger.log("onAudioFocusChange=" + describeFocusChange(focusChange));
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // 获得焦点
                Logger.log("Audio focus gained, shouldAutoResume=" + shouldAutoResume);
                if (shouldAutoResume && pausedByTransientLoss) {
                    // 之前是因为临时失去焦点而暂停的，现在需要恢复
                    Logger.log("Auto-resuming music playback");
                    MusicPlayer.Companion.getInstance().resume();
                } else {
                    Logger.log("Not auto-resuming (shouldAutoResume=" + shouldAutoResume + ", isPausedByFocusLossTransient="
                            + pausedByTransientLoss + ")");
                }
                // Cleared on either branch so a later gain cannot resume a pause that did not come
                // from a transient loss.
                pausedByTransientLoss = false;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // 完全失去焦点（其他应用开始播放），暂停并禁用自动恢复
                Logger.log("Audio focus lost permanently - pausing music and disabling auto-resume");
                shouldAutoResume = false;
                MusicPlayer.Companion.getInstance().pause();
                pausedByTransientLoss = false;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // 短暂失去焦点（比如来电），暂停但保持自动恢复标志
                Logger.log("Audio focus lost temporarily - pausing music");
                // shouldAutoResume is left as it is, so this pause can be undone by the next GAIN.
                MusicPlayer.Companion.getInstance().pauseAndAbandonFocus(false);
                pausedByTransientLoss = true;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // 可以降低音量的情况，这里同样暂停
                Logger.log("Audio focus ducking - could lower volume");
                // The duck case pauses instead of lowering volume, with the same resume handling
                // as a transient loss.
                MusicPlayer.Companion.getInstance().pauseAndAbandonFocus(false);
                pausedByTransientLoss = true;
                break;
        }
    }

}
