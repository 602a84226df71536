/*
 * Splits the coach state in two. isCoachEnabled reads the live speaker-mute preference in
 * TtsPreferences. isCoachOn and isVoiceEnabled return the remembered pre-mute values, which are
 * true until changed.
 */
package sound;

import app.tts2.TtsPreferences;

/**
 * The player's coach-tips switch (the speaker), and the voice and coach switches as they stood
 * before the sound dialog muted everything, so unmuting can put them back.
 */
public final class SoundSettings {
    public static final SoundSettings instance = new SoundSettings();

    private boolean voiceBeforeMute = true;
    private boolean coachBeforeMute = true;

    private SoundSettings() {
    }

    public boolean isCoachEnabled() {
        return !TtsPreferences.INSTANCE.isSpeakerMute();
    }

    /** The coach switch turned by hand; apply also remembers it as the state before a mute. */
    public void setCoachEnabledFromSwitch(boolean enabled, boolean apply) {
        // Always writes the preference; the remembered value changes only when apply is true.
        TtsPreferences.INSTANCE.setSpeakerMute(!enabled);
        if (apply) coachBeforeMute = enabled;
    }

    /** Remembers the voice switch before a mute; apply also sets the voice to it now. */
    public void setVoiceEnabled(boolean enabled, boolean apply) {
        voiceBeforeMute = enabled;
        if (apply) TtsPreferences.INSTANCE.setVoiceMute(!enabled);
    }

    public void setCoachEnabled(boolean enabled, boolean apply) {
        // Always remembers the value, and writes the preference only when apply is true. Example:
        // setCoachEnabled(false, false) makes isCoachOn false while isCoachEnabled still reads the
        // old preference.
        coachBeforeMute = enabled;
        if (apply) TtsPreferences.INSTANCE.setSpeakerMute(!enabled);
    }

    public boolean isVoiceEnabled() {
        return voiceBeforeMute;
    }

    public boolean isCoachOn() {
        return coachBeforeMute;
    }
}
