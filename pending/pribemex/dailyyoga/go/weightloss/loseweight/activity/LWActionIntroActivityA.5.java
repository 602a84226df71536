package pribemex.dailyyoga.go.weightloss.loseweight.activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.avo.ActionFrames;
import com.google.gson.avo.ActionListVo;
import com.google.gson.avo.WorkoutVo;
import com.google.gson.avo.module.WorkoutData;
import com.google.gson.avo.module.WorkoutListData;

import items.EventTracker;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import exercise.ExerciseVo;

import logging.Logger;

import base2.BaseActivity;

import text.LocalizedStrings;

import device.DeviceInfo;

import binders.HeaderBinderCallback;
import binders.ItemDetailBinder;
import binders.StringItemBinder;
import binders.WorkoutItemBinder;
import binders.WorkoutListBinder;
import binders.WorkoutListDataBinder;

import listener.ItemClickListener;
import listeners.ItemSelectListener;

import recycler.WorkoutAdapter;

import analytics.AnalyticsTracker;

import dialog.ActionContract;

import pribemex.dailyyoga.go.weightloss.loseweight.adapter.binders.ActionItemBinder;
import pribemex.dailyyoga.go.weightloss.loseweight.data.AccessChecker;
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutRepository;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.CoachHelper;

public final class LWActionIntroActivityA extends BaseActivity implements ActionContract.OnActionChangeListener, ActionContract.OnDialogDismissListener {

    private ConstraintLayout contentLayout;
    private RecyclerView recyclerView;
    private RelativeLayout bottomBar;
    private TextView titleView;
    private WorkoutAdapter adapter;
    private WorkoutData workoutData;
    private WorkoutVo workoutVo;
    private final WorkoutListData workoutList;

    private final EventTracker dailyHeaderItem;
    private boolean isFirstEnter;
    private ActionItemBinder actionItemBinder;

