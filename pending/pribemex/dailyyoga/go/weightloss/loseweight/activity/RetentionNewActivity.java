package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ItemListAdapter;

import analytics.Analytics;

import base2.BaseActivity;

import billing.PayCallback;
import billing.PayHelper;

import binder.RetentionItemBinder;

import card.RetentionCard1;
import card.RetentionCard2;
import card.RetentionCard3;
import card.RetentionCard4;

import cipher.StringCipher;

import com.android.billingclient.api.Purchase;
import com.google.gson.avo.module.WorkoutData;

import cover.CoverPathBuilder;

import dialog.DialogHelper;

import functions.Producer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lazy.LazyHolder;
import lazy.LazyUtils;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils;

import model.RetentionItem;

import payment.PayError;

import prefs.PurchaseManager;
import prefs.WorkoutPrefs;

import runtime.DefaultMarker;

import subscription.AccountManager;
import subscription.PayPageListener;

import text.StringUtils;

import track.TrackUtils;

import ui.ImageLoader;
import ui.SafeClickListener;

import workout.WorkoutIdHelper;

import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity;
import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutRepository;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ActivityHelper;
import rennelia.NetworkUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ProManager;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.SystemBarUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.UserConfig;

public final class RetentionNewActivity extends BaseActivity implements PayPageListener {

    public static final Companion COMPANION = new Companion(null);

    private ItemListAdapter adapter;
    private View retention1;
    private View retention2;
    private View retention3;
    private View retention4;
    private ImageView closeButton;
    private RecyclerView rvContent;
    private List<Object> items = new ArrayList<>();
    private final LazyHolder card1$delegate;
    private final LazyHolder card2$delegate;
    private final LazyHolder card3$delegate;
    private final LazyHolder card4$delegate;
    private final LazyHolder contentLayout$delegate;
    private int sourceType;
    private int payMode;

