/*
 * Shows the user's trainings as a horizontal strip of cards, followed by one card for creating a
 * new training. The module's JSON supplies only the title, content and bottom margin. The training
 * list and the click handling come from a MyTrainingListener, which init obtains from the
 * MyTrainingProvider. onCreateView fetches the list once and wraps it in a MyTrainingListAdapter.
 * onResume fetches it again and refills the adapter, so the cards follow the listener's current
 * data. Card clicks go back to the listener through onItemClick or onAddClick.
 */
package com.cylalor.explore.module;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.MyTrainingProvider;
import be.MyTrainingProvider.MyTrainingItem;
import be.MyTrainingProvider.MyTrainingListener;

import ce.ExploreHelper;
import ce.ModuleText;

import de.DimenUtil;
import de.ExploreTracker;
import de.GradientUtils;
import de.LocaleHelper;
import de.RecyclerClickListener;

import fe.BaseModuleVo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import wd.DrawableRes;
import wd.IdRes;
import wd.LayoutRes;
import wd.ResStringIds;

import xd.ClickEventFactory;

public final class MyTrainingModule extends ExploreModuleBase<MyTrainingModule.MyTrainingModuleVo> {
    /**
     * Module type id, shared by the module and its VO.
     */
    public static final int TYPE = 6;
    private MyTrainingModuleVo baseVo;
    private MyTrainingListAdapter myTrainingListAdapter;

    public MyTrainingModule(Activity activity) {
        super(activity);
    }

    @Override
    public int getModuleType() {
        return TYPE;
    }

