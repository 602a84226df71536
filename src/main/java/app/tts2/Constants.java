/*
 * Final class in app.tts2 that declares no members.
 */
package app.tts2;

public final class Constants {
}
