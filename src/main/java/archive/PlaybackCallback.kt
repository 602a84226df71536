package archive

// Listener TtsConfig holds for audio playback; no caller hands one in yet.
interface PlaybackCallback
