package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import base2.BaseActivity;

import an.RetentionAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import billing.BillingManager;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PurchaseHelper;

import data.workout.ResourceUtils;

import com.android.billingclient.api.Purchase;
import com.google.gson.avo.module.WorkoutData;

import app.progress.DayProgressUtils;

import app.error.PurchaseError;

import app.prefs.TestAbHelper;
import app.paymonth.BillingHelper;
import app.prefs.ProgressUtils;
import app.explore.ExploreFiles;

import app.exercise.ui.SoundDialogBuilder;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils;

import app.explore.DebouncedClickListener;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils;

import app.strings.StringDecoder;

import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity;
import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog;
import helper.ActivityHelper;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs;
import statusbar.StatusBarHelper;
import rennelia.NetworkUtils;

import zn.RetentionCallback;

public final class RetentionActivity extends BaseActivity implements RetentionCallback {

    public static final Launcher Companion = new Launcher(null);

    private ImageView closeButton;
    private RecyclerView recyclerView;
    private RetentionAdapter adapter;

    private int sourceType = 11;
    private int retentionType = 2;
    private boolean isVip;

    private void finishFlow() {
        if (sourceType == 11 || sourceType == 12) {
            openIndexActivity(true);
            launchWorkout();
        }
        finish();
    }

