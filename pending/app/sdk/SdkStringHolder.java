/*
 * Wraps one string value by handing it unchanged to the m_2 superclass constructor.
 */
package app.sdk;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

import s6.m_2;

@KeepForSdk
public class SdkStringHolder extends m_2 {

  @KeepForSdk
  public SdkStringHolder(@NonNull String value) {
    super(value);
  }
}
