package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils;

import base2.BaseActivity;

import billing.BillingManager;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PurchaseHelper;

import binder.RetentionItemBinder;

import card.RetentionCard1;
import card.RetentionCard2;
import card.RetentionCard3;
import card.RetentionCard4;

import app.strings.StringDecoder;

import com.android.billingclient.api.Purchase;
import com.google.gson.avo.module.WorkoutData;

import data.workout.ResourceUtils;

import app.exercise.ui.SoundDialogBuilder;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils;

import model.RetentionItem;

import app.error.PurchaseError;

import app.paymonth.BillingHelper;
import app.prefs.ProgressUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

import zn.RetentionCallback;

import app.explore.ExploreFiles;
import app.explore.DebouncedClickListener;

import app.progress.DayProgressUtils;

import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity;
import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog;
import helper.ActivityHelper;
import rennelia.NetworkUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils;
import statusbar.StatusBarHelper;

public final class RetentionNewActivity extends BaseActivity implements RetentionCallback {

    public static final Companion COMPANION = new Companion(null);

    private MultiTypeAdapter adapter;
    private View retention1;
    private View retention2;
    private View retention3;
    private View retention4;
    private ImageView closeButton;
    private RecyclerView rvContent;
    private List<Object> items = new ArrayList<>();
    private final Lazy card1$delegate;
    private final Lazy card2$delegate;
    private final Lazy card3$delegate;
    private final Lazy card4$delegate;
    private final Lazy contentLayout$delegate;
    private int sourceType;
    private int payMode;

    public RetentionNewActivity() {
        card1$delegate = LazyKt.lazy(new Function0<RetentionCard1>() {
            @Override
            public RetentionCard1 invoke() {
                View view = getRetention1();
                Objects.requireNonNull(view);
                return new RetentionCard1(view);
            }
        });
        card2$delegate = LazyKt.lazy(new Function0<RetentionCard2>() {
            @Override
            public RetentionCard2 invoke() {
                View view = getRetention2();
                Objects.requireNonNull(view);
                return new RetentionCard2(view);
            }
        });
        card3$delegate = LazyKt.lazy(new Function0<RetentionCard3>() {
            @Override
            public RetentionCard3 invoke() {
                View view = getRetention3();
                Objects.requireNonNull(view);
                return new RetentionCard3(view);
            }
        });
        card4$delegate = LazyKt.lazy(new Function0<RetentionCard4>() {
            @Override
            public RetentionCard4 invoke() {
                View view = getRetention4();
                Objects.requireNonNull(view);
                return new RetentionCard4(view);
            }
        });
        contentLayout$delegate = LazyKt.lazy(new Function0<ConstraintLayout>() {
            @Override
            public ConstraintLayout invoke() {
                return (ConstraintLayout) findViewById(R.id.content_layout);
            }
        });
        sourceType = 11;
        payMode = 2;
    }

    private final RetentionCard3 getCard3() {
        return (RetentionCard3) card3$delegate.getValue();
    }

    private final RetentionCard4 getCard4() {
        return (RetentionCard4) card4$delegate.getValue();
    }

    private final void exitPage() {
        int type = this.sourceType;
        if (type == 11 || type == 12) {
            setLwIndexResult(true);
            startWorkout();
        }
        finish();
    }