    private void showErrorDialog() {
        try {
            AlertDialog.Builder builder = new SoundDialogBuilder(this);
            builder.setMessage(R.string.arg_res_0x7f1104f3);
            builder.setPositiveButton(R.string.arg_res_0x7f1104b7, null);
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPurchaseFailedDialog() {
        try {
            AlertDialog.Builder builder = new SoundDialogBuilder(this);
            builder.setMessage(R.string.arg_res_0x7f110328);
            builder.setPositiveButton(R.string.arg_res_0x7f1104b7, null);
            builder.create().show();
            LogUtils.log(getPageName() + StringDecoder.decode("", "") + sourceType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void launchWorkout() {
        WorkoutData workoutData = new WorkoutData();
        int levelType = ProgressUtils.getTagLevelPos(this);
        long workoutId = DayProgressUtils.getLevelId(this, levelType);
        workoutData.setId(workoutId);
        workoutData.setDay(0);
        workoutData.setLevelType(levelType);
        workoutData.setVideoLockType(0);
        workoutData.setContent(getString(WorkoutCatalog.INSTANCE.getCourseNameRes(workoutId)));
        workoutData.setName(WorkoutCatalog.INSTANCE.getDayText(this, 0));
        workoutData.setCoverImage(ExploreFiles.getAndroidResourcePath(this, ResourceUtils.getLevelImage(this, levelType)));
        WorkoutUtils.startSingleWorkout(this, workoutData, 1,
                StringDecoder.decode("", ""));
    }

    private void startPurchase(String productId, final int type) {
        final String tag;
        switch (productId.hashCode()) {
            case 443579975:
                if (productId.equals(StringDecoder.decode("", ""))) {
                    tag = StringDecoder.decode("", "");
                    break;
                } else {
                    tag = StringDecoder.decode("", "");
                    break;
                }
            case 989926765:
                if (productId.equals(StringDecoder.decode("", ""))) {
                    tag = StringDecoder.decode("", "");
                    break;
                } else {
                    tag = StringDecoder.decode("", "");
                    break;
                }
            case 2013741587:
                if (productId.equals(StringDecoder.decode("", ""))) {
                    tag = StringDecoder.decode("", "");
                    break;
                } else {
                    tag = StringDecoder.decode("", "");
                    break;
                }
            default:
                tag = StringDecoder.decode("", "");
                break;
        }

        final String label;
        switch (productId.hashCode()) {
            case 443579975:
                if (productId.equals(StringDecoder.decode("", ""))) {
                    label = StringDecoder.decode("", "");
                    break;
                } else {
                    label = StringDecoder.decode("", "");
                    break;
                }
            case 989926765:
                if (productId.equals(StringDecoder.decode("", ""))) {
                    label = StringDecoder.decode("", "");
                    break;
                } else {
                    label = StringDecoder.decode("", "");
                    break;
                }
            case 2013741587:
                if (productId.equals(StringDecoder.decode("", ""))) {
                    label = StringDecoder.decode("", "");
                    break;
                } else {
                    label = StringDecoder.decode("", "");
                    break;
                }
            default:
                label = StringDecoder.decode("", "");
                break;
        }

        LogUtils.log(getPageName() + " " + tag + StringDecoder.decode("", "") + sourceType);
        if (!NetworkUtils.isConnected(this)) {
            AnalyzeUtils.logEventWithValue(this,
                    StringDecoder.decode("", ""),
                    tag + StringDecoder.decode("", ""));
            showErrorDialog();
            LogUtils.log(getPageName() + " " + tag + StringDecoder.decode("", "") + sourceType);
            return;
        }

        LogUtils.log(getPageName() + " " + tag + StringDecoder.decode("", "") + sourceType);
        if (BillingManager.getInstance().isGooglePlayAvailable(this) && BillingManager.getInstance().isReady(this)) {
            LogUtils.log(getPageName() + " " + tag + StringDecoder.decode("", "") + sourceType);
            PurchaseHelper.purchase(this, productId, 0, new PurchaseHelper.PurchaseListener() {
                @Override
                public void onPurchased(List<Purchase> purchases) {
                    AnalyzeUtils.logEvent(RetentionActivity.this,
                            StringDecoder.decode("", ""));
                    if (AppPrefs.isNewUser181(RetentionActivity.this)) {
                        AnalyzeUtils.logEvent(RetentionActivity.this,
                                StringDecoder.decode("", ""));
                    }
                    LogUtils.log(RetentionActivity.this.getPageName() + " " + tag
                            + StringDecoder.decode("", "") + sourceType);
                    String eventTag = type == 13
                            ? StringDecoder.decode("", "")
                            : StringDecoder.decode("", "");
                    AnalyzeUtils.logEventWithValue(RetentionActivity.this, eventTag,
                            (type == 13
                                    ? (isVip
                                    ? StringDecoder.decode("", "")
                                    : StringDecoder.decode("", ""))
                                    : (isVip
                                    ? StringDecoder.decode("", "")
                                    : StringDecoder.decode("", ""))) + label);
                    // Calls onPurchaseResult with its default sku argument
                    RetentionActivity.this.onPurchaseResult(true, "");
                }

                @Override
                public void onBeforePurchase() {
                    LogUtils.log(RetentionActivity.this.getPageName() + " " + tag
                            + StringDecoder.decode("", "")
                            + sourceType);
                    RetentionActivity.this.onPurchaseResult(false, StringDecoder.decode("", ""));
                }

                @Override
                public void onFailed(String sku) {
                }

                @Override
                public void onAlreadyOwned() {
                    RetentionActivity.this.onPurchaseResult(true, "");
                }

                @Override
                public void onError(PurchaseError error) {
                    Intrinsics.checkNotNullParameter(error, StringDecoder.decode("", ""));
                    LogUtils.log(RetentionActivity.this.getPageName() + " " + tag
                            + StringDecoder.decode("", "") + error);
                }

                @Override
                public void onCancel() {
                    LogUtils.log(RetentionActivity.this.getPageName() + " " + tag
                            + StringDecoder.decode("", "") + sourceType);
                }
            });
            return;
        }

        AnalyzeUtils.logEventWithValue(this,
                StringDecoder.decode("", ""),
                tag + StringDecoder.decode("", ""));
        LogUtils.log(getPageName() + " " + tag + StringDecoder.decode("", ""));
        showPurchaseFailedDialog();
    }

    private void openIndexActivity(boolean openVip) {
        Intent intent = new Intent(this, LWIndexActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), true);
        intent.putExtra(StringDecoder.decode("", ""), true);
        intent.putExtra(StringDecoder.decode("", ""), openVip);
        startActivity(intent);
    }

    // region 小节注释：配置初始化

    @Override
    public int getLayoutId() {
        return R.layout.activity_retention;
    }

    @Override
    public void initViews() {
        isVip = Intrinsics.areEqual(StringDecoder.decode("", ""),
                TestAbHelper.INSTANCE.getRetentionStyle(this));
        recyclerView = findViewById(R.id.rv_content);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        }
        RetentionAdapter adapter = this.adapter = new RetentionAdapter(this);
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }

        closeButton = findViewById(R.id.iv_retention_close);
        ViewGroup.LayoutParams layoutParams = closeButton != null ? closeButton.getLayoutParams() : null;
        Intrinsics.checkNotNull(layoutParams, StringDecoder.decode("",
                ""));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
        int topMargin = ActivityHelper.INSTANCE.getStatusBarHeight(this);
        params.topMargin = (topMargin <= 0 ? getResources().getDimensionPixelOffset(R.dimen.dp_44) : topMargin)
                + getResources().getDimensionPixelOffset(R.dimen.dp_13);
        if (closeButton != null) {
            closeButton.setLayoutParams(params);
        }
    }

    @Override
    public void initListeners() {
        AnalyzeUtils.logEventWithValue(this,
                StringDecoder.decode("", ""),
                isVip ? StringDecoder.decode("", "") : StringDecoder.decode("", ""));
        if (closeButton != null) {
            closeButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    AnalyzeUtils.logEventWithValue(RetentionActivity.this,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    AnalyzeUtils.logEventWithValue(RetentionActivity.this,
                            StringDecoder.decode("", ""),
                            isVip
                                    ? StringDecoder.decode("", "")
                                    : StringDecoder.decode("", ""));
                    finishFlow();
                }
            });
        }
    }

