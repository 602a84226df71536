/*
 * Runs a timed loading screen in which three horizontal card rows are filled from workout lists on
 * a background thread, bound on the UI thread, pre-scrolled, then animated while a percentage
 * climbs to 100. initViews builds the rows and starts loading. bindCards measures each row's
 * scroll range, and scrollAndCollect picks up to nine visible cards and calls startAnimations.
 * startAnimations plays staggered card animations, an 8.1 s progress run and a delayed finish
 * animator together, while ScrollHandler drifts the rows on the main looper. When the progress run
 * ends, the next profile screen opens and this activity finishes, unless isCancelled was set by a
 * back press or by destruction.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.avo.module.WorkoutData;
import com.google.gson.avo.module.WorkoutListData;

import app.strings.StringDecoder;
import res.ViewIds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import binder.CardBinder;

import kotlin.Unit;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils;

import com.drakeet.multitype.MultiTypeAdapter;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs;
import app.prefs.ProgressUtils;
import app.prefs.TestAbHelper;
import app.prefs.ScreenUtils;

import kotlin.jvm.functions.Function0;

import settings.PrefKeys;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Lambda;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.data.PlanCard;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ImageUrlHelper;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils;

import statusbar.StatusBarHelper;
import display.WindowHelper;
import app.explore.ExploreDataLoader;
import kotlin.concurrent.ThreadsKt;
import base2.BaseActivity;
import app.feature.FeatureFlags;

/**
 * Loading screen with card carousels shown before the profile setup screen.
 */
public final class GeneratingPlanActivity extends BaseActivity {
    /**
     * Holds the start helper, so callers can open this screen without building the intent
     * themselves.
     */
    public static final Companion Companion = new Companion();

