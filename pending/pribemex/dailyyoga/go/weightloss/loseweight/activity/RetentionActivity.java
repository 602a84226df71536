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

import bj.PurchaseHelper;

import c2.BillingManager;
import c2.PurchaseListener;

import ci.ResourceUtils;

import com.android.billingclient.api.Purchase;
import com.google.gson.avo.module.WorkoutData;

import dn.DayUtils;

import e2.BillingError;

import fi.ConfigUtils;
import fi.PrefsManager;
import fi.ProgressUtils;
import fi.VipManager;

import gi.AppAlertDialog;

import java.util.List;

import kl.DefaultConstructorMarker;
import kl.Intrinsics;

import r9.AnalyticsHelper;

import rj.EventReporter;

import sh.ImageUtils;
import sh.NoDoubleClickListener;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils;

import ym.StringUtils;

import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity;
import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutRepository;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ActivityHelper;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.SystemBarUtils;
import rennelia.NetworkUtils;

import zn.RetentionCallback;
import zn.VipConfig;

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
            AlertDialog.Builder builder = new AppAlertDialog.Builder(this);
            builder.setMessage(2131821811);
            builder.setPositiveButton(2131821751, null);
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPurchaseFailedDialog() {
        try {
            AlertDialog.Builder builder = new AppAlertDialog.Builder(this);
            builder.setMessage(2131821352);
            builder.setPositiveButton(2131821751, null);
            builder.create().show();
            LogUtils.log(getTag() + StringUtils.decode("", "") + sourceType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void launchWorkout() {
        WorkoutData workoutData = new WorkoutData();
        int levelType = ProgressUtils.getLevelType(this);
        long workoutId = DayUtils.getWorkoutId(this, levelType);
        workoutData.setId(workoutId);
        workoutData.setDay(0);
        workoutData.setLevelType(levelType);
        workoutData.setVideoLockType(0);
        workoutData.setContent(getString(WorkoutRepository.INSTANCE.getContentRes(workoutId)));
        workoutData.setName(WorkoutRepository.INSTANCE.getName(this, 0));
        workoutData.setCoverImage(ImageUtils.getCoverImage(this, ResourceUtils.getCoverName(ProgressUtils.getCoverType(this),
                WorkoutRepository.INSTANCE.getCoverIndex(workoutId))));
        ActivityHelper.startWorkout(this, workoutData, 1,
                StringUtils.decode("", ""));
    }

    private void startPurchase(String productId, final int type) {
        final String tag;
        switch (productId.hashCode()) {
            case 443579975:
                if (productId.equals(StringUtils.decode("", ""))) {
                    tag = StringUtils.decode("", "");
                    break;
                } else {
                    tag = StringUtils.decode("", "");
                    break;
                }
            case 989926765:
                if (productId.equals(StringUtils.decode("", ""))) {
                    tag = StringUtils.decode("", "");
                    break;
                } else {
                    tag = StringUtils.decode("", "");
                    break;
                }
            case 2013741587:
                if (productId.equals(StringUtils.decode("", ""))) {
                    tag = StringUtils.decode("", "");
                    break;
                } else {
                    tag = StringUtils.decode("", "");
                    break;
                }
            default:
                tag = StringUtils.decode("", "");
                break;
        }

        final String label;
        switch (productId.hashCode()) {
            case 443579975:
                if (productId.equals(StringUtils.decode("", ""))) {
                    label = StringUtils.decode("", "");
                    break;
                } else {
                    label = StringUtils.decode("", "");
                    break;
                }
            case 989926765:
                if (productId.equals(StringUtils.decode("", ""))) {
                    label = StringUtils.decode("", "");
                    break;
                } else {
                    label = StringUtils.decode("", "");
                    break;
                }
            case 2013741587:
                if (productId.equals(StringUtils.decode("", ""))) {
                    label = StringUtils.decode("", "");
                    break;
                } else {
                    label = StringUtils.decode("", "");
                    break;
                }
            default:
                label = StringUtils.decode("", "");
                break;
        }

        LogUtils.log(getTag() + " " + tag + StringUtils.decode("", "") + sourceType);
        if (!NetworkUtils.isConnected(this)) {
            AnalyticsHelper.logEvent(this,
                    StringUtils.decode("", ""),
                    tag + StringUtils.decode("", ""));
            showErrorDialog();
            LogUtils.log(getTag() + " " + tag + StringUtils.decode("", "") + sourceType);
            return;
        }

        LogUtils.log(getTag() + " " + tag + StringUtils.decode("", "") + sourceType);
        if (VipManager.getInstance().isSupported(this) && VipConfig.instance.isBillingAvailable()) {
            LogUtils.log(getTag() + " " + tag + StringUtils.decode("", "") + sourceType);
            BillingManager.instance.get().purchase(this, productId, new PurchaseListener() {
                @Override
                public void onPurchaseSuccess(List<Purchase> purchases) {
                    EventReporter.report(RetentionActivity.this,
                            StringUtils.decode("", ""));
                    if (PurchaseHelper.isNewUser(RetentionActivity.this)) {
                        EventReporter.report(RetentionActivity.this,
                                StringUtils.decode("", ""));
                    }
                    LogUtils.log(RetentionActivity.this.getTag() + " " + tag
                            + StringUtils.decode("", "") + sourceType);
                    String eventTag = type == 13
                            ? StringUtils.decode("", "")
                            : StringUtils.decode("", "");
                    AnalyticsHelper.logEvent(RetentionActivity.this, eventTag,
                            (type == 13
                                    ? (isVip
                                    ? StringUtils.decode("", "")
                                    : StringUtils.decode("", ""))
                                    : (isVip
                                    ? StringUtils.decode("", "")
                                    : StringUtils.decode("", ""))) + label);
                    // Calls onPurchaseResult with its default sku argument
                    RetentionCallback.DefaultImpls.onPurchaseResult$default(RetentionActivity.this, true, null, 2, null);
                }

                @Override
                public void onPurchaseFailed() {
                    LogUtils.log(RetentionActivity.this.getTag() + " " + tag
                            + StringUtils.decode("", "")
                            + sourceType);
                    RetentionCallback.DefaultImpls.onPurchaseResult$default(RetentionActivity.this, false,
                            StringUtils.decode("", ""), 1, null);
                }

                @Override
                public void onStatusMessage(String sku) {
                    PurchaseListener.DefaultImpls.onStatusMessage(this, sku);
                }

                @Override
                public void onError(BillingError error) {
                    Intrinsics.checkNotNullParameter(error, StringUtils.decode("", ""));
                    LogUtils.log(RetentionActivity.this.getTag() + " " + tag
                            + StringUtils.decode("", "") + error);
                }

                @Override
                public void onCancel() {
                    LogUtils.log(RetentionActivity.this.getTag() + " " + tag
                            + StringUtils.decode("", "") + sourceType);
                }
            });
            return;
        }

        AnalyticsHelper.logEvent(this,
                StringUtils.decode("", ""),
                tag + StringUtils.decode("", ""));
        LogUtils.log(getTag() + " " + tag + StringUtils.decode("", ""));
        showPurchaseFailedDialog();
    }

    private void openIndexActivity(boolean openVip) {
        Intent intent = new Intent(this, LWIndexActivity.class);
        intent.putExtra(StringUtils.decode("", ""), true);
        intent.putExtra(StringUtils.decode("", ""), true);
        intent.putExtra(StringUtils.decode("", ""), openVip);
        startActivity(intent);
    }

    // region 小节注释：配置初始化

    @Override
    public int getLayoutId() {
        return R.layout.activity_retention;
    }

    @Override
    public void initViews() {
        isVip = Intrinsics.areEqual(StringUtils.decode("", ""),
                PrefsManager.instance.getVariant(this));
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
        Intrinsics.checkNotNull(layoutParams, StringUtils.decode("",
                ""));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
        int topMargin = ActivityHelper.instance.getStatusBarHeight(this);
        params.topMargin = (topMargin <= 0 ? getResources().getDimensionPixelOffset(R.dimen.dp_44) : topMargin)
                + getResources().getDimensionPixelOffset(R.dimen.dp_13);
        if (closeButton != null) {
            closeButton.setLayoutParams(params);
        }
    }

    @Override
    public void initListeners() {
        AnalyticsHelper.logEvent(this,
                StringUtils.decode("", ""),
                isVip ? StringUtils.decode("", "") : StringUtils.decode("", ""));
        if (closeButton != null) {
            closeButton.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    AnalyticsHelper.logEvent(RetentionActivity.this,
                            StringUtils.decode("", ""),
                            StringUtils.decode("", ""));
                    AnalyticsHelper.logEvent(RetentionActivity.this,
                            StringUtils.decode("", ""),
                            isVip
                                    ? StringUtils.decode("", "")
                                    : StringUtils.decode("", ""));
                    finishFlow();
                }
            });
        }
    }

    // endregion 小节注释：配置初始化

    @Override
    public void setStatusBar() {
        SystemBarUtils.setStatusBarLight(this, true);
        SystemBarUtils.setTransparentStatusBar(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourceType = getIntent().getIntExtra(StringUtils.decode("", ""), 1);
        AnalyticsHelper.logEvent(this,
                StringUtils.decode("", ""),
                StringUtils.decode("", ""));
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
                productId = StringUtils.decode("", "");
                break;
            case 3:
                productId = StringUtils.decode("", "");
                break;
            case 4:
                productId = StringUtils.decode("", "");
                break;
            default:
                productId = StringUtils.decode("", "");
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
        Intrinsics.checkNotNullParameter(sku, StringUtils.decode("", ""));
        try {
            LogUtils.log(getTag() + StringUtils.decode("", "")
                    + sourceType + StringUtils.decode("", "")
                    + sku + " ");
            if (VipConfig.isPurchased(this)) {
                LogUtils.log(getTag() + StringUtils.decode("", "")
                        + sourceType + StringUtils.decode("", "") + sku);
                VipConfig.instance.getVipState().update(Boolean.TRUE);
                if (sourceType != 8 && sourceType != 99) {
                    finishFlow();
                } else {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log(getTag() + StringUtils.decode("", "")
                    + sourceType + StringUtils.decode("", "") + sku
                    + StringUtils.decode("", "") + e.getMessage());
        }
    }

    @Override
    public String getTag() {
        return StringUtils.decode("", "");
    }

    // region 小节注释：Launcher

    public static final class Launcher {
        private Launcher() {
        }

        public /* synthetic */ Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context, int sourceType) {
            Intrinsics.checkNotNullParameter(context, StringUtils.decode("", ""));
            Intent intent;
            if (ConfigUtils.isNewStyleEnabled(context)
                    && Intrinsics.areEqual(StringUtils.decode("", ""),
                    PrefsManager.instance.getVariant(context))) {
                intent = new Intent(context, RetentionNewActivity.class);
            } else {
                intent = new Intent(context, RetentionActivity.class);
            }
            intent.putExtra(StringUtils.decode("", ""), sourceType);
            context.startActivity(intent);
        }
    }

    // endregion 小节注释：Launcher
}