    // endregion 小节注释：配置初始化

    @Override
    public void applyStatusBar() {
        EdgeToEdgeUtils.setAppearanceLightStatusBars(this, true);
        StatusBarHelper.enable(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourceType = getIntent().getIntExtra(StringDecoder.decode("", ""), 1);
        AnalyzeUtils.logEventWithValue(this,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""));
    }

    @Override
    public void onClose() {
        finishFlow();
    }

    @Override
    public int getSelectedType() {
        return retentionType;
    }

    @Override
    public void onPurchaseClick(int type) {
        String productId;
        switch (retentionType) {
            case 2:
                productId = StringDecoder.decode("", "");
                break;
            case 3:
                productId = StringDecoder.decode("", "");
                break;
            case 4:
                productId = StringDecoder.decode("", "");
                break;
            default:
                productId = StringDecoder.decode("", "");
                break;
        }
        startPurchase(productId, type);
    }

    @Override
    public void onTypeSelected(int buyType, boolean fromDesEducate) {
        this.retentionType = buyType;
        if (fromDesEducate) {
            if (adapter != null) {
                adapter.notifyItemChanged(0);
            }
        }
    }

    @Override
    public void onPurchaseResult(boolean success, String sku) {
        Intrinsics.checkNotNullParameter(sku, StringDecoder.decode("", ""));
        try {
            LogUtils.log(getPageName() + StringDecoder.decode("", "")
                    + sourceType + StringDecoder.decode("", "")
                    + sku + " ");
            if (BillingHelper.hasRemoveAds(this)) {
                LogUtils.log(getPageName() + StringDecoder.decode("", "")
                        + sourceType + StringDecoder.decode("", "") + sku);
                BillingHelper.INSTANCE.getUnlockAllState().setValue(Boolean.TRUE);
                if (sourceType != 8 && sourceType != 99) {
                    finishFlow();
                } else {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log(getPageName() + StringDecoder.decode("", "")
                    + sourceType + StringDecoder.decode("", "") + sku
                    + StringDecoder.decode("", "") + e.getMessage());
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public String getPageName() {
        return StringDecoder.decode("", "");
    }

    // region 小节注释：Launcher

    public static final class Launcher {
        private Launcher() {
        }

        public /* synthetic */ Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context, int sourceType) {
            Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
            Intent intent;
            if (TestAbHelper.INSTANCE.isAlwaysEnabled(context)
                    && Intrinsics.areEqual(StringDecoder.decode("", ""),
                    TestAbHelper.INSTANCE.getRetentionStyle(context))) {
                intent = new Intent(context, RetentionNewActivity.class);
            } else {
                intent = new Intent(context, RetentionActivity.class);
            }
            intent.putExtra(StringDecoder.decode("", ""), sourceType);
            context.startActivity(intent);
        }
    }

    // endregion 小节注释：Launcher
}
