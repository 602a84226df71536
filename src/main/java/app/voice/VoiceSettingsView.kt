package app.voice

import settings.SettingPage

/** The voice settings screen, as VoicePresenter sees it. */
interface VoiceSettingsView : SettingPage
