package archive

// Listener TtsConfig holds for audio playback; no caller hands one in.
interface PlaybackCallback