    private final void showErrorDialog() {
        try {
            SoundDialogBuilder builder = new SoundDialogBuilder(this);
            builder.setMessage(R.string.arg_res_0x7f1104f3);
            builder.setPositiveButton(R.string.arg_res_0x7f1104b7, null);
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void showFailDialog() {
        try {
            SoundDialogBuilder builder = new SoundDialogBuilder(this);
            builder.setMessage(R.string.arg_res_0x7f110328);
            builder.setPositiveButton(R.string.arg_res_0x7f1104b7, null);
            builder.create().show();
            LogUtils.log(getPageTag() + StringDecoder.decode("", "") + this.sourceType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void startWorkout() {
        WorkoutData workoutData = new WorkoutData();
        int levelType = ProgressUtils.getTagLevelPos(this);
        long id = DayProgressUtils.getLevelId(this, levelType);
        workoutData.setId(id);
        workoutData.setDay(0);
        workoutData.setLevelType(levelType);
        workoutData.setVideoLockType(0);
        WorkoutCatalog repository = WorkoutCatalog.INSTANCE;
        workoutData.setContent(this.getString(repository.getCourseNameRes(id)));
        workoutData.setName(repository.getDayText(this, 0));
        workoutData.setCoverImage(
                ExploreFiles.getAndroidResourcePath(
                        this, ResourceUtils.getLevelImage(this, levelType)
                )
        );
        WorkoutUtils.startSingleWorkout(this, workoutData, 1, StringDecoder.decode("", ""));
    }

    private final void purchase(String sku, int event) {
        int hashCode = sku.hashCode();
        String tagText;
        String tagKey;
        if (hashCode != 443579975) {
            if (hashCode != 989926765) {
                if (hashCode == 2013741587 && sku.equals(StringDecoder.decode("", ""))) {
                    tagText = "AnVRT0ppLmkbWT1hcg==";
                    tagKey = "yI0GOfTU";
                } else {
                    tagText = "BXUvTThuBGg=";
                    tagKey = "BovMWpJH";
                }
            } else if (sku.equals(StringDecoder.decode("",
                    ""))) {
                tagText = "NXUoWVdhcg==";
                tagKey = "qsFJ2oGU";
            } else {
                tagText = "BXUvTThuBGg=";
                tagKey = "BovMWpJH";
            }
        } else if (sku.equals(StringDecoder.decode("", ""))) {
            tagText = "O3VWSDtsV1lVYXI=";
            tagKey = "TwH4Z1qi";
        } else {
            tagText = "BXUvTThuBGg=";
            tagKey = "BovMWpJH";
        }
        String tag = StringDecoder.decode(tagText, tagKey);

        int nameHashCode = sku.hashCode();
        String nameText;
        String nameKey;
        if (nameHashCode != 443579975) {
            if (nameHashCode != 989926765) {
                if (nameHashCode == 2013741587 && sku.equals(StringDecoder.decode("", ""))) {
                    nameText = "CG9DaSRpKXlVYXI=";
                    nameKey = "K4W1CGe7";
                } else {
                    nameText = "b21Ybgdo";
                    nameKey = "FTGkjzms";
                }
            } else if (sku.equals(StringDecoder.decode("",
                    ""))) {
                nameText = "b3lSYXI=";
                nameKey = "3OUPLijw";
            } else {
                nameText = "b21Ybgdo";
                nameKey = "FTGkjzms";
            }
        } else if (sku.equals(StringDecoder.decode("", ""))) {
            nameText = "LjZeb1Z0aA==";
            nameKey = "5tVgLLZK";
        } else {
            nameText = "b21Ybgdo";
            nameKey = "FTGkjzms";
        }
        String productName = StringDecoder.decode(nameText, nameKey);

        LogUtils.log(getPageTag() + " " + tag + StringDecoder.decode("", "") + this.sourceType);
        if (!NetworkUtils.isConnected(this)) {
            AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), tag + StringDecoder.decode("", ""));
            showErrorDialog();
            LogUtils.log(getPageTag() + " " + tag + StringDecoder.decode("", "") + this.sourceType);
            return;
        }
        LogUtils.log(getPageTag() + " " + tag + StringDecoder.decode("", "") + this.sourceType);
        if (BillingManager.getInstance().isGooglePlayAvailable(this) && BillingManager.getInstance().isReady(this)) {
            LogUtils.log(getPageTag() + " " + tag + StringDecoder.decode("", "") + this.sourceType);
            PurchaseHelper.purchase(this, sku, 0, new PurchaseHelper.PurchaseListener() {
                @Override
                public void onBeforePurchase() {
                    LogUtils.log(RetentionNewActivity.this.getPageTag() + " " + tag
                            + StringDecoder.decode("", "")
                            + RetentionNewActivity.getSourceType(RetentionNewActivity.this));
                    RetentionNewActivity.this.onPurchaseResult(false, StringDecoder.decode("", ""));
                }

                @Override
                public void onPurchased(List<Purchase> purchases) {
                    AnalyzeUtils.logEvent(RetentionNewActivity.this, StringDecoder.decode("", ""));
                    if (AppPrefs.isNewUser181(RetentionNewActivity.this)) {
                        AnalyzeUtils.logEvent(RetentionNewActivity.this, StringDecoder.decode("", ""));
                    }
                    LogUtils.log(RetentionNewActivity.this.getPageTag() + " " + tag
                            + StringDecoder.decode("", "")
                            + RetentionNewActivity.getSourceType(RetentionNewActivity.this));
                    RetentionNewActivity activity;
                    String eventName;
                    StringBuilder builder;
                    String prefixText;
                    String prefixKey;
                    if (event == 13) {
                        activity = RetentionNewActivity.this;
                        eventName = StringDecoder.decode("", "");
                        builder = new StringBuilder();
                        prefixText = "cl9CcA==";
                        prefixKey = "OlBcy3iy";
                    } else {
                        activity = RetentionNewActivity.this;
                        eventName = StringDecoder.decode("", "");
                        builder = new StringBuilder();
                        prefixText = "CV8Tby5u";
                        prefixKey = "y7KwYGow";
                    }
                    AnalyzeUtils.logEventWithValue(activity, eventName, builder.append(StringDecoder.decode(prefixText, prefixKey)).append(productName).toString());
                    RetentionNewActivity.this.onPurchaseResult(true, "");
                }

                @Override
                public void onFailed(String message) {
                }

                @Override
                public void onAlreadyOwned() {
                    RetentionNewActivity.this.onPurchaseResult(true, "");
                }

                @Override
                public void onError(PurchaseError error) {
                    LogUtils.log(RetentionNewActivity.this.getPageTag() + " " + tag
                            + StringDecoder.decode("", "") + error
                            + StringDecoder.decode("", "") + RetentionNewActivity.getSourceType(RetentionNewActivity.this));
                }

                @Override
                public void onCancel() {
                    LogUtils.log(RetentionNewActivity.this.getPageTag() + " " + tag
                            + StringDecoder.decode("", "")
                            + RetentionNewActivity.getSourceType(RetentionNewActivity.this));
                    if (BillingHelper.hasRemoveAds(RetentionNewActivity.this)) {
                        RetentionNewActivity.this.onPurchaseResult(false, StringDecoder.decode("", ""));
                    }
                }
            });
        } else {
            AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), tag + StringDecoder.decode("", ""));
            LogUtils.log(getPageTag() + " " + tag + StringDecoder.decode("", ""));
            showFailDialog();
        }
    }

    public static final int getSourceType(RetentionNewActivity activity) {
        return activity.sourceType;
    }

    public static final void exitPageFrom(RetentionNewActivity activity) {
        activity.exitPage();
    }

    private final void setLwIndexResult(boolean isWorkout) {
        Intent intent = new Intent(this, LWIndexActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), true);
        intent.putExtra(StringDecoder.decode("", ""), true);
        intent.putExtra(StringDecoder.decode("", ""), isWorkout);
        this.startActivity(intent);
    }