    /**
     * Card lists for the three rows; LoadDataTask fills them off the UI thread, and bindCards
     * hands them to the adapters.
     */
    private List<PlanCard> firstCards;
    private List<PlanCard> secondCards;
    private List<PlanCard> thirdCards;
    private MultiTypeAdapter adapter1;
    private MultiTypeAdapter adapter2;
    private MultiTypeAdapter adapter3;
    /**
     * Each row's scroll range modulo 100, computed in bindCards; a range of 2748 gives 48, and a
     * negative range gives a negative remainder.
     */
    private int startOffset1;
    private int startOffset2;
    private int startOffset3;
    /**
     * Pixels each row can scroll beyond one screen, set in bindCards; the first and third rows
     * start scrolled by about this much, and dividing by 600 gives ScrollHandler's per-tick step.
     */
    private int scrollRange1;
    private int scrollRange2;
    private int scrollRange3;
    /**
     * The progress animator's whole-number percentage; lastPercent keeps the last value written to
     * the texts, so each percentage reaches the UI once.
     */
    private int percent;
    private int lastPercent;
    /**
     * Plays cardAnimators, progressAnimator and finishAnimator together; cancelAnimations cancels
     * it.
     */
    private AnimatorSet mainAnimatorSet;
    private ValueAnimator progressAnimator;
    private ValueAnimator finishAnimator;
    private AnimatorSet cardAnimators;
    /**
     * Set before the set is cancelled, because cancelling also runs the progress animator's end
     * listener, which must then skip opening the next screen.
     */
    private boolean isCancelled;
    /**
     * Up to nine card views in animation order, gathered by scrollAndCollect; setupCardAnimators
     * animates them only when all nine are present.
     */
    private List<View> animatedViews;
    /**
     * Views memoised by resource id through getCachedView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    public GeneratingPlanActivity() {
        this.firstCards = new ArrayList();
        this.secondCards = new ArrayList();
        this.thirdCards = new ArrayList();
        this.animatedViews = new ArrayList();
    }

    public static final class Companion {
        private Companion() {}
        /**
         * Opens this screen from the given activity with no extras.
         */
        public final void start(Activity context) {
            context.startActivity(new Intent(context, GeneratingPlanActivity.class));
        }
    }

    @Override
    public String getPageName() {
        return StringDecoder.decode("", "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_generate_plan;
    }

    @Override
    public void initListeners() {
        EdgeToEdgeUtils.enableEdgeToEdge(this);
        WindowHelper.setup(this);
    }

    @Override
    public void initData() {}

    @Override
    public void initViews() {
        StatusBarHelper.enable(this);
        EdgeToEdgeUtils.applyPaddingToContent(this, EdgeToEdgeUtils.NAVIGATION_BARS_TYPE);
        ((RecyclerView) getCachedView(ViewIds.firstRowList))
                .setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ((RecyclerView) getCachedView(ViewIds.secondRowList))
                .setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ((RecyclerView) getCachedView(ViewIds.thirdRowList))
                .setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // One decoration instance with this 8 dp spacing is shared by all three rows.
        int spacingPx = (int) getResources().getDimension(R.dimen.dp_8);
        SpacingDecoration decoration = new SpacingDecoration(spacingPx);
        ((RecyclerView) getCachedView(ViewIds.firstRowList)).addItemDecoration(decoration);
        ((RecyclerView) getCachedView(ViewIds.secondRowList)).addItemDecoration(decoration);
        ((RecyclerView) getCachedView(ViewIds.thirdRowList)).addItemDecoration(decoration);
        this.adapter1 = new MultiTypeAdapter();
        this.adapter2 = new MultiTypeAdapter();
        this.adapter3 = new MultiTypeAdapter();
        // Each adapter gets its own CardBinder for PlanCard items; the items themselves arrive
        // later, in bindCards, once loading finishes.
        this.adapter1.register(PlanCard.class, new CardBinder(this));
        this.adapter2.register(PlanCard.class, new CardBinder(this));
        this.adapter3.register(PlanCard.class, new CardBinder(this));
        // Loading starts last, after the adapters exist, because bindCards uses them when the
        // worker thread finishes.
        loadPlanData();
    }

    /**
     * Loads the cards on a background thread, then binds them on the UI thread.
     */
    private void loadPlanData() {
        // Kotlin's thread helper starts the task at once as a non-daemon thread with no class
        // loader or name set; -1 leaves the priority unchanged.
        ThreadsKt.thread(true, false, null, null, -1,
                new LoadDataTask());
    }

    /**
     * Runs on the UI thread after loading; it works out each row's scroll range from a computed
     * card width rather than from measured views.
     */
    private final void bindCards() {
        this.adapter1.setItems(this.firstCards);
        this.adapter2.setItems(this.secondCards);
        this.adapter3.setItems(this.thirdCards);
        ((RecyclerView) getCachedView(ViewIds.firstRowList))
                .setAdapter(this.adapter1);
        ((RecyclerView) getCachedView(ViewIds.secondRowList))
                .setAdapter(this.adapter2);
        ((RecyclerView) getCachedView(ViewIds.thirdRowList))
                .setAdapter(this.adapter3);
        ((RecyclerView) getCachedView(ViewIds.firstRowList)).setClickable(false);
        float screenW = ScreenUtils.getScreenWidth(this);
        float padding = getResources().getDimension(R.dimen.dp_8);
        float visibleParts = 2.8F;
        // Cards are sized so that 2.8 fit across the screen minus two paddings; a 1080 px screen
        // with 24 px padding gives (1080 − 48) / 2.8 ≈ 368.6 px.
        float cardW = (screenW - 2.0F * padding) / visibleParts;
        // Row content width is n cards plus n − 1 gaps; ten cards at the example sizes give 3685.7
        // + 216 ≈ 3901.7 px.
        float total1 = cardW * this.firstCards.size()
                + padding * (this.firstCards.size() - 1);
        float sw = ScreenUtils.getScreenWidth(this);
        // The range leaves out a fifth of a card and one screen width, so 3901.7 − 73.7 − 1080 ≈
        // 2748 px; a short or empty row makes it negative.
        this.scrollRange1 = (int) (total1 - (cardW * 0.2F) - sw);
        float total2 = cardW * this.secondCards.size()
                + padding * (this.secondCards.size() - 1);
        float sw2 = ScreenUtils.getScreenWidth(this);
        this.scrollRange2 = (int) (total2 - (cardW * 0.2F) - sw2);
        float total3 = cardW * this.thirdCards.size()
                + padding * (this.thirdCards.size() - 1);
        float sw3 = ScreenUtils.getScreenWidth(this);
        this.scrollRange3 = (int) (total3 - (cardW * 0.2F) - sw3);
        this.startOffset1 = this.scrollRange1 % 100;
        this.startOffset2 = this.scrollRange2 % 100;
        this.startOffset3 = this.scrollRange3 % 100;
        ((RecyclerView) getCachedView(ViewIds.firstRowList))
                .post(() -> scrollAndCollect(this, cardW));
    }

    /**
     * Applies initial scroll offsets and collects card views for animation.
     */
    private static final void scrollAndCollect(GeneratingPlanActivity activity,
                                               float cardW) {
        ((RecyclerView) activity.getCachedView(ViewIds.firstRowList))
                .scrollBy((int) (activity.scrollRange1 + cardW * 0.1F), 0);
        ((RecyclerView) activity.getCachedView(ViewIds.secondRowList))
                .scrollBy((int) (cardW * 0.1F), 0);
        ((RecyclerView) activity.getCachedView(ViewIds.thirdRowList))
                .scrollBy((int) (activity.scrollRange3 + cardW * 0.1F), 0);
        // The scrolls above run inside a post, after the rows have laid out. The first and third
        // rows jump to their far end plus a tenth of a card, and the second only a tenth of a
        // card, so ScrollHandler can move them in opposite directions. getChildAt then gives the
        // first three attached children of each row, or null where a row has fewer.
        View first2 = ((RecyclerView) activity.getCachedView(ViewIds.firstRowList)).getChildAt(2);
        View first1 = ((RecyclerView) activity.getCachedView(ViewIds.firstRowList)).getChildAt(1);
        View first0 = ((RecyclerView) activity.getCachedView(ViewIds.firstRowList)).getChildAt(0);
        View second2 = ((RecyclerView) activity.getCachedView(ViewIds.secondRowList)).getChildAt(2);
        View second1 = ((RecyclerView) activity.getCachedView(ViewIds.secondRowList)).getChildAt(1);
        View second0 = ((RecyclerView) activity.getCachedView(ViewIds.secondRowList)).getChildAt(0);
        View third0 = ((RecyclerView) activity.getCachedView(ViewIds.thirdRowList)).getChildAt(0);
        View third1 = ((RecyclerView) activity.getCachedView(ViewIds.thirdRowList)).getChildAt(1);
        View third2 = ((RecyclerView) activity.getCachedView(ViewIds.thirdRowList)).getChildAt(2);
        // The order of this list is the order in which the cards get animated
        if (second0 != null) { activity.animatedViews.add(second0); }
        if (first1 != null) { activity.animatedViews.add(first1); }
        if (second1 != null) { activity.animatedViews.add(second1); }
        if (third2 != null) { activity.animatedViews.add(third2); }
        if (third1 != null) { activity.animatedViews.add(third1); }
        if (first2 != null) { activity.animatedViews.add(first2); }
        if (first0 != null) { activity.animatedViews.add(first0); }
        if (second2 != null) { activity.animatedViews.add(second2); }
        if (third0 != null) { activity.animatedViews.add(third0); }
        // Animations start only after the list is complete, because setupCardAnimators reads it
        // straight away.
        activity.startAnimations();
    }

    /**
     * Order matters here: setupFinishAnimator attaches the exit listener to progressAnimator, so
     * setupProgressAnimator must run first or that listener is never added. Timeline: cards
     * stagger from 0 to 1.6 s, progress runs from 0 to 8.1 s, ScrollHandler ticks from 2.1 s, and
     * the finish animator runs from 8.1 to 10.1 s.
     */
    private final void startAnimations() {
        setupProgressAnimator();
        setupCardAnimators();
        scheduleScroll();
        setupFinishAnimator();
        this.mainAnimatorSet = new AnimatorSet();
        ValueAnimator vf = this.finishAnimator;
        // This delay equals the progress duration, so the finish animator begins as the percentage
        // reaches 100.
        if (vf != null) vf.setStartDelay(8100L);
        AnimatorSet set = this.mainAnimatorSet;
        if (set != null) {
            // With fewer than nine cards, cardAnimators is an empty set but still plays alongside
            // the other two animators.
            set.playTogether(this.cardAnimators, this.progressAnimator, this.finishAnimator);
        }
        AnimatorSet set2 = this.mainAnimatorSet;
        if (set2 != null) set2.start();
    }

    /**
     * Runs linearly from 0 to 1 over 8.1 s, so each percentage point takes 81 ms.
     */
    private final void setupProgressAnimator() {
        this.progressAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        ValueAnimator pa = this.progressAnimator;
        if (pa != null) pa.setDuration(8100L);
        ValueAnimator pa2 = this.progressAnimator;
        if (pa2 != null) pa2.setInterpolator(new LinearInterpolator());
        ValueAnimator pa3 = this.progressAnimator;
        if (pa3 != null) {
            pa3.addUpdateListener(animation -> onProgressUpdate(this, animation));
        }
    }

    /**
     * Updates the percentage and status texts as the progress animation runs.
     */
    private static final void onProgressUpdate(GeneratingPlanActivity activity,
                                               ValueAnimator animation) {
        // The cast truncates: a fraction of 0.356 gives 35, and 100 appears only at a fraction of
        // 1.0 on the last frame.
        activity.percent = (int) (animation.getAnimatedFraction() * 100);
        // Frames whose whole percentage has not changed are skipped, so the texts are rewritten
        // about 101 times rather than on every frame.
        if (activity.lastPercent != activity.percent) {
            ProgressBar progress = (ProgressBar) activity.getCachedView(ViewIds.progressBar);
            activity.lastPercent = activity.percent;
            ((TextView) activity.getCachedView(ViewIds.percentText))
                    .setText(activity.lastPercent + "%");
            // 0–35 shows the profile-analysis step, 36–99 the training-selection step, and 100
            // hides the step line and switches the title to the prepared message.
            if (activity.lastPercent <= 35) {
                ((TextView) activity.getCachedView(ViewIds.stepText))
                        .setText(activity.getString(R.string.analyze_profile));
                ((TextView) activity.getCachedView(ViewIds.titleText))
                        .setText(activity.getString(R.string.generating_the_plan_for_you));
            } else if (activity.lastPercent > 99) {
                ((TextView) activity.getCachedView(ViewIds.stepText))
                        .setVisibility(View.GONE);
                ((TextView) activity.getCachedView(ViewIds.titleText))
                        .setText(activity.getString(R.string.personal_plan_prepared));
            } else {
                ((TextView) activity.getCachedView(ViewIds.stepText))
                        .setText(activity.getString(R.string.select_best_training));
                ((TextView) activity.getCachedView(ViewIds.titleText))
                        .setText(activity.getString(R.string.generating_the_plan_for_you));
            }
        }
    }

    /**
     * Staggers nine card animations 200 ms apart, from 0 to 1600 ms, in animatedViews order; with
     * fewer than nine views the set stays empty and no card animates.
     */
    private final void setupCardAnimators() {
        this.cardAnimators = new AnimatorSet();
        if (this.animatedViews.size() < 9) return;
        Animator a1 = CardBinder.CardAnimator.INSTANCE.animate(this.animatedViews.get(0));
        Animator a2 = CardBinder.CardAnimator.INSTANCE.animate(this.animatedViews.get(1));
        a2.setStartDelay(200L);
        Animator a3 = CardBinder.CardAnimator.INSTANCE.animate(this.animatedViews.get(2));
        a3.setStartDelay(400L);
        Animator a4 = CardBinder.CardAnimator.INSTANCE.animate(this.animatedViews.get(3));
        a4.setStartDelay(600L);
        Animator a5 = CardBinder.CardAnimator.INSTANCE.animate(this.animatedViews.get(4));
        a5.setStartDelay(800L);
        Animator a6 = CardBinder.CardAnimator.INSTANCE.animate(this.animatedViews.get(5));
        a6.setStartDelay(1000L);
        Animator a7 = CardBinder.CardAnimator.INSTANCE.animate(this.animatedViews.get(6));
        a7.setStartDelay(1200L);
        Animator a8 = CardBinder.CardAnimator.INSTANCE.animate(this.animatedViews.get(7));
        a8.setStartDelay(1400L);
        Animator a9 = CardBinder.CardAnimator.INSTANCE.animate(this.animatedViews.get(8));
        a9.setStartDelay(1600L);
        AnimatorSet cs = this.cardAnimators;
        if (cs == null) return;
        cs.playTogether(a1, a2, a3, a4, a5, a6, a7, a8, a9);
    }

    /**
     * Schedules horizontal scrolling of the workout carousels.
     */
    private final void scheduleScroll() {
        // totalTime and direction are mutable holders that ScrollHandler keeps across messages.
        // The step is range / 600 because the handler ticks about 600 times, 10 ms apart; a 2748
        // px range gives 4 px per tick, about 2400 px in all.
        Ref.IntRef totalTime = new Ref.IntRef();
        int steps1 = this.scrollRange1 / 600;
        int steps2 = this.scrollRange2 / 600;
        int steps3 = this.scrollRange3 / 600;
        Ref.BooleanRef direction = new Ref.BooleanRef();
        direction.element = true;
        ScrollHandler handler = new ScrollHandler(
                totalTime, steps1, this, direction, steps2, steps3,
                Looper.getMainLooper());
        // The first tick comes at 2.1 s, after the last card animation has started at 1.6 s; ticks
        // stop after 6 s of counted time, near the 8.1 s end of the progress run.
        handler.sendEmptyMessageDelayed(0, 2100L);
    }

    /**
     * Creates the 2 s finish animator and adds, on the progress animator, the listener that leaves
     * this screen.
     */
    private final void setupFinishAnimator() {
        this.finishAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        ValueAnimator fa = this.finishAnimator;
        if (fa != null) fa.setDuration(2000L);
        ValueAnimator pa = this.progressAnimator;
        if (pa != null) {
            pa.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // A back press or onDestroy sets isCancelled; cancelling the set still ends
                    // the progress animator, so this check stops the launch.
                    if (GeneratingPlanActivity.this.isCancelled) return;
                    // An A/B check picks which profile setup screen follows; the second path
                    // passes 12 to its launcher.
                    if (TestAbHelper.INSTANCE.isAlwaysEnabled(
                            GeneratingPlanActivity.this)) {
                        SetupProfileActivity2.Companion.start(
                                GeneratingPlanActivity.this);
                    } else {
                        NewSetupProfileActivity.Launcher.start(
                                GeneratingPlanActivity.this, 12);
                    }
                    // Finishing after the launch keeps this screen out of the back stack.
                    GeneratingPlanActivity.this.finish();
                }
            });
        }
    }

    /**
     * The flag is set first because cancelling calls onAnimationEnd synchronously, and the
     * listener must already see isCancelled.
     */
    private final void cancelAnimations() {
        this.isCancelled = true;
        AnimatorSet ms = this.mainAnimatorSet;
        if (ms != null) ms.cancel();
    }

    /**
     * Checks the cache, falls back to findViewById on a miss and stores only non-null results, so
     * an absent id is searched again on every call and yields null.
     */
    public View getCachedView(int resId) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(Integer.valueOf(resId));
        if (view == null) {
            View v = findViewById(resId);
            if (v != null) cache.put(Integer.valueOf(resId), v);
        }
        return cache.get(Integer.valueOf(resId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores a boolean preference as true each time the screen is created, and logs an
        // analytics event only when the feature flag allows it.
        AppPrefs.saveBoolean(this, StringDecoder.decode("", ""), true);
        if (FeatureFlags.isEnabled(this)) {
            AnalyzeUtils.logEvent(this,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here means the progress end listener will not open a new screen from a
        // destroyed activity.
        cancelAnimations();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: the animations are cancelled first so no launch follows, then the
        // activity finishes; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelAnimations();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The event name depends on a stored boolean that defaults to true when unset; the event
        // is logged on every start, including a return from the background.
        String flag = AppPrefs.getBoolean(this,
                PrefKeys.guideFlag.key(), true)
                ? StringDecoder.decode("", "")
                : StringDecoder.decode("", "");
        AnalyzeUtils.logEvent(this, flag,
                StringDecoder.decode("", ""));
    }

    /**
     * Inner task that loads workout data in background.
     */
    private final class LoadDataTask extends Lambda implements Function0 {
        /**
         * Arity 0 for Kotlin's Lambda base, matching Function0.
         */
        LoadDataTask() {
            super(0);
        }

        @Override
        public Object invoke() {
            // Runs on the worker thread started by loadPlanData; returning Unit satisfies
            // Function0.
            loadWorkouts();
            return Unit.INSTANCE;
        }

        /**
         * Fills the three card lists from workout data, then binds them on the UI thread.
         */
        private void loadWorkouts() {
            // A level check chooses between two sets of three workout list ids, one list per row;
            // a null list or null body leaves that row empty.
            if (ProgressUtils.isTagLevelOne(
                    GeneratingPlanActivity.this)) {
                WorkoutListData list1 =
                        ExploreDataLoader.getInstance().getWorkoutListData(
                                GeneratingPlanActivity.this, 496L);
                if (list1 != null
                        && list1.workoutDataList != null) {
                    for (WorkoutData w : list1.workoutDataList) {
                        // Each workout becomes one card holding the image URL built from its
                        // module image.
                        firstCards
                                .add(new PlanCard(ImageUrlHelper.getImageUrl(w.getModImage())));
                    }
                }
                WorkoutListData list2 =
                        ExploreDataLoader.getInstance().getWorkoutListData(
                                GeneratingPlanActivity.this, 495L);
                if (list2 != null
                        && list2.workoutDataList != null) {
                    for (WorkoutData w : list2.workoutDataList) {
                        secondCards
                                .add(new PlanCard(ImageUrlHelper.getImageUrl(w.getModImage())));
                    }
                }
                WorkoutListData list3 =
                        ExploreDataLoader.getInstance().getWorkoutListData(
                                GeneratingPlanActivity.this, 494L);
                if (list3 != null
                        && list3.workoutDataList != null) {
                    for (WorkoutData w : list3.workoutDataList) {
                        thirdCards
                                .add(new PlanCard(ImageUrlHelper.getImageUrl(w.getModImage())));
                    }
                }
            } else {
                WorkoutListData list1 =
                        ExploreDataLoader.getInstance().getWorkoutListData(
                                GeneratingPlanActivity.this, 492L);
                if (list1 != null
                        && list1.workoutDataList != null) {
                    for (WorkoutData w : list1.workoutDataList) {
                        firstCards
                                .add(new PlanCard(ImageUrlHelper.getImageUrl(w.getModImage())));
                    }
                }
                WorkoutListData list2 =
                        ExploreDataLoader.getInstance().getWorkoutListData(
                                GeneratingPlanActivity.this, 491L);
                if (list2 != null
                        && list2.workoutDataList != null) {
                    for (WorkoutData w : list2.workoutDataList) {
                        secondCards
                                .add(new PlanCard(ImageUrlHelper.getImageUrl(w.getModImage())));
                    }
                }
                WorkoutListData list3 =
                        ExploreDataLoader.getInstance().getWorkoutListData(
                                GeneratingPlanActivity.this, 490L);
                if (list3 != null
                        && list3.workoutDataList != null) {
                    for (WorkoutData w : list3.workoutDataList) {
                        thirdCards
                                .add(new PlanCard(ImageUrlHelper.getImageUrl(w.getModImage())));
                    }
                }
            }
            // Binding is handed to the UI thread, since RecyclerView adapters and views must be
            // changed there.
            runOnUiThread(() -> bindCards());
        }
    }
}
