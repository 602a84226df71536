package pribemex.dailyyoga.go.weightloss.loseweight.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

public class LottieView extends FrameLayout {
    public LottieAnimationView lottieAnimationView;


    private LottieFinishedListener listener;

    public LottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }


    private void initView(Context context) {
        View.inflate(context, R.layout.ui_lottieview, this);
        lottieAnimationView = findViewById(R.id.lottie_view);
        lottieAnimationView.addAnimatorListener(new AnimationEndListener());
    }

    public final void play(boolean enabled) {
        setVisibility(View.VISIBLE);
        try {
            lottieAnimationView.setVisibility(View.VISIBLE);
            lottieAnimationView.setEnabled(enabled);
            lottieAnimationView.setProgress(0);
            lottieAnimationView.playAnimation();
        } catch (Exception e) {
            setVisibility(View.GONE);
            e.printStackTrace();
        }

    }

    public LottieAnimationView getLottieAnimationView() {
        return lottieAnimationView;
    }

    public void setListener(LottieFinishedListener listener) {
        this.listener = listener;
    }

    public void setLottiePath(String lottiePath) {
        try {
            lottieAnimationView.setAnimation(lottiePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setLottieRawRes(int resId) {
        try {
            lottieAnimationView.setAnimation(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setProgress(float progress) {
        setVisibility(View.VISIBLE);
        try {
            lottieAnimationView.setVisibility(View.VISIBLE);
            lottieAnimationView.setProgress(progress);
        } catch (Exception e) {
            setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    public interface LottieFinishedListener {
        void onFinished();
    }

    class AnimationEndListener extends AnimatorListenerAdapter {
        @Override
        public final void onAnimationStart(Animator animator) {
            super.onAnimationStart(animator);
        }

        @Override
        public final void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);

            if (listener != null) {
                listener.onFinished();
            }

        }
    }
}
