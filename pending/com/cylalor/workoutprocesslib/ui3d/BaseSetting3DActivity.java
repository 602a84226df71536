/*
 * Builds a settings screen for spoken voice and sound effects, driven by the stored values in
 * TtsSettings, TtsManager and SoundManager. initContent must run its steps in order: it wires the
 * music and done buttons, binds each slider and switch to its stored value, refreshes the dimmed
 * or enabled state from the mute flags, and only then records the starting switch state. Listeners
 * save each change to the managers at once and dim or restore the matching widgets. Every widget
 * lookup goes through the findViewCached memo. Subclasses hook in through isCountingVoiceOn,
 * onCountingVoiceChanged and onMusicClick.
 */
package com.cylalor.workoutprocesslib.ui3d;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import analytics.EventLogger;

import com.zj.lib.tts.SoundManager;
import com.zj.lib.tts.TtsManager;
import com.zj.lib.tts.TtsSettings;

import java.util.HashMap;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

import statusbar.StatusBarUtil;

import util.WindowUtils;

import wh.k_2;

/**
 * Settings screen for voice (text to speech) and sound effects. Switch state is logged on open and
 * close so the change can be compared.
 */
public class BaseSetting3DActivity extends BaseLayoutActivity {
    /**
     * Maps view ids to views. It is created lazily on the first lookup and is private, so only
     * findViewCached fills it. Nothing here removes entries, so each view found stays cached for
     * the life of the activity.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Holds the "voice.sound" key taken at start, such as "1.0", compared in onDestroy.
     */
    private String settingsSnapshot = "";

    /**
     * These four static wrappers let the anonymous listener classes below reach the private enable
     * and disable methods through a reference to the activity.
     */
    public static final void disableSoundUi(BaseSetting3DActivity activity) {
        activity.disableSoundViews();
    }

    public static final void disableVoiceUi(BaseSetting3DActivity activity) {
        activity.disableVoiceViews();
    }

    public static final void enableSoundUi(BaseSetting3DActivity activity) {
        activity.enableSoundViews();
    }

    public static final void enableVoiceUi(BaseSetting3DActivity activity) {
        activity.enableVoiceViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_3d;
    }