    private final RetentionCard1 getCard1() {
        return (RetentionCard1) card1$delegate.getValue();
    }

    private final RetentionCard2 getCard2() {
        return (RetentionCard2) card2$delegate.getValue();
    }

    public final View getRetention1() {
        return retention1;
    }

    public final View getRetention2() {
        return retention2;
    }

    public final View getRetention3() {
        return retention3;
    }

    public final View getRetention4() {
        return retention4;
    }

    @Override
    public void onPurchaseResult(boolean free, String productId) {
        try {
            LogUtils.log(getPageTag() + StringDecoder.decode("", "") + sourceType + "," + productId + " ");
            if (BillingHelper.hasRemoveAds(this)) {
                LogUtils.log(getPageTag() + StringDecoder.decode("", "") + sourceType + "," + productId);
                BillingHelper.INSTANCE.getUnlockAllState().setValue(Boolean.TRUE);
                int sourceType = this.sourceType;
                if (sourceType != 8 && sourceType != 99) {
                    exitPage();
                } else {
                    setResult(-1);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log(getPageTag() + StringDecoder.decode("", "") + sourceType + "," + productId
                    + StringDecoder.decode("", "") + e.getMessage());
        }
    }

    @Override
    public void onPurchaseClick(int payType) {
        int mode = payMode;
        String skuText;
        String skuKey;
        if (mode != 2) {
            if (mode != 3) {
                if (mode != 4) {
                    skuText = "CG9UYU9vO2sadSwuCmElbCN5GGcHLjRvR3c1aQRoO2wec0AuVG86ZQJlMWcGdGJwKGUaaRNtPm8HdDhseQ==";
                    skuKey = "iPcOaCRI";
                } else {
                    skuText = "QHJSbRp1LnkpYR5sFC4ucghnDW4=";
                    skuKey = "VPEUwZCo";
                }
            } else {
                skuText = "O3IwbTl1OWhRbAF5E2Fy";
                skuKey = "qjKUPTEc";
            }
        } else {
            skuText = "CG9UYU9vO2sadSwuCmElbCN5GGcHLjRvSXdSaSZoBGwec0AuVG86ZQJlMWcGdGJwKGUaaRNtKmUGclt5L2V3";
            skuKey = "g7Ap0CEK";
        }
        purchase(StringDecoder.decode(skuText, skuKey), payType);
    }

    @Override
    public int getSelectedType() {
        return payMode;
    }

    @Override
    public void onTypeSelected(int payType, boolean freeTrial) {
        payMode = payType;
        getCard1().refresh(this);
    }

    @Override
    public void onClose() {
        exitPage();
    }

    @Override
    public void initViews() {
        rvContent = (RecyclerView) findViewById(R.id.rv_content);
        retention1 = findViewById(R.id.retention_1);
        retention2 = findViewById(R.id.retention_2);
        retention3 = findViewById(R.id.retention_3);
        retention4 = findViewById(R.id.retention_4);
        closeButton = (ImageView) findViewById(R.id.iv_retention_close);
        RecyclerView recyclerView = rvContent;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        }

        String accessDesc = getString(R.string.arg_res_0x7f11052a);
        int spanStart = accessDesc.indexOf(StringDecoder.decode("", ""));
        // end of the bold part once the 3-character opening tag has been removed
        int spanEnd = accessDesc.lastIndexOf(StringDecoder.decode("", "")) - 3;
        String plainDesc = accessDesc.replace(StringDecoder.decode("", ""), "")
                .replace(StringDecoder.decode("", ""), "");
        SpannableString yogaTip = new SpannableString(plainDesc);
        int highlightColor = ContextCompat.getColor(this, R.color.color_4A4ECF);
        yogaTip.setSpan(new ForegroundColorSpan(highlightColor), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        yogaTip.setSpan(new StyleSpan(Typeface.BOLD), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        List<Object> yogaItems = items;
        String yogaTitle = getString(R.string.arg_res_0x7f11052b);
        String yogaDesc = getString(R.string.arg_res_0x7f1101b9);
        String yogaSubDesc = getString(R.string.arg_res_0x7f11027b);
        int yogaColor = ContextCompat.getColor(this, R.color.color_545BF7);
        yogaItems.add(new RetentionItem(yogaTitle, R.drawable.bg_yoga, yogaDesc, yogaSubDesc, R.drawable.ic_free_lock,
                R.drawable.bg_yoga_pro, yogaColor, yogaTip, 0, false));

        List<Object> coachItems = items;
        String coachTitle = getString(R.string.arg_res_0x7f1100b8);
        String coachDesc = getString(R.string.arg_res_0x7f110040);
        String coachSubDesc = getString(R.string.arg_res_0x7f1103ca);
        int coachColor = ContextCompat.getColor(this, R.color.color_FF8C04);
        String coachTipText = getString(R.string.arg_res_0x7f1103c9);
        SpannableString coachTip = new SpannableString(coachTipText);
        int coachOffset = getResources().getDimensionPixelOffset(R.dimen.dp_20);
        coachItems.add(new RetentionItem(coachTitle, R.drawable.bg_coach, coachDesc, coachSubDesc, R.drawable.bg_coach_animation,
                R.drawable.bg_human_coach, coachColor, coachTip, coachOffset, false));

        List<Object> tutorialItems = items;
        String tutorialTitle = getString(R.string.arg_res_0x7f11051d);
        String tutorialDesc = getString(R.string.arg_res_0x7f1102b5);
        String tutorialSubDesc = getString(R.string.arg_res_0x7f11022d);
        int tutorialColor = ContextCompat.getColor(this, R.color.color_EF586A);
        String tutorialTipText = getString(R.string.arg_res_0x7f11051e);
        SpannableString tutorialTip = new SpannableString(tutorialTipText);
        tutorialItems.add(new RetentionItem(tutorialTitle, R.drawable.bg_tutorial, tutorialDesc, tutorialSubDesc,
                R.drawable.ic_lock_pink, R.drawable.bg_guidence, tutorialColor, tutorialTip, 0, false));

        List<Object> customItems = items;
        String customTitle = getString(R.string.arg_res_0x7f1100f7);
        String customDesc = getString(R.string.arg_res_0x7f11011b);
        String customSubDesc = getString(R.string.arg_res_0x7f1100f2);
        int customColor = ContextCompat.getColor(this, R.color.color_4299FF);
        String customTipText = getString(R.string.arg_res_0x7f1100f4);
        SpannableString customTip = new SpannableString(customTipText);
        customItems.add(new RetentionItem(customTitle, R.drawable.bg_custom, customDesc, customSubDesc,
                R.drawable.ic_plan_unlock, R.drawable.bg_plan_lock, customColor, customTip, 0, true));

        if (AppPrefs.isNewUser181(this)) {
            List<Object> meditationItems = items;
            String meditationTitle = getString(R.string.arg_res_0x7f1102c6);
            String meditationDesc = getString(R.string.arg_res_0x7f1102b5);
            String meditationSubDesc = getString(R.string.arg_res_0x7f110526);
            int meditationColor = ContextCompat.getColor(this, R.color.color_9360B5);
            String meditationTipText = getString(R.string.arg_res_0x7f11052c);
            SpannableString meditationTip = new SpannableString(meditationTipText);
            meditationItems.add(new RetentionItem(meditationTitle, R.drawable.bg_unlock_meditation, meditationDesc,
                    meditationSubDesc, R.drawable.ic_lock_purple, R.drawable.bg_meditation_pro, meditationColor,
                    meditationTip, 0, false));
        }

        RecyclerView decoratedView = rvContent;
        if (decoratedView != null) {
            decoratedView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.top = parent.getChildAdapterPosition(view) == 0 ? 0 : RetentionNewActivity.this.getResources().getDimensionPixelOffset(R.dimen.dp_12);
                }
            });
        }

        View listView = rvContent;
        if (listView != null) {
            listView.setFocusable(false);
        }

        listView = rvContent;
        if (listView != null) {
            listView.setFocusableInTouchMode(false);
        }

        adapter = new MultiTypeAdapter();
        adapter.register(RetentionItem.class, new RetentionItemBinder(this));
        MultiTypeAdapter listAdapter = adapter;
        if (listAdapter != null) {
            listAdapter.setItems(items);
        }

        RecyclerView adapterView = rvContent;
        if (adapterView != null) {
            adapterView.setAdapter(adapter);
        }

        View close = closeButton;
        ViewGroup.LayoutParams layoutParams = close != null ? close.getLayoutParams() : null;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
        int statusBarHeight = ActivityHelper.INSTANCE.getStatusBarHeight(this);
        if (statusBarHeight <= 0) {
            statusBarHeight = getResources().getDimensionPixelOffset(R.dimen.dp_44);
        }

        params.topMargin = statusBarHeight + getResources().getDimensionPixelOffset(R.dimen.dp_13);
        close = closeButton;
        if (close != null) {
            close.setLayoutParams(params);
        }

        getCard1().setup();
        getCard2().setup();
        getCard3().setup();
        getCard4().setup();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_retention_new;
    }

