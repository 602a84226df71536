package com.my.target.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.ads5.EdgeInsets;
import app.ads5.WindowInsetsUtils;

/**
 * Host activity whose behaviour is supplied by a listener handed over through the static
 * pendingListener before launch.
 */
public class MyTargetActivity extends Activity {

    /**
     * Read once in onCreate and cleared at once, so each listener drives one activity and is not
     * held statically afterwards.
     */
    public static ActivityListener pendingListener;

    public ActivityListener listener;

    public FrameLayout contentLayout;
    public SystemBarsFrame systemBars;
    public WindowInsetsController insetsController;


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {

            // The insets controller is only captured in edge-to-edge mode, where tintSystemBars
            // needs it to set bar icon appearance.
            if (WindowInsetsUtils.isEdgeToEdge(this.getApplicationInfo())) {
                getWindow().setNavigationBarContrastEnforced(false);
                insetsController = getWindow().getInsetsController();
                if (systemBars != null) {
                    // Tinting is repeated here because insetsController is null during onCreate,
                    // so icon appearance can only be set once the window exists.
                    systemBars.tintSystemBars();
                }
            }
            listener.onWindowAttached(this);
        }
    }

    @Override
    public void onBackPressed() {
        // With no listener the default back behaviour runs; otherwise the listener returns true to
        // let the activity handle back.
        if (listener == null || listener.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        listener = pendingListener;
        pendingListener = null;

        // Without a pending listener, for example when the system recreates the activity, there is
        // nothing to show, so it finishes at once.
        if (listener == null || intent == null) {
            finish();
            return;
        }

        contentLayout = new FrameLayout(this);

        if (WindowInsetsUtils.isEdgeToEdge(this.getApplicationInfo())) {
            systemBars = new SystemBarsFrame(this);
            systemBars.attachTo(contentLayout);
        }
        // The listener fills contentLayout before the view is set; in edge-to-edge mode
        // contentLayout is already nested inside systemBars.
        listener.onCreateContent(this, intent, contentLayout);
        FrameLayout content = systemBars == null ? contentLayout : systemBars;
        setContentView(content);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onActivityDestroy();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Cleared so tintSystemBars no longer changes the appearance of a detached window.
        insetsController = null;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (listener != null && listener.onMenuItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listener != null) {
            listener.onActivityPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listener != null) {
            listener.onActivityResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) {
            listener.onActivityStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (listener != null) {
            listener.onActivityStop();
        }
    }

    public interface ActivityListener {

        boolean handleBackPressed();

        void onActivityDestroy();

        void onActivityPause();

        void onActivityResume();

        void onActivityStart();

        void onActivityStop();

        void onCreateContent(@NonNull MyTargetActivity activity, @NonNull Intent intent, @NonNull FrameLayout root);

        boolean onMenuItemSelected(MenuItem item);

        void onWindowAttached(@NonNull MyTargetActivity activity);
    }

    /**
     * Wraps the content with four views that cover the system bar areas and inset the content by
     * the same edges.
     */
    public final class SystemBarsFrame extends FrameLayout {

        public final View topBar;
        public final View rightBar;
        public final View bottomBar;
        public final View leftBar;

        public SystemBarsFrame(Context context) {
            this(context, null);
        }

        public SystemBarsFrame(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public SystemBarsFrame(Context context, AttributeSet attrs, int defStyleAttr) {
            this(context, attrs, defStyleAttr, 0);
        }

        public SystemBarsFrame(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            topBar = new View(getContext());
            rightBar = new View(getContext());
            bottomBar = new View(getContext());
            leftBar = new View(getContext());
        }

        public void tintSystemBars() {
            // Opaque black taken to alpha 204, about 80% opacity, keeping the RGB.
            int tintColor = 0xff000000;
            int red = Color.red(tintColor);
            int green = Color.green(tintColor);
            int blue = Color.blue(tintColor);
            tintColor = Color.argb(204, red, green, blue);
            topBar.setBackground(new ColorDrawable(tintColor));
            leftBar.setBackground(new ColorDrawable(tintColor));
            rightBar.setBackground(new ColorDrawable(tintColor));
            bottomBar.setBackground(new ColorDrawable(tintColor));
            if (insetsController != null) {
                // Bright tint gets dark bar icons, dark tint gets light ones
                float lum = (red * red * 0.299f);
                lum += (green * green * 0.587f);
                lum += (blue * blue * 0.114f);
                float threshold = 127.5f * 127.5f;
                if (lum > threshold) {
                    insetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                    insetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
                } else {
                    insetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                    insetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
                }
            }
        }

        public final void attachTo(FrameLayout layout) {

            addLayoutAndBars(layout);

            WindowInsetsUtils.setOnApplyInsetsListener(this, (v, insets) -> {
                EdgeInsets edges = WindowInsetsUtils.toEdgeInsets(insets);

                // Side bars take the left/right inset as width; top and bottom bars are margined
                // by the same amounts so corners are not painted twice.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rightBar.getLayoutParams();
                params.width = edges.right;
                rightBar.setLayoutParams(params);

                params = (FrameLayout.LayoutParams) bottomBar.getLayoutParams();
                params.height = edges.bottom;
                // Negative insets are clamped to 0 for the bar margins but applied unclamped to
                // the content margins below.
                params.leftMargin = Math.max(edges.left, 0);
                params.rightMargin = Math.max(edges.right, 0);
                bottomBar.setLayoutParams(params);

                params = (FrameLayout.LayoutParams) leftBar.getLayoutParams();
                params.width = edges.left;
                leftBar.setLayoutParams(params);

                params = (FrameLayout.LayoutParams) topBar.getLayoutParams();
                params.height = edges.top;
                params.leftMargin = Math.max(edges.left, 0);
                params.rightMargin = Math.max(edges.right, 0);
                topBar.setLayoutParams(params);

                // Content is pushed inside all four insets so none of it is drawn under the tinted
                // bars.
                params = (FrameLayout.LayoutParams) layout.getLayoutParams();
                params.topMargin = edges.top;
                params.leftMargin = edges.left;
                params.rightMargin = edges.right;
                params.bottomMargin = edges.bottom;
                layout.setLayoutParams(params);

                if (contentLayout != null) {
                    // Insets are passed to the content directly because returning CONSUMED stops
                    // them from reaching children.
                    contentLayout.dispatchApplyWindowInsets(insets);
                }
                v.invalidate();

                return WindowInsets.CONSUMED;
            });
        }

        /**
         * Content is added first so the bars, added afterwards, are drawn above it.
         */
        public final void addLayoutAndBars(FrameLayout layout) {
            setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            addView(layout);

            FrameLayout.LayoutParams params = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
            topBar.setLayoutParams(params);
            addView(topBar);

            params = new LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
            rightBar.setLayoutParams(params);
            addView(rightBar);

            params = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            bottomBar.setLayoutParams(params);
            addView(bottomBar);

            params = new LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT);
            leftBar.setLayoutParams(params);
            addView(leftBar);
        }
    }
}