    private void showActionList(List<? extends ActionListVo> list, Map<Integer, ? extends ActionFrames> map, Map<Integer, ? extends ExerciseVo> map2) {
        if (list == null) {
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        if (this.workoutVo == null) {
            WorkoutData workoutData = this.workoutData;
            long id = workoutData.getId();
            this.workoutVo = new WorkoutVo(id, (List<ActionListVo>) list, (Map<Integer, ActionFrames>) map, null);
        }

        WorkoutRepository repository = WorkoutRepository.instance;
        int i;
        if (repository.isUnlocked(this.workoutData.getId())) {
            int count = (int) Math.round((list.size() * queryProgress()) / 100.0d);
            i = !TextUtils.isEmpty(this.workoutData.getContent()) || !TextUtils.isEmpty(buildLevelText(this.workoutData)) ? count + 1 : count;
        } else {
            i = 0;
        }

        if (this.adapter == null) {
            this.adapter = new WorkoutAdapter();

            WorkoutVo workoutVo = this.workoutVo;
            this.actionItemBinder = new ActionItemBinder(this, pribemex.dailyyoga.go.weightloss.loseweight.R.layout.lw_item_action_intro_list_a, workoutVo, map2, i, new ItemClickListener<ActionListVo>() {

                @Override
                public void onItemClick(ActionListVo actionListVo, int i) {
                    LWActionIntroActivityA.setClickLocked(LWActionIntroActivityA.this, true);
                    Handler handler = LWActionIntroActivityA.getHandler(LWActionIntroActivityA.this);
                    LWActionIntroActivityA activity = LWActionIntroActivityA.this;
                    handler.postDelayed(() -> LWActionIntroActivityA.setClickLocked(activity, false), 500L);

                    if (i < 1) {
                        return;
                    }

                    if (LWActionIntroActivityA.getWorkoutVo(LWActionIntroActivityA.this) == null
                            || LWActionIntroActivityA.getWorkoutVo(LWActionIntroActivityA.this).getActionFramesMap() == null) {
                        if (!DeviceInfo.isOffline(LWActionIntroActivityA.this) && LWActionIntroActivityA.shouldReload(LWActionIntroActivityA.this)) {
                            LWActionIntroActivityA.reloadUnlockState(LWActionIntroActivityA.this);
                        }
                        return;
                    }

                    try {
                        ActionContract.Companion companion = ActionContract.companion;
                        WorkoutVo currentVo = LWActionIntroActivityA.getWorkoutVo(activity);
                        WorkoutData workoutData = LWActionIntroActivityA.getWorkoutData(LWActionIntroActivityA.this);
                        LWActionIntroActivityA.setActionAdapter(activity,
                                companion.createAdapter(currentVo, i - 1, workoutData.getDay(), 1,
                                LWActionIntroActivityA.isLocalMode(LWActionIntroActivityA.this)));
                        ActionContract actionAdapter = LWActionIntroActivityA.getActionAdapter(LWActionIntroActivityA.this);
                        if (actionAdapter != null) {
                            actionAdapter.setDismissListener(new IntroCheckAction(LWActionIntroActivityA.this));
                        }

                        ActionContract actionContract = LWActionIntroActivityA.getActionAdapter(LWActionIntroActivityA.this);
                        FragmentManager supportFragmentManager = LWActionIntroActivityA.this.getSupportFragmentManager();
                        actionContract.show(supportFragmentManager, android.R.id.content, LocalizedStrings.localize("", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onItemChildClick(ActionListVo actionListVo, int i, View view) {
                }
            });

            getLifecycle().addObserver(this.actionItemBinder);

            WorkoutAdapter workoutAdapter = this.adapter;
            workoutAdapter.register(ActionListVo.class, actionItemBinder);

            if (isLocalWorkout()) {
                WorkoutAdapter workoutAdapter2 = this.adapter;
                WorkoutData workoutData2 = this.workoutData;
                long id = workoutData2.getId();
                LWActionIntroActivityA workoutActivity = this;
                workoutAdapter2.register(EventTracker.class, new WorkoutListBinder(id, new ItemDetailBinder() {
                    @Override
                    public void bindDetails(TextView textView, TextView textView2, View view, ImageView imageView, TextView textView3) {
                        try {
                            WorkoutData data = LWActionIntroActivityA.getWorkoutData(LWActionIntroActivityA.this);
                            if (!TextUtils.isEmpty(data.getContent())) {
                                textView2.setText(LWActionIntroActivityA.getWorkoutData(LWActionIntroActivityA.this).getContent());
                                textView.setText(2131821169);
                                view.setVisibility(View.GONE);
                            } else {
                                LWActionIntroActivityA activity = LWActionIntroActivityA.this;
                                textView.setText(LWActionIntroActivityA.getLevelText(activity, LWActionIntroActivityA.getWorkoutData(activity)));
                                textView2.setVisibility(View.GONE);
                                view.setVisibility(View.VISIBLE);
                                view.setOnClickListener(v -> LWActionIntroActivityA.reloadActionList(activity));
                            }

                            if (AccessChecker.instance.canAccess(LWActionIntroActivityA.this, LWActionIntroActivityA.getWorkoutData(LWActionIntroActivityA.this).getId())) {
                                imageView.setImageResource(pribemex.dailyyoga.go.weightloss.loseweight.R.drawable.ic_teacher_female);
                            } else {
                                imageView.setImageResource(pribemex.dailyyoga.go.weightloss.loseweight.R.drawable.ic_coach_3d);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new ItemClickListener<WorkoutListData>() {
                    @Override
                    public void onItemClick(WorkoutListData workoutListData, int i) {
                        if (LWActionIntroActivityA.isClickLocked(LWActionIntroActivityA.this)) return;

                        LWActionIntroActivityA.setClickLocked(LWActionIntroActivityA.this, true);
                        Handler handler = LWActionIntroActivityA.getHandler(LWActionIntroActivityA.this);
                        LWActionIntroActivityA activity = LWActionIntroActivityA.this;
                        handler.postDelayed(() -> LWActionIntroActivityA.setClickLocked(activity, false), 500L);

                        String eventName;
                        StringBuilder builder;
                        if (LWActionIntroActivityA.isLocalMode(activity)) {
                            eventName = LocalizedStrings.localize("", "");
                            builder = new StringBuilder();
                            builder.append(workoutListData.id);
                            builder.append(LocalizedStrings.localize("", ""));
                            builder.append(LWActionIntroActivityA.getWorkoutData(LWActionIntroActivityA.this).getId());
                            builder.append('_');
                            builder.append(LWActionIntroActivityA.getWorkoutData(LWActionIntroActivityA.this).getDay());
                        } else {
                            eventName = LocalizedStrings.localize("", "");
                            builder = new StringBuilder();
                            builder.append(workoutListData.id);
                            builder.append(LocalizedStrings.localize("", ""));
                            builder.append(LWActionIntroActivityA.getWorkoutData(LWActionIntroActivityA.this).getId());
                        }
                        AnalyticsTracker.track(activity, eventName, builder.toString());

                        AnalyticsTracker.track(activity, LocalizedStrings.localize("", ""),
                                LWActionIntroActivityA.getWorkoutData(LWActionIntroActivityA.this).getId() + "_" + workoutListData.id);
                        DisSearchResultActivity.Companion.launch(activity, workoutListData);
                    }

                    @Override
                    public void onItemChildClick(final WorkoutListData workoutListData, final int i, final View view) {
                        if (LWActionIntroActivityA.isClickLocked(LWActionIntroActivityA.this)) return;

                        LWActionIntroActivityA.setClickLocked(LWActionIntroActivityA.this, true);
                        Handler handler = LWActionIntroActivityA.getHandler(LWActionIntroActivityA.this);
                        LWActionIntroActivityA activity = LWActionIntroActivityA.this;
                        handler.postDelayed(() -> LWActionIntroActivityA.setClickLocked(activity, false), 500L);
                        if (view.getId() == pribemex.dailyyoga.go.weightloss.loseweight.R.id.ll_voice) {
                            LWActionIntroActivityA.onVoiceClicked(LWActionIntroActivityA.this);
                        }
                    }
                }, isLocalWorkout() ? view -> LWActionIntroActivityA.onUnlockClicked(workoutActivity, view) : null,
                   view -> LWActionIntroActivityA.onSkipClicked(workoutActivity, view)));
            } else {
                WorkoutAdapter workoutAdapter5 = this.adapter;
                WorkoutData workoutData2 = this.workoutData;
                long id = workoutData2.getId();
                workoutAdapter5.register(EventTracker.class, new WorkoutItemBinder(id, new HeaderBinderCallback() {
                    @Override
                    public void onHeaderClick(View view) {
                        if (view.getId() == pribemex.dailyyoga.go.weightloss.loseweight.R.id.ll_voice) {
                            WorkoutVo currentVo = LWActionIntroActivityA.getWorkoutVo(LWActionIntroActivityA.this);
                            if (currentVo != null) {
                                long workoutId = currentVo.getWorkoutId();
                                LWActionIntroActivityA activity = LWActionIntroActivityA.this;
                                CoachHelper.Companion companion = CoachHelper.companion;
                                String source = LocalizedStrings.localize("", "");
                                WorkoutData data = LWActionIntroActivityA.getWorkoutData(activity);
                                CoachHelper.Companion.openCoach$default(companion, activity, source, workoutId, data.getDay(), 0, 30, 16, null);
                            }
                        }
                    }

                    @Override
                    public void bindHeader(TextView textView, ImageView imageView, TextView textView2, ImageView imageView2, TextView textView3) {
                        try {
                            WorkoutData data = LWActionIntroActivityA.getWorkoutData(LWActionIntroActivityA.this);
                            if (!TextUtils.isEmpty(data.getContent())) {
                                WorkoutRepository repository = WorkoutRepository.instance;
                                long id = LWActionIntroActivityA.getWorkoutData(LWActionIntroActivityA.this).getId();
                                String content = LWActionIntroActivityA.getWorkoutData(LWActionIntroActivityA.this).getContent();
                                textView2.setText(repository.formatText(id, content));
                            } else if (TextUtils.isEmpty(LWActionIntroActivityA.getWorkoutData(LWActionIntroActivityA.this).getShortContent())) {
                                textView2.setVisibility(View.GONE);
                            } else {
                                WorkoutRepository repository2 = WorkoutRepository.instance;
                                long id2 = LWActionIntroActivityA.getWorkoutData(LWActionIntroActivityA.this).getId();
                                String shortContent = LWActionIntroActivityA.getWorkoutData(LWActionIntroActivityA.this).getShortContent();
                                textView2.setText(repository2.formatText(id2, shortContent));
                            }
                            LWActionIntroActivityA activity = LWActionIntroActivityA.this;
                            textView.setText(LWActionIntroActivityA.getLevelText(activity, LWActionIntroActivityA.getWorkoutData(activity)));
                            CoachHelper.Companion companion = CoachHelper.companion;
                            String coachName = companion.getCoachName(LWActionIntroActivityA.this);
                            imageView2.setImageResource(companion.getCoachImage(LWActionIntroActivityA.this, true));
                            textView3.setText(coachName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
            }
            WorkoutAdapter workoutAdapter6 = this.adapter;
            workoutAdapter6.register(WorkoutListData.class, new WorkoutListDataBinder(new ItemClickListener<WorkoutData>() {
                @Override
                public void onItemClick(WorkoutData workoutData2, int i) {
                    LWActionIntroActivityA activity = LWActionIntroActivityA.this;
                    String eventName = LWActionIntroActivityA.isLocalMode(activity)
                            ? LocalizedStrings.localize("", "")
                            : LocalizedStrings.localize("", "");
                    String daySuffix = LWActionIntroActivityA.isLocalMode(LWActionIntroActivityA.this)
                            ? "_" + LWActionIntroActivityA.getWorkoutData(LWActionIntroActivityA.this).getDay()
                            : "";
                    AnalyticsTracker.track(activity, eventName, LWActionIntroActivityA.getWorkoutData(LWActionIntroActivityA.this).getId()
                            + daySuffix + "_" + workoutData2.getId() + "_" + i);
                    LWActionIntroActivityA.this.startWorkoutAction(workoutData2);
                }

                @Override
                public void onItemChildClick(WorkoutData workoutData2, int i, View view) {
                }
            }));
            WorkoutAdapter workoutAdapter7 = this.adapter;
            workoutAdapter7.register(String.class, new StringItemBinder(new ItemSelectListener<String>() {
                @Override
                public void onItemClick(String str, int i) {
                    LWActionIntroActivityA activity = LWActionIntroActivityA.this;
                    if (LWActionIntroActivityA.getWorkoutVo(activity) == null
                            || LWActionIntroActivityA.getWorkoutVo(LWActionIntroActivityA.this).getExerciseVoMap() == null) {
                        if (!DeviceInfo.isOffline(activity) && LWActionIntroActivityA.shouldReload(LWActionIntroActivityA.this)) {
                            LWActionIntroActivityA.reloadUnlockState(LWActionIntroActivityA.this);
                            return;
                        }
                    }
                    LWActionIntroActivityA.setStartPending(LWActionIntroActivityA.this, false);
                    LWActionIntroActivityA activity2 = LWActionIntroActivityA.this;
                    WorkoutVo workoutVo = LWActionIntroActivityA.getWorkoutVo(activity2);
                    List<ActionListVo> dataList = workoutVo.getDataList();
                    WorkoutVo workoutVo2 = LWActionIntroActivityA.getWorkoutVo(LWActionIntroActivityA.this);
                    Map<Integer, ActionFrames> actionFramesMap = workoutVo2.getActionFramesMap();
                    WorkoutVo workoutVo3 = LWActionIntroActivityA.getWorkoutVo(LWActionIntroActivityA.this);
                    LWActionIntroActivityA.onActionDataLoaded(activity2, dataList, actionFramesMap, workoutVo3.getExerciseVoMap());
                    Logger.log(LocalizedStrings.localize("", ""), LocalizedStrings.localize("", ""));
                    String eventName = LocalizedStrings.localize("", "");
                    AnalyticsTracker.track(activity, eventName, "" + LWActionIntroActivityA.getWorkoutData(LWActionIntroActivityA.this).getId());
                }
            }));
            ArrayList arrayList = new ArrayList();
            WorkoutData workoutData = this.workoutData;
            if (!TextUtils.isEmpty(workoutData.getContent()) || !TextUtils.isEmpty(buildLevelText(this.workoutData))) {
                arrayList.add(this.dailyHeaderItem);
            }
            // While isFirstEnter is set, at most the first four actions are listed
            if (this.isFirstEnter) {
                arrayList.addAll(list.subList(0, Math.min(4, list.size())));
                if (list.size() > 4) {
                    arrayList.add(LocalizedStrings.localize("", ""));
                }
            } else {
                arrayList.addAll(list);
            }
            WorkoutListData workoutListData = this.workoutList;
            if (workoutListData != null && !workoutListData.workoutDataList.isEmpty()) {
                arrayList.add(this.workoutList);
            }
            WorkoutAdapter workoutAdapter8 = this.adapter;
            workoutAdapter8.setData(arrayList);
            RecyclerView recyclerView = this.recyclerView;
            recyclerView.setAdapter(this.adapter);
            RecyclerView recyclerView2 = this.recyclerView;
            recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        } else {
            // Update existing
            ActionItemBinder actionItemBinder = this.actionItemBinder;
            actionItemBinder.setWorkoutVo(this.workoutVo);
            ActionItemBinder actionItemBinder2 = this.actionItemBinder;
            actionItemBinder2.setExerciseMap(map2);
            ActionItemBinder actionItemBinder3 = this.actionItemBinder;
            actionItemBinder3.setProgressCount(i);

            ArrayList arrayList2 = new ArrayList();
            WorkoutData workoutData2 = this.workoutData;
            if (!TextUtils.isEmpty(workoutData2.getContent()) || !TextUtils.isEmpty(buildLevelText(this.workoutData))) {
                arrayList2.add(this.dailyHeaderItem);
            }
            if (this.isFirstEnter) {
                arrayList2.addAll(list.subList(0, Math.min(4, list.size())));
                if (list.size() > 4) {
                    arrayList2.add(LocalizedStrings.localize("", ""));
                }
            } else {
                arrayList2.addAll(list);
            }
            WorkoutListData workoutListData2 = this.workoutList;
            if (workoutListData2 != null && !workoutListData2.workoutDataList.isEmpty()) {
                arrayList2.add(this.workoutList);
            }
            WorkoutAdapter workoutAdapter9 = this.adapter;
            workoutAdapter9.setData(arrayList2);
            RecyclerView.Adapter<?> recyclerAdapter = this.adapter;
            recyclerAdapter.notifyDataSetChanged();
        }
    }
}
