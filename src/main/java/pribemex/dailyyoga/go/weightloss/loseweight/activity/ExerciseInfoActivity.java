package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import base2.BaseActivity;
import app.settings.BannerAdFragment;
import app.strings.StringDecoder;

import com.google.gson.avo.ActionListVo;
import com.google.gson.avo.WorkoutVo;

import app.eventbus.EventBusHelper;
import screen.ScreenInitializer;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

public class ExerciseInfoActivity extends BaseActivity {
    private WorkoutVo workout;
    private ActionListVo actionList;
    protected int sourceType = 0;
    private app.settings.BannerAdFragment fragment;

    public static void launch(Activity activity, WorkoutVo workoutVo, ActionListVo actionListVo) {
        Intent intent = new Intent(activity, ExerciseInfoActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), workoutVo);
        intent.putExtra(StringDecoder.decode("", ""), actionListVo);
        activity.startActivity(intent);
    }

    @Override
    public void onAdClosed() {
        adHiddenByListener = false;
        if (fragment != null) {
            fragment.showBanner();
        }
    }

    @Override
    public void initViews() {
    }

    @Override
    public int getLayoutId() {
        return 2131558455;
    }

    @Override
    public void onAdShown() {
        adHiddenByListener = true;
        if (fragment != null) {
            fragment.hideBanner();
        }
    }

    @Override
    public String getPageName() {
        return StringDecoder.decode("", "");
    }

    @Override
    public void initData() {
        ScreenInitializer.setup(this);
        EventBusHelper.register(this);
        actionList = (ActionListVo) getIntent().getSerializableExtra(StringDecoder.decode("", ""));
        workout = (WorkoutVo) getIntent().getSerializableExtra(StringDecoder.decode("", ""));
        sourceType = getIntent().getIntExtra(StringDecoder.decode("", ""), 1);
        if (actionList != null && workout != null) {
            fragment = new app.settings.BannerAdFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(StringDecoder.decode("", ""), actionList);
            bundle.putSerializable(StringDecoder.decode("", ""), workout);
            bundle.putInt(StringDecoder.decode("", ""), sourceType);
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.banner_container, fragment);
            transaction.commit();
        }
    }

    @Override
    protected boolean shouldTrack() {
        return false;
    }

    @Override
    public void initListeners() {
    }
}
