package pribemex.dailyyoga.go.weightloss.loseweight.iap;

import android.view.View;
import android.view.animation.Animation;

import kotlin.jvm.internal.Intrinsics;

import app.strings.StringDecoder;

public final class HideAnimationListener implements Animation.AnimationListener {
  final PayActivity2 activity;

  HideAnimationListener(PayActivity2 activity) {
    this.activity = activity;
  }

  private static final void hideAfterAnimation(PayActivity2 activity) {
    Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
    View container = activity.getPayContainer();
    if (container != null) {
      container.setVisibility(View.GONE);
    }
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    View container = activity.getPayContainer();
    if (container != null) {
      container.postDelayed(() -> hideAfterAnimation(activity), 1000L);
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }
}