    public RetentionNewActivity() {
        card1$delegate = LazyUtils.lazy(new Producer<RetentionCard1>() {
            @Override
            public RetentionCard1 invoke() {
                View view = getRetention1();
                Objects.requireNonNull(view);
                return new RetentionCard1(view);
            }
        });
        card2$delegate = LazyUtils.lazy(new Producer<RetentionCard2>() {
            @Override
            public RetentionCard2 invoke() {
                View view = getRetention2();
                Objects.requireNonNull(view);
                return new RetentionCard2(view);
            }
        });
        card3$delegate = LazyUtils.lazy(new Producer<RetentionCard3>() {
            @Override
            public RetentionCard3 invoke() {
                View view = getRetention3();
                Objects.requireNonNull(view);
                return new RetentionCard3(view);
            }
        });
        card4$delegate = LazyUtils.lazy(new Producer<RetentionCard4>() {
            @Override
            public RetentionCard4 invoke() {
                View view = getRetention4();
                Objects.requireNonNull(view);
                return new RetentionCard4(view);
            }
        });
        contentLayout$delegate = LazyUtils.lazy(new Producer<ConstraintLayout>() {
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
            DialogHelper.Builder builder = new DialogHelper.Builder(this);
            builder.h(2131821811);
            builder.o(2131821751, null);
            builder.a().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void showFailDialog() {
        try {
            DialogHelper.Builder builder = new DialogHelper.Builder(this);
            builder.h(2131821352);
            builder.o(2131821751, null);
            builder.a().show();
            LogUtils.log(getPageTag() + StringCipher.decode("", "") + this.sourceType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void startWorkout() {
        WorkoutData workoutData = new WorkoutData();
        int levelType = WorkoutPrefs.getLevelType(this);
        long id = WorkoutIdHelper.getWorkoutId(this, levelType);
        workoutData.setId(id);
        workoutData.setDay(0);
        workoutData.setLevelType(levelType);
        workoutData.setVideoLockType(0);
        WorkoutRepository repository = WorkoutRepository.INSTANCE;
        workoutData.setContent(this.getString(repository.getContentRes(id)));
        workoutData.setName(repository.getName(this, 0));
        workoutData.setCoverImage(
                ImageLoader.load(
                        this, CoverPathBuilder.build(WorkoutPrefs.getDayIndex(this), repository.getCoverKey(id))
                )
        );
        ActivityHelper.startWorkout(this, workoutData, 1, StringCipher.decode("", ""));
    }

    private final void purchase(String sku, int event) {
        int hashCode = sku.hashCode();
        String tagText;
        String tagKey;
        if (hashCode != 443579975) {
            if (hashCode != 989926765) {
                if (hashCode == 2013741587 && sku.equals(StringCipher.decode("", ""))) {
                    tagText = "AnVRT0ppLmkbWT1hcg==";
                    tagKey = "yI0GOfTU";
                } else {
                    tagText = "BXUvTThuBGg=";
                    tagKey = "BovMWpJH";
                }
            } else if (sku.equals(StringCipher.decode("",
                    ""))) {
                tagText = "NXUoWVdhcg==";
                tagKey = "qsFJ2oGU";
            } else {
                tagText = "BXUvTThuBGg=";
                tagKey = "BovMWpJH";
            }
        } else if (sku.equals(StringCipher.decode("", ""))) {
            tagText = "O3VWSDtsV1lVYXI=";
            tagKey = "TwH4Z1qi";
        } else {
            tagText = "BXUvTThuBGg=";
            tagKey = "BovMWpJH";
        }
        String tag = StringCipher.decode(tagText, tagKey);

        int nameHashCode = sku.hashCode();
        String nameText;
        String nameKey;
        if (nameHashCode != 443579975) {
            if (nameHashCode != 989926765) {
                if (nameHashCode == 2013741587 && sku.equals(StringCipher.decode("", ""))) {
                    nameText = "CG9DaSRpKXlVYXI=";
                    nameKey = "K4W1CGe7";
                } else {
                    nameText = "b21Ybgdo";
                    nameKey = "FTGkjzms";
                }
            } else if (sku.equals(StringCipher.decode("",
                    ""))) {
                nameText = "b3lSYXI=";
                nameKey = "3OUPLijw";
            } else {
                nameText = "b21Ybgdo";
                nameKey = "FTGkjzms";
            }
        } else if (sku.equals(StringCipher.decode("", ""))) {
            nameText = "LjZeb1Z0aA==";
            nameKey = "5tVgLLZK";
        } else {
            nameText = "b21Ybgdo";
            nameKey = "FTGkjzms";
        }
        String productName = StringCipher.decode(nameText, nameKey);

        LogUtils.log(getPageTag() + " " + tag + StringCipher.decode("", "") + this.sourceType);
        if (!NetworkUtils.isConnected(this)) {
            TrackUtils.logEvent(this, StringCipher.decode("", ""), tag + StringCipher.decode("", ""));
            showErrorDialog();
            LogUtils.log(getPageTag() + " " + tag + StringCipher.decode("", "") + this.sourceType);
            return;
        }
        LogUtils.log(getPageTag() + " " + tag + StringCipher.decode("", "") + this.sourceType);
        if (PurchaseManager.getInstance().isReady(this) && AccountManager.INSTANCE.canPurchase()) {
            LogUtils.log(getPageTag() + " " + tag + StringCipher.decode("", "") + this.sourceType);
            PayHelper.INSTANCE.get().purchase(this, sku, new PayCallback() {
                @Override
                public void onPurchaseFailed() {
                    LogUtils.log(RetentionNewActivity.this.getPageTag() + " " + tag
                            + StringCipher.decode("", "")
                            + RetentionNewActivity.getSourceType(RetentionNewActivity.this));
                    PayPageListener.DefaultImpls.onPayResult$default(RetentionNewActivity.this, false,
                            StringCipher.decode("", ""), 1, null);
                }

                @Override
                public void onPurchased(List<Purchase> purchases) {
                    Analytics.logEvent(RetentionNewActivity.this, StringCipher.decode("", ""));
                    if (ProManager.instance.isEnabled()) {
                        Analytics.logEvent(RetentionNewActivity.this, StringCipher.decode("", ""));
                    }
                    LogUtils.log(RetentionNewActivity.this.getPageTag() + " " + tag
                            + StringCipher.decode("", "")
                            + RetentionNewActivity.getSourceType(RetentionNewActivity.this));
                    RetentionNewActivity activity;
                    String eventName;
                    StringBuilder builder;
                    String prefixText;
                    String prefixKey;
                    if (event == 13) {
                        activity = RetentionNewActivity.this;
                        eventName = StringCipher.decode("", "");
                        builder = new StringBuilder();
                        prefixText = "cl9CcA==";
                        prefixKey = "OlBcy3iy";
                    } else {
                        activity = RetentionNewActivity.this;
                        eventName = StringCipher.decode("", "");
                        builder = new StringBuilder();
                        prefixText = "CV8Tby5u";
                        prefixKey = "y7KwYGow";
                    }
                    TrackUtils.logEvent(activity, eventName, builder.append(StringCipher.decode(prefixText, prefixKey)).append(productName).toString());
                    PayPageListener.DefaultImpls.onPayResult$default(RetentionNewActivity.this, true, null, 2, null);
                }

                @Override
                public void onMessage(String message) {
                    PayCallback.DefaultImpls.onMessage(this, message);
                }

                @Override
                public void onError(PayError error) {
                    LogUtils.log(RetentionNewActivity.this.getPageTag() + " " + tag
                            + StringCipher.decode("", "") + error
                            + StringCipher.decode("", "") + RetentionNewActivity.getSourceType(RetentionNewActivity.this));
                }

                @Override
                public void onCancel() {
                    LogUtils.log(RetentionNewActivity.this.getPageTag() + " " + tag
                            + StringCipher.decode("", "")
                            + RetentionNewActivity.getSourceType(RetentionNewActivity.this));
                    if (UserConfig.INSTANCE.isVip()) {
                        PayPageListener.DefaultImpls.onPayResult$default(RetentionNewActivity.this, false,
                                StringCipher.decode("", ""), 1, null);
                    }
                }
            });
        } else {
            TrackUtils.logEvent(this, StringCipher.decode("", ""), tag + StringCipher.decode("", ""));
            LogUtils.log(getPageTag() + " " + tag + StringCipher.decode("", ""));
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
        intent.putExtra(StringCipher.decode("", ""), true);
        intent.putExtra(StringCipher.decode("", ""), true);
        intent.putExtra(StringCipher.decode("", ""), isWorkout);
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
    public void onPayResult(boolean free, String productId) {
        try {
            LogUtils.log(getPageTag() + StringCipher.decode("", "") + sourceType + "," + productId + " ");
            if (AccountManager.isPro(this)) {
                LogUtils.log(getPageTag() + StringCipher.decode("", "") + sourceType + "," + productId);
                AccountManager.INSTANCE.getProState().update(Boolean.TRUE);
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
            LogUtils.log(getPageTag() + StringCipher.decode("", "") + sourceType + "," + productId
                    + StringCipher.decode("", "") + e.getMessage());
        }
    }

    @Override
    public void onPayClick(int payType) {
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
        purchase(StringCipher.decode(skuText, skuKey), payType);
    }

    @Override
    public int getPayMode() {
        return payMode;
    }

    @Override
    public void onBuyClick(int payType, boolean freeTrial) {
        payMode = payType;
        getCard1().refresh(this);
    }

    @Override
    public void onCloseClick() {
        exitPage();
    }

    @Override
    public void initView() {
        rvContent = (RecyclerView) findViewById(R.id.rv_content);
        retention1 = findViewById(R.id.retention_1);
        retention2 = findViewById(R.id.retention_2);
        retention3 = findViewById(R.id.retention_3);
        retention4 = findViewById(R.id.retention_4);
        closeButton = (ImageView) findViewById(R.id.iv_retention_close);
        RecyclerView recyclerView = rvContent;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        }

        String accessDesc = getString(2131821866);
        int spanStart = StringUtils.indexOf(accessDesc, StringCipher.decode("", ""), 0, false, 6, null);
        // end of the bold part once the 3-character opening tag has been removed
        int spanEnd = StringUtils.lastIndexOf(accessDesc, StringCipher.decode("", ""), 0, false, 6, null) - 3;
        String plainDesc = StringUtils.replace(StringUtils.replace(accessDesc, StringCipher.decode("", ""), "", false, 4, null),
                StringCipher.decode("", ""), "", false, 4, null);
        SpannableString yogaTip = new SpannableString(plainDesc);
        int highlightColor = ContextCompat.getColor(this, R.color.color_4A4ECF);
        yogaTip.setSpan(new ForegroundColorSpan(highlightColor), spanStart, spanEnd, 33);
        yogaTip.setSpan(new StyleSpan(1), spanStart, spanEnd, 33);

        List<Object> yogaItems = items;
        String yogaTitle = getString(2131821867);
        String yogaDesc = getString(2131820985);
        String yogaSubDesc = getString(2131821179);
        int yogaColor = ContextCompat.getColor(this, R.color.color_545BF7);
        yogaItems.add(new RetentionItem(yogaTitle, R.drawable.bg_yoga, yogaDesc, yogaSubDesc, R.drawable.ic_free_lock,
                R.drawable.bg_yoga_pro, yogaColor, yogaTip, 0, false, 768, null));

        List<Object> coachItems = items;
        String coachTitle = getString(2131820728);
        String coachDesc = getString(2131820608);
        String coachSubDesc = getString(2131821514);
        int coachColor = ContextCompat.getColor(this, R.color.color_FF8C04);
        String coachTipText = getString(2131821513);
        SpannableString coachTip = new SpannableString(coachTipText);
        int coachOffset = getResources().getDimensionPixelOffset(R.dimen.dp_20);
        coachItems.add(new RetentionItem(coachTitle, R.drawable.bg_coach, coachDesc, coachSubDesc, R.drawable.bg_coach_animation,
                R.drawable.bg_human_coach, coachColor, coachTip, coachOffset, false, 512, null));

        List<Object> tutorialItems = items;
        String tutorialTitle = getString(2131821853);
        String tutorialDesc = getString(2131821237);
        String tutorialSubDesc = getString(2131821101);
        int tutorialColor = ContextCompat.getColor(this, R.color.color_EF586A);
        String tutorialTipText = getString(2131821854);
        SpannableString tutorialTip = new SpannableString(tutorialTipText);
        tutorialItems.add(new RetentionItem(tutorialTitle, R.drawable.bg_tutorial, tutorialDesc, tutorialSubDesc,
                R.drawable.ic_lock_pink, R.drawable.bg_guidence, tutorialColor, tutorialTip, 0, false, 768, null));

        List<Object> customItems = items;
        String customTitle = getString(2131820791);
        String customDesc = getString(2131820827);
        String customSubDesc = getString(2131820786);
        int customColor = ContextCompat.getColor(this, R.color.color_4299FF);
        String customTipText = getString(2131820788);
        SpannableString customTip = new SpannableString(customTipText);
        customItems.add(new RetentionItem(customTitle, R.drawable.bg_custom, customDesc, customSubDesc,
                R.drawable.ic_plan_unlock, R.drawable.bg_plan_lock, customColor, customTip, 0, true, 256, null));

        if (ProManager.instance.isEnabled()) {
            List<Object> meditationItems = items;
            String meditationTitle = getString(2131821254);
            String meditationDesc = getString(2131821237);
            String meditationSubDesc = getString(2131821862);
            int meditationColor = ContextCompat.getColor(this, R.color.color_9360B5);
            String meditationTipText = getString(2131821868);
            SpannableString meditationTip = new SpannableString(meditationTipText);
            meditationItems.add(new RetentionItem(meditationTitle, R.drawable.bg_unlock_meditation, meditationDesc,
                    meditationSubDesc, R.drawable.ic_lock_purple, R.drawable.bg_meditation_pro, meditationColor,
                    meditationTip, 0, false, 768, null));
        }

        RecyclerView decoratedView = rvContent;
        if (decoratedView != null) {
            decoratedView.k(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.top = parent.j0(view) == 0 ? 0 : RetentionNewActivity.this.getResources().getDimensionPixelOffset(R.dimen.dp_12);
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

        adapter = new ItemListAdapter();
        adapter.register(RetentionItem.class, new RetentionItemBinder(this));
        ItemListAdapter listAdapter = adapter;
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
    public String getPageTag() {
        return StringCipher.decode("", "");
    }

    @Override
    public void bindEvents() {
        TrackUtils.logEvent(
                this, StringCipher.decode("", ""), StringCipher.decode("", "")
        );

        View close = closeButton;
        if (close != null) {
            close.setOnClickListener(new SafeClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    TrackUtils.logEvent(RetentionNewActivity.this, StringCipher.decode("", ""),
                            StringCipher.decode("", ""));
                    TrackUtils.logEvent(RetentionNewActivity.this, StringCipher.decode("", ""),
                            StringCipher.decode("", ""));
                    RetentionNewActivity.exitPageFrom(RetentionNewActivity.this);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourceType = getIntent().getIntExtra(StringCipher.decode("", ""), 1);
        TrackUtils.logEvent(
                this, StringCipher.decode("", ""), StringCipher.decode("", "")
        );
    }

    @Override
    public void setupStatusBar() {
        SystemBarUtils.setLightStatusBar(this, true);
        SystemBarUtils.setTransparentStatusBar(this);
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

        public Companion(DefaultMarker marker) {
            this();
        }
    }
}