    @Override
    public void initData() {
    }

    @Override
    public String getPageName() {
        return getPageTag();
    }

    @Override
    public String getPageTag() {
        return StringDecoder.decode("", "");
    }

    @Override
    public void initListeners() {
        AnalyzeUtils.logEventWithValue(
                this, StringDecoder.decode("", ""), StringDecoder.decode("", "")
        );

        View close = closeButton;
        if (close != null) {
            close.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    AnalyzeUtils.logEventWithValue(RetentionNewActivity.this, StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    AnalyzeUtils.logEventWithValue(RetentionNewActivity.this, StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    RetentionNewActivity.exitPageFrom(RetentionNewActivity.this);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourceType = getIntent().getIntExtra(StringDecoder.decode("", ""), 1);
        AnalyzeUtils.logEventWithValue(
                this, StringDecoder.decode("", ""), StringDecoder.decode("", "")
        );
    }

    @Override
    public void applyStatusBar() {
        EdgeToEdgeUtils.setAppearanceLightStatusBars(this, true);
        StatusBarHelper.enable(this);
    }

    public final void setRetention_1(View view) {
        retention1 = view;
    }

    public final void setRetention_2(View view) {
        retention2 = view;
    }

    public final void setRetention_3(View view) {
        retention3 = view;
    }

    public final void setRetention_4(View view) {
        retention4 = view;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