    @Override
    public void initData(MyTrainingModuleVo recomVo) {
        this.baseVo = recomVo;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        int layoutid = LayoutRes.explore_module_my_training;
        if (LocaleHelper.getInstance().isRtl(mActivity)) {
            layoutid = LayoutRes.explore_module_my_training_rtl;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutid, parent, false);
        // No view is returned when the VO, its listener or the activity is missing, or when the
        // listener has no list.
        if (baseVo == null
                || baseVo.myTrainingListener == null
                || mActivity == null) {
            return null;
        }

        List<MyTrainingItem> listDatas = baseVo.myTrainingListener.getTrainingList();
        if (listDatas == null) {
            return null;
        }

        ExploreTracker.logModuleShow(mActivity, baseVo.moduleId);

        // A missing title or one with empty text falls back to the my_training string; the VO is
        // changed in place, so later calls see the filled title.
        if (baseVo.moduleName == null) {
            baseVo.moduleName = new ModuleText(mActivity.getString(ResStringIds.my_training));
        }
        if (TextUtils.isEmpty(baseVo.moduleName.text)) {
            baseVo.moduleName.text = mActivity.getString(ResStringIds.my_training);
        }
        GradientUtils.initModuleTitle(view, baseVo.moduleName, baseVo.moduleContent);

        RecyclerView recyclerView = view.findViewById(IdRes.explore_recycler);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.D2(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps this list reference, and update later refills that same list in place.
        myTrainingListAdapter = new MyTrainingListAdapter(mActivity, listDatas);
        recyclerView.setAdapter(myTrainingListAdapter);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // The start-side margin goes on the right in RTL and on the left otherwise, converted from
        // dp like the bottom margin.
        int cardMargin = ExploreHelper.getInstance().cardMargin;
        if (LocaleHelper.getInstance().isRtl(mActivity)) {
            layoutParams.rightMargin = DimenUtil.dp2px(mActivity, cardMargin);
        } else {
            layoutParams.leftMargin = DimenUtil.dp2px(mActivity, cardMargin);
        }

        layoutParams.bottomMargin = DimenUtil.dp2px(mActivity, baseVo.marginBottom);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.addOnScrollListener(new RecyclerClickListener(mActivity, baseVo.moduleId));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (baseVo == null
                || baseVo.myTrainingListener == null ||
                myTrainingListAdapter == null) {
            return;
        }
        List<MyTrainingItem> listDatas = baseVo.myTrainingListener.getTrainingList();
        if (listDatas != null) {
            myTrainingListAdapter.update(listDatas);
        }
    }

    class MyTrainingListAdapter extends RecyclerView.Adapter<MyTrainingListAdapter.MyTrainingViewHolder> {
        private List<MyTrainingItem> list;
        private Activity activity;

        public MyTrainingListAdapter(Activity activity, List<MyTrainingItem> list) {
            this.list = list;
            this.activity = activity;
        }

        public void update(List<MyTrainingItem> list) {
            // The held list is cleared and refilled from the new one, then every card, including
            // the trailing add card, is rebound.
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // One extra trailing card for adding a training
            return list.size() + 1;
        }

        @Override
        public void onBindViewHolder(@NonNull MyTrainingViewHolder holder, final int pos) {
            if (activity == null) {
                return;
            }
            // Positions past the last training select the add card: with 3 trainings, positions
            // 0–2 bind trainings and position 3 binds the add card. The background, icon and both
            // texts are set on each branch because holders are recycled between the two kinds of
            // card.
            if (pos >= list.size()) {
                holder.cardbg.setBackgroundResource(DrawableRes.add_card_bg);
                holder.cardIcon.setImageResource(DrawableRes.add_card_icon);
                ExploreHelper.createNameText(activity.getString(ResStringIds.create_training)).bindText(holder.explore_name_tv);
                // Clears the exercise count that a recycled training card may have left behind.
                holder.explore_exercise_tv.setText("");
                // The add card's click is not logged; it only calls onAddClick when a listener is
                // present.
                holder.cardbg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (baseVo != null) {
                            if (baseVo.myTrainingListener != null) {
                                baseVo.myTrainingListener.onAddClick();
                            }
                        }
                    }
                });
            } else {
                final MyTrainingItem data = list.get(pos);
                if (data == null) {
                    return;
                }
                // Trainings carry no ClickEvent, so -1 is logged for both the event id and the
                // target id.
                ExploreTracker.logItemShow(mActivity, baseVo.moduleId, pos, -1, -1);
                holder.cardbg.setBackgroundResource(DrawableRes.training_card_bg);
                holder.cardIcon.setImageResource(DrawableRes.training_card_icon);
                holder.explore_name_tv.setText(data.name);
                ExploreHelper.createNameText(data.name).bindText(holder.explore_name_tv);
                // The count is joined directly to the exercises string, with no separator added
                // here.
                ExploreHelper.createDetailText(data.exerciseCount + activity.getString(ResStringIds.exercises))
                        .bindText(holder.explore_exercise_tv);
                // The click is logged first, then the bound training is passed to the listener.
                holder.cardbg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (baseVo != null) {
                            if (baseVo.myTrainingListener != null) {
                                ExploreTracker.logModuleClick(mActivity, baseVo.moduleId);
                                ExploreTracker.logItemClick(mActivity, baseVo.moduleId, pos, -1, -1);
                                baseVo.myTrainingListener.onItemClick(data);
                            }
                        }
                    }
                });
            }
        }

        @NonNull
        @Override
        public MyTrainingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layoutid = LayoutRes.explore_my_training_item;
            if (LocaleHelper.getInstance().isRtl(mActivity)) {
                layoutid = LayoutRes.explore_my_training_item_rtl;
            }
            return new MyTrainingViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutid, parent, false));
        }

        class MyTrainingViewHolder extends RecyclerView.ViewHolder {

            CardView explore_cardview;
            View cardbg;
            ImageView cardIcon;
            TextView explore_name_tv;
            TextView explore_exercise_tv;

            public MyTrainingViewHolder(@NonNull View itemView) {
                super(itemView);
                explore_cardview = itemView.findViewById(IdRes.explore_cardview);
                cardbg = itemView.findViewById(IdRes.cardbg);
                cardIcon = itemView.findViewById(IdRes.card_icon);
                explore_name_tv = itemView.findViewById(IdRes.explore_name_tv);
                explore_exercise_tv = itemView.findViewById(IdRes.explore_exercise_tv);
            }
        }
    }

    public static class MyTrainingModuleVo extends BaseModuleVo<MyTrainingProvider> {
        /**
         * These fields are private but are read and written by the enclosing module, which Java
         * allows for nested classes.
         */
        private ModuleText moduleName;
        private ModuleText moduleContent;
        private int marginBottom = 0;
        private MyTrainingListener myTrainingListener;
        public int moduleId;

        @Override
        public int getModuleType() {
            return TYPE;
        }

        @Override
        public boolean init(int moduleId, JSONObject jsonObject, ClickEventFactory eventFactory, MyTrainingProvider obj) {
            if (obj == null) {
                return false;
            }
            myTrainingListener = obj.getMyTrainingListener();
            if (myTrainingListener == null) {
                return false;
            }
            this.moduleId = moduleId;
            try {
                // The margin is parsed before "data", so it is kept even when the "data" lookup
                // below throws.
                marginBottom = GradientUtils.getMarginBottom(jsonObject);
                JSONObject dataObject = jsonObject.getJSONObject("data");

                if (dataObject.has("modname")) {
                    JSONObject nameObject = dataObject.getJSONObject("modname");
                    moduleName = ExploreHelper.parseModuleName(nameObject);
                }
                if (dataObject.has("modcontent")) {
                    JSONObject contentObject = dataObject.getJSONObject("modcontent");
                    moduleContent = ExploreHelper.parseModuleContent(contentObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }
}