    @Override
    public void initContent(Bundle bundle) {
        // Logs the show event with an empty value each time the content is set up, before any
        // widget is bound.
        EventLogger.logEvent(this, "exe_set_show", "");
        ((ImageView) findViewCached(R.id.iv_music)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BaseSetting3DActivity.this.onMusicClick();
            }
        });
        ((TextView) findViewCached(R.id.tv_done)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BaseSetting3DActivity.this.onBackPressed();
            }
        });
        // Binding voice before sound has no dependency between them, but both must finish before
        // refreshSoundAndVoice, which overrides the slider progress they set.
        bindVoiceSettings();
        bindSoundSettings();
        WindowUtils.setupWindow(this);
        WindowUtils.setWindowFlag(this, true);
        // Runs after the bindings because it can replace the stored volume shown on a slider with
        // 0 and disable it. For example, muted voice at volume 0.6 is shown at 0, not 60.
        refreshSoundAndVoice();
        // Taken after the bindings so it reflects the switches as loaded from the saved settings.
        settingsSnapshot = buildSettingsKey();
    }

    @Override
    public void setupStatusBar() {
        StatusBarUtil.applyStatusBar(this);
    }

    /**
     * Lookups are memoized per id; a null result is cached too, but is looked up again on the next
     * call because a null hit falls through.
     */
    public View findViewCached(int viewId) {
        // Lazy creation means the first call from initContent builds the map, so no setup step is
        // needed before any lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view != null) {
            return view;
        }
        View viewById = findViewById(viewId);
        this.viewCache.put(Integer.valueOf(viewId), viewById);
        return viewById;
    }

    /**
     * Default off; subclasses that support counting voice override this and
     * onCountingVoiceChanged.
     */
    public boolean isCountingVoiceOn() {
        // Read in two places: when the voice settings are first bound, and again when the voice
        // switch is turned back on, to restore the counting switch.
        return false;
    }

    /**
     * Called only for user taps on the counting switch, with the new checked state. Programmatic
     * changes made here never reach it.
     */
    public void onCountingVoiceChanged(boolean z) {
    }

    /**
     * Called from the iv_music click listener wired in initContent. Here it does nothing.
     */
    public void onMusicClick() {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        k_2.f(configuration, "newConfig");
        super.onConfigurationChanged(configuration);
        // Landscape title is 40sp, portrait 22sp.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((TextView) findViewCached(R.id.tv_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 40.0f);
        } else {
            ((TextView) findViewCached(R.id.tv_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f);
        }
        // Reapplying the layout's constraints keeps the screen in step with orientation when the
        // activity is not recreated.
        androidx.constraintlayout.widget.ConstraintSet set = new androidx.constraintlayout.widget.ConstraintSet();
        // Clones activity_setting_3d by resource directly, not through getLayoutId. A subclass
        // that overrides getLayoutId therefore still gets these constraints applied on rotation.
        set.clone(this, R.layout.activity_setting_3d);
        // The root view must be a ConstraintLayout with id ly_root in that layout, or the cast
        // fails.
        set.applyTo((ConstraintLayout) findViewCached(R.id.ly_root));
    }

    private final void bindVoiceSettings() {
        SeekBar seekBar = (SeekBar) findViewCached(R.id.seekbar_voice);
        k_2.b(seekBar, "seekbar_voice");
        // Volume is stored as 0.0 to 1.0 and shown as 0 to 100; 0.75 becomes 75, fractions
        // truncated.
        seekBar.setProgress((int) (TtsSettings.getVolume() * 100.0f));
        // Both switches are checked here, before their listeners are attached further down.
        // Loading the saved state therefore never calls TtsManager.setMuted or
        // onCountingVoiceChanged.
        SwitchCompat switchCompat = (SwitchCompat) findViewCached(R.id.switch_voice);
        k_2.b(switchCompat, "switch_voice");
        switchCompat.setChecked(!TtsManager.isMuted());
        // With voice muted, counting voice is shown off and dimmed regardless of its own setting.
        if (TtsManager.isMuted()) {
            SwitchCompat switchCompat2 = (SwitchCompat) findViewCached(R.id.switch_counting_voice);
            k_2.b(switchCompat2, "switch_counting_voice");
            switchCompat2.setChecked(false);
            SwitchCompat switchCompat3 = (SwitchCompat) findViewCached(R.id.switch_counting_voice);
            k_2.b(switchCompat3, "switch_counting_voice");
            switchCompat3.setEnabled(false);
            ((SwitchCompat) findViewCached(R.id.switch_counting_voice)).setAlpha(0.5f);
        } else {
            SwitchCompat switchCompat4 = (SwitchCompat) findViewCached(R.id.switch_counting_voice);
            k_2.b(switchCompat4, "switch_counting_voice");
            switchCompat4.setChecked(isCountingVoiceOn());
            SwitchCompat switchCompat5 = (SwitchCompat) findViewCached(R.id.switch_counting_voice);
            k_2.b(switchCompat5, "switch_counting_voice");
            switchCompat5.setEnabled(true);
            ((SwitchCompat) findViewCached(R.id.switch_counting_voice)).setAlpha(1.0f);
        }
        ((SeekBar) findViewCached(R.id.seekbar_voice)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Left empty, so progress changes, including the programmatic ones from the enable and
            // disable methods, are neither saved nor spoken.
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops current speech while dragging so the test phrase later is not overlapped.
                TtsManager.getInstance().stopSpeaking(BaseSetting3DActivity.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saved only when the drag ends, then a test phrase is spoken at the new volume;
                // progress 40 saves 0.4.
                TtsSettings.setVolume(((float) (seekBar != null ? seekBar.getProgress() : 0)) / 100.0f);
                TtsManager ttsManager = TtsManager.getInstance();
                BaseSetting3DActivity baseSetting3DActivity = BaseSetting3DActivity.this;
                ttsManager.speak(baseSetting3DActivity, baseSetting3DActivity.getString(R.string.voice_test), true);
            }
        });
        ((SwitchCompat) findViewCached(R.id.switch_voice)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                BaseSetting3DActivity baseSetting3DActivity = BaseSetting3DActivity.this;
                // Mute is saved at once; the UI follows the new state.
                TtsManager.setMuted(!z);
                // Turning voice on restores the slider from the stored volume through
                // enableVoiceUi. The counting switch is then re-enabled and rechecked from
                // isCountingVoiceOn. That setChecked call is not a press, so it is not forwarded.
                if (z) {
                    BaseSetting3DActivity.enableVoiceUi(baseSetting3DActivity);
                    SwitchCompat switchCompat = (SwitchCompat) baseSetting3DActivity.findViewCached(R.id.switch_counting_voice);
                    k_2.b(switchCompat, "switch_counting_voice");
                    switchCompat.setEnabled(true);
                    SwitchCompat switchCompat2 = (SwitchCompat) baseSetting3DActivity.findViewCached(R.id.switch_counting_voice);
                    k_2.b(switchCompat2, "switch_counting_voice");
                    switchCompat2.setAlpha(1.0f);
                    SwitchCompat switchCompat3 = (SwitchCompat) baseSetting3DActivity.findViewCached(R.id.switch_counting_voice);
                    k_2.b(switchCompat3, "switch_counting_voice");
                    switchCompat3.setChecked(baseSetting3DActivity.isCountingVoiceOn());
                    return;
                }
                // Turning voice off unchecks and dims the counting switch only on screen. Because
                // the change is not a press, the counting voice setting a subclass keeps is
                // untouched and comes back when voice is turned on again.
                SwitchCompat switchCompat4 = (SwitchCompat) baseSetting3DActivity.findViewCached(R.id.switch_counting_voice);
                k_2.b(switchCompat4, "switch_counting_voice");
                switchCompat4.setEnabled(false);
                SwitchCompat switchCompat5 = (SwitchCompat) baseSetting3DActivity.findViewCached(R.id.switch_counting_voice);
                k_2.b(switchCompat5, "switch_counting_voice");
                switchCompat5.setChecked(false);
                SwitchCompat switchCompat6 = (SwitchCompat) baseSetting3DActivity.findViewCached(R.id.switch_counting_voice);
                k_2.b(switchCompat6, "switch_counting_voice");
                switchCompat6.setAlpha(0.5f);
                BaseSetting3DActivity.disableVoiceUi(baseSetting3DActivity);
            }
        });
        ((SwitchCompat) findViewCached(R.id.switch_counting_voice)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                BaseSetting3DActivity baseSetting3DActivity = BaseSetting3DActivity.this;
                // A check is the only guard here, so a tap on a disabled switch cannot arrive
                // because the switch takes no input. Only taps while voice is on reach the
                // subclass.
                k_2.b(compoundButton, "buttonView");
                // Only user taps are forwarded; programmatic setChecked calls during binding or
                // voice toggling do not trigger onCountingVoiceChanged.
                if (compoundButton.isPressed()) {
                    baseSetting3DActivity.onCountingVoiceChanged(z);
                }
            }
        });
    }

    private final void bindSoundSettings() {
        SeekBar seekBar = (SeekBar) findViewCached(R.id.seekbar_sound);
        k_2.b(seekBar, "seekbar_sound");
        // Uses the same 0.0 to 1.0 to 0 to 100 scaling as the voice slider, so a stored 0.5 shows
        // as 50.
        seekBar.setProgress((int) (SoundManager.INSTANCE.getVolume() * 100.0f));
        SwitchCompat switchCompat = (SwitchCompat) findViewCached(R.id.switch_sound);
        k_2.b(switchCompat, "switch_sound");
        // As with voice, the switch is set before its listener exists, so loading does not write
        // the mute flag back.
        switchCompat.setChecked(!SoundManager.INSTANCE.isMuted());
        ((SeekBar) findViewCached(R.id.seekbar_sound)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Dragging the sound slider also cuts off any speech in progress, so the sample
                // played on release is heard alone.
                TtsManager.getInstance().stopSpeaking(BaseSetting3DActivity.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SoundManager soundManager = SoundManager.INSTANCE;
                // Saved on release, then sound 0 is played as an audible sample of the new level.
                soundManager.setVolume(((float) (seekBar != null ? seekBar.getProgress() : 0)) / 100.0f);
                soundManager.play(0);
            }
        });
        ((SwitchCompat) findViewCached(R.id.switch_sound)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                BaseSetting3DActivity baseSetting3DActivity = BaseSetting3DActivity.this;
                // The mute flag is saved before the widgets change. Turning sound on restores the
                // slider from SoundManager's stored volume, not from the 0 shown while muted.
                SoundManager.INSTANCE.setMuted(!z);
                // Turning sound off also stops any speech in progress.
                if (!z) {
                    TtsManager.getInstance().stopSpeaking(BaseSetting3DActivity.this);
                    BaseSetting3DActivity.disableSoundUi(baseSetting3DActivity);
                    return;
                }
                BaseSetting3DActivity.enableSoundUi(baseSetting3DActivity);
            }
        });
    }

    /**
     * Builds "voice.sound" with 1 for on and 0 for off, for example "1.0" when voice is on and
     * sound off.
     */
    private final String buildSettingsKey() {
        // Reads the switches on screen rather than the stored flags. The key taken in onDestroy
        // therefore reflects what the user left visible, which these listeners keep in step with
        // the saved mute flags.
        StringBuilder sb = new StringBuilder();
        SwitchCompat switchCompat = (SwitchCompat) findViewCached(R.id.switch_voice);
        k_2.b(switchCompat, "switch_voice");
        sb.append(switchCompat.isChecked() ? "1" : "0");
        sb.append(".");
        SwitchCompat switchCompat2 = (SwitchCompat) findViewCached(R.id.switch_sound);
        k_2.b(switchCompat2, "switch_sound");
        sb.append(switchCompat2.isChecked() ? "1" : "0");
        return sb.toString();
    }

    /**
     * Brings dimming and slider state in line with the stored mute flags.
     */
    private final void refreshSoundAndVoice() {
        // Decides each group from the stored mute flag, independently. Voice muted with sound on
        // dims only the voice row.
        if (TtsManager.isMuted()) {
            disableVoiceViews();
        } else {
            enableVoiceViews();
        }
        if (SoundManager.INSTANCE.isMuted()) {
            disableSoundViews();
        } else {
            enableSoundViews();
        }
    }

    /**
     * The slider is emptied and locked while muted; the stored volume is left unchanged and
     * restored by enableVoiceViews.
     */
    private final void disableVoiceViews() {
        // Each voice widget is looked up again through the cache. The icons and slider drop to
        // half opacity to mark the row as inactive.
        ImageView imageView = (ImageView) findViewCached(R.id.iv_voice_1);
        k_2.b(imageView, "iv_voice_1");
        imageView.setAlpha(0.5f);
        ImageView imageView2 = (ImageView) findViewCached(R.id.iv_voice_2);
        k_2.b(imageView2, "iv_voice_2");
        imageView2.setAlpha(0.5f);
        SeekBar seekBar = (SeekBar) findViewCached(R.id.seekbar_voice);
        k_2.b(seekBar, "seekbar_voice");
        seekBar.setAlpha(0.5f);
        SeekBar seekBar2 = (SeekBar) findViewCached(R.id.seekbar_voice);
        k_2.b(seekBar2, "seekbar_voice");
        // Setting progress in code does not call onStopTrackingTouch, the only place that saves
        // volume. Emptying the slider here therefore never overwrites TtsSettings.
        seekBar2.setProgress(0);
        SeekBar seekBar3 = (SeekBar) findViewCached(R.id.seekbar_voice);
        k_2.b(seekBar3, "seekbar_voice");
        seekBar3.setEnabled(false);
    }

    private final void enableVoiceViews() {
        ImageView imageView = (ImageView) findViewCached(R.id.iv_voice_1);
        k_2.b(imageView, "iv_voice_1");
        imageView.setAlpha(1.0f);
        ImageView imageView2 = (ImageView) findViewCached(R.id.iv_voice_2);
        k_2.b(imageView2, "iv_voice_2");
        imageView2.setAlpha(1.0f);
        SeekBar seekBar = (SeekBar) findViewCached(R.id.seekbar_voice);
        k_2.b(seekBar, "seekbar_voice");
        seekBar.setAlpha(1.0f);
        SeekBar seekBar2 = (SeekBar) findViewCached(R.id.seekbar_voice);
        k_2.b(seekBar2, "seekbar_voice");
        // Restores from the saved value, so a volume of 0.4 set before muting reappears as 40.
        seekBar2.setProgress((int) (TtsSettings.getVolume() * 100.0f));
        SeekBar seekBar3 = (SeekBar) findViewCached(R.id.seekbar_voice);
        k_2.b(seekBar3, "seekbar_voice");
        seekBar3.setEnabled(true);
    }

    /**
     * Mirrors disableVoiceViews for the sound row. SoundManager's stored volume is kept while the
     * slider shows 0 and is locked.
     */
    private final void disableSoundViews() {
        ImageView imageView = (ImageView) findViewCached(R.id.iv_sound_1);
        k_2.b(imageView, "iv_sound_1");
        imageView.setAlpha(0.5f);
        ImageView imageView2 = (ImageView) findViewCached(R.id.iv_sound_2);
        k_2.b(imageView2, "iv_sound_2");
        imageView2.setAlpha(0.5f);
        SeekBar seekBar = (SeekBar) findViewCached(R.id.seekbar_sound);
        k_2.b(seekBar, "seekbar_sound");
        seekBar.setAlpha(0.5f);
        SeekBar seekBar2 = (SeekBar) findViewCached(R.id.seekbar_sound);
        k_2.b(seekBar2, "seekbar_sound");
        // Like the voice slider, this programmatic reset triggers no save because only a finished
        // drag writes the volume.
        seekBar2.setProgress(0);
        SeekBar seekBar3 = (SeekBar) findViewCached(R.id.seekbar_sound);
        k_2.b(seekBar3, "seekbar_sound");
        seekBar3.setEnabled(false);
    }

    /**
     * Restores the slider from the stored sound volume, scaled from 0.0 to 1.0 to 0 to 100.
     */
    private final void enableSoundViews() {
        ImageView imageView = (ImageView) findViewCached(R.id.iv_sound_1);
        k_2.b(imageView, "iv_sound_1");
        imageView.setAlpha(1.0f);
        ImageView imageView2 = (ImageView) findViewCached(R.id.iv_sound_2);
        k_2.b(imageView2, "iv_sound_2");
        imageView2.setAlpha(1.0f);
        SeekBar seekBar = (SeekBar) findViewCached(R.id.seekbar_sound);
        k_2.b(seekBar, "seekbar_sound");
        seekBar.setAlpha(1.0f);
        SeekBar seekBar2 = (SeekBar) findViewCached(R.id.seekbar_sound);
        k_2.b(seekBar2, "seekbar_sound");
        seekBar2.setProgress((int) (SoundManager.INSTANCE.getVolume() * 100.0f));
        SeekBar seekBar3 = (SeekBar) findViewCached(R.id.seekbar_sound);
        k_2.b(seekBar3, "seekbar_sound");
        seekBar3.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Logs the start and end keys, for example "1.1->0.1", before the views go away.
        EventLogger.logEvent(this, "exe_set_click_done", this.settingsSnapshot + "->" + buildSettingsKey());
        // The activity's own teardown runs only after the end key has been read from the switches
        // and logged.
        super.onDestroy();
    }
}
