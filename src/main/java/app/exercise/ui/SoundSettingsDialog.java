/*
 * Builds a themed alert with three switches (all-sound mute, voice and coach) and keeps them in
 * step with the sound, speech and coach preferences. The constructor inflates the view, sets the
 * switches from stored state before attaching listeners, and creates the dialog once, so show()
 * can open it again later. Checked changes write the preferences and notify a SoundListener, while
 * clicks only log events. Turning mute on saves the voice and coach states and clears both
 * switches, turning it off restores them, and turning voice or coach on clears mute.
 */
package app.exercise.ui;

import app.core.EventLogger;

import app.tts2.ActivityStack;
import app.tts2.TtsPreferences;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;
import sound.SoundSettings;
import workout.WorkoutRepository;

public class SoundSettingsDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	private SoundListener listener;
	private AlertDialog dialog;
	private Context context;
	private SwitchCompat soundSwitch, voiceSwitch, coachSwitch;
	private final String voiceStatusKey = "VOICE_STATUS_BEFORE_MUTE";
	private final String coachStatusKey = "COACH_STATUS_BEFORE_MUTE";
	/**
	 * When true, a change of the sound switch saves or restores the voice and coach switches. The
	 * voice and coach handlers set it false only while they uncheck the sound switch themselves.
	 */
	private boolean ignoreChanges = true;
	

	
	public interface SoundListener {
		void onDismiss();
		void onChanged();
	}

	public SoundSettingsDialog(Context context) {
		this.context = context;
		AlertDialog.Builder builder = new SoundDialogBuilder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		int layoutId = LayoutIds.soundDialog;
		View soundView = inflater.inflate(layoutId, null);

        soundSwitch = (SwitchCompat) soundView.findViewById(ViewIds.soundSwitch);
        voiceSwitch = (SwitchCompat) soundView.findViewById(ViewIds.voiceSwitch);
        coachSwitch = (SwitchCompat) soundView.findViewById(ViewIds.coachSwitch);

        LinearLayout voiceContainer = (LinearLayout) soundView.findViewById(ViewIds.voiceContainer);
        // The voice row is hidden when the workout repository holds no stored items.
        if (WorkoutRepository.getInstance().getStoredItems(context).isEmpty()) {
            voiceContainer.setVisibility(View.GONE);
        }

        // The sound switch shows mute: it is checked when ActivityStack.isSpeechBlocked reports
        // true, which matches setAllSoundMute(checked) in onCheckedChanged.
        boolean soundOn = ActivityStack.isSpeechBlocked(context);
		boolean voiceOn = !TtsPreferences.INSTANCE.isVoiceMute();
        boolean coachOn = SoundSettings.instance.isCoachEnabled();
		// Initial states are set before the listeners are attached, so opening the dialog writes
		// no preferences and sends no onChanged.
		soundSwitch.setChecked(soundOn);
		voiceSwitch.setChecked(voiceOn);
        coachSwitch.setChecked(coachOn);

        // Both kinds of listener are attached: clicks only log, while checked changes apply the
        // setting, including changes made in code.
        soundSwitch.setOnClickListener(this);
		voiceSwitch.setOnClickListener(this);
		coachSwitch.setOnClickListener(this);

        soundSwitch.setOnCheckedChangeListener(this);
        voiceSwitch.setOnCheckedChangeListener(this);
        coachSwitch.setOnCheckedChangeListener(this);

		builder.setView(soundView);
        builder.setPositiveButton(StringIds.positiveButton, new DialogInterface.OnClickListener() {
            @Override
			public void onClick(DialogInterface dialogInterface, int which) {
				try {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
        // Fires on any dismissal, the positive button included, and passes it on to the
        // SoundListener.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if (listener != null) {
					listener.onDismiss();
				}
			}
		});
		dialog = builder.create();
	}

	
	public void setListener(SoundListener listener) {
		this.listener = listener;
	}
	
	public void show() {
		try {
			Dialog dialog = this.dialog;
			if (dialog != null && !dialog.isShowing()) {
				this.dialog.show();
			}
			// Logged on every call, even when the dialog was already showing.
			EventLogger.logEvent(context, "DialogSound", "show");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        int id = compoundButton.getId();
        if (id == ViewIds.soundSwitch) {
            TtsPreferences.INSTANCE.setAllSoundMute(b);
            // store the voice and coach states while this switch is on, restore them when it goes off
            if (ignoreChanges) {
                if (b) {
                    // The states are saved before the switches are cleared; the other order would
                    // store false for both. The setChecked(false) calls then re-enter this method
                    // through the voice and coach branches, which mute voice and disable coach.
                    SoundSettings.instance.setVoiceEnabled(voiceSwitch.isChecked(), false);
                    SoundSettings.instance.setCoachEnabled(coachSwitch.isChecked(), false);
                    voiceSwitch.setChecked(false);
                    coachSwitch.setChecked(false);
                } else {
                    // Each restoring setChecked re-enters this method. A true value there unchecks
                    // the sound switch again, which changes nothing because it is already off.
                    boolean voiceOn = SoundSettings.instance.isVoiceEnabled();
                    boolean coachOn = SoundSettings.instance.isCoachOn();
                    voiceSwitch.setChecked(voiceOn);
                    coachSwitch.setChecked(coachOn);
                }
            }
            ignoreChanges = true;
        } else if (id == ViewIds.voiceSwitch) {

            if (b) {
                // Example: with mute on, the user turns voice on. Clearing the flag makes the
                // nested sound callback only unmute, without restoring saved states that could
                // override this switch. The flag is then set back to true.
                ignoreChanges = false;
                soundSwitch.setChecked(false);
                ignoreChanges = true;
            }
            TtsPreferences.INSTANCE.setVoiceMute(!b);
        } else if (id == ViewIds.coachSwitch) {
            if (b) {
                ignoreChanges = false;
                soundSwitch.setChecked(false);
                ignoreChanges = true;
            }
            SoundSettings.instance.setCoachEnabledFromSwitch(b, false);
        }
        // Also runs for the nested calls, so a single user toggle that moves other switches
        // produces several onChanged calls.
        if (listener != null) {
            listener.onChanged();
        }
	}


	@Override
	public void onClick(View v) {

        CompoundButton button = (SwitchCompat)v;
        int id = v.getId();
        button.isChecked();
		if (id == ViewIds.soundSwitch) {
			EventLogger.logEvent(context, "click", "DialogSound_sound");
        } else if (id == ViewIds.coachSwitch) {
			EventLogger.logEvent(context, "click", "DialogSound_coach");
		} else if (id == ViewIds.voiceSwitch) {
			EventLogger.logEvent(context, "click", "DialogSound_voice");
		}
	}
}
