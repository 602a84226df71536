/*
 * Defines an explore-screen module of type 6 for the user's own trainings, shown as cards built
 * from AdConfig.Settings2 entries plus a trailing "more" card. initData stores the value object,
 * and onCreateView inflates a left-to-right or right-to-left layout. Both onCreateView and
 * onResume read the value object's AdConfig callback through
 * MyTrainingModuleVo.getMyTrainingListener. MyTrainingListAdapter binds cards from a list that
 * update replaces in place, and every card's click reads the same callback.
 */
package com.google.gson.avo.module;

import WorkoutCatalog.Drawables;
import WorkoutCatalog.LayoutRes;
import WorkoutCatalog.ModuleResIds;
import WorkoutCatalog.Strings;

import app.config.AdConfig;

import app.explore.ExploreAnalytics;
import app.explore.LanguageHelper;

import color.StyleManager;
import color.TextStyle;

import event.EventParser;

import vo.ModuleVoBase;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.json.JSONObject;

public final class MyTrainingModule extends ExploreModuleBase<MyTrainingModule.MyTrainingModuleVo> {

    public static final int TYPE = 6;

    /**
     * Set by initData; until then onCreateView returns null and onResume skips its callback
     * lookup.
     */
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
    public void initData(MyTrainingModuleVo moduleVo) {
        baseVo = moduleVo;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // The language helper's flag picks the right-to-left layout, the same check used for the
        // card layout in onCreateViewHolder.
        int layoutid = LayoutRes.explore_module_my_training;
        if(LanguageHelper.getInstance().checkFlag(mActivity)){
            layoutid=LayoutRes.explore_module_my_training_rtl;
        }
        // The layout is inflated before the null check.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutid, parent, false);
        if(baseVo == null){
            return null;
        }
        MyTrainingModuleVo.getMyTrainingListener(baseVo);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded so a module resumed before initData does nothing.
        if(baseVo != null){
            MyTrainingModuleVo.getMyTrainingListener(baseVo);
        }
    }

    class MyTrainingListAdapter extends RecyclerView.Adapter<MyTrainingListAdapter.MyTrainingViewHolder> {

        private List<AdConfig.Settings2> list;
        private Activity activity;

        public MyTrainingListAdapter(@NonNull Activity activity, List<AdConfig.Settings2> list) {
            super();
            this.list = list;
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            // One extra position holds the trailing "more" card; three trainings give a count of
            // 4, with position 3 bound as that card.
            return this.list.size()+1;
        }

        @Override
        public void onBindViewHolder(@NonNull MyTrainingViewHolder holder, int position) {
            if (null == activity) {
                return;
            }
            // Trailing card shown after the training items
            if(position >= list.size()){
                // Background, icon and both texts are reset for this card because holders are
                // reused between it and training cards; the exercise text is cleared so a recycled
                // card's count does not remain.
                holder.cardbg.setBackgroundResource(Drawables.more_card_bg);
                holder.cardIcon.setImageResource(Drawables.more_card_icon);
                StyleManager.createNameStyle(activity.getString(Strings.txt_more)).apply(holder.explore_name_tv);
                holder.explore_exercise_tv.setText("");
                holder.cardbg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(baseVo != null){
                            MyTrainingModuleVo.getMyTrainingListener(baseVo);
                        }
                    }
                });
                return;
            }

            // position is below list.size() here, so get stays in range.
            AdConfig.Settings2 myTraininItem = list.get(position);

            if (null == myTraininItem) {
                return;
            }
            // -1 is logged for both event id and param because training cards carry no click
            // event.
            ExploreAnalytics.logContentShow(mActivity, baseVo.moduleId, position, -1, -1);
            holder.cardbg.setBackgroundResource(Drawables.training_card_bg);
            holder.cardIcon.setImageResource(Drawables.training_card_icon);
            holder.explore_name_tv.setText(myTraininItem.name);

            StyleManager.createNameStyle(myTraininItem.name).apply(holder.explore_name_tv);
            // The exercise line joins the count and the localized exercises string, so a count of
            // 5 gives "5" followed by that string.
            StyleManager.createShortContentStyle(myTraininItem.count + activity.getString(Strings.exercises)).apply(holder.explore_exercise_tv);

            holder.cardbg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(baseVo != null){
                        MyTrainingModuleVo.getMyTrainingListener(baseVo);
                    }
                }
            });
        }

        @NonNull
        @Override
        public MyTrainingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layoutid = LayoutRes.explore_my_training_item;
            if(LanguageHelper.getInstance().checkFlag(mActivity)){
                layoutid = LayoutRes.explore_my_training_item_rtl;
            }
            return new MyTrainingViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutid, parent, false));
        }

        /**
         * Copies data into the adapter's own list in place, so the list given to the constructor
         * must be modifiable; passing that same list as data would clear it before the copy and
         * leave it empty.
         */
        public void update(@NonNull List<AdConfig.Settings2> data) {
            this.list.clear();
            this.list.addAll(data);
            notifyDataSetChanged();
        }

        /**
         * Caches the card's views once per holder so binding only sets their content.
         */
        class MyTrainingViewHolder extends RecyclerView.ViewHolder {

            TextView explore_name_tv;
            TextView explore_exercise_tv;
            CardView explore_cardview;
            View cardbg;
            ImageView cardIcon;

            public MyTrainingViewHolder(View view) {
                super(view);
                explore_cardview = view.findViewById(ModuleResIds.explore_cardview);
                cardbg = view.findViewById(ModuleResIds.cardbg);
                cardIcon = view.findViewById(ModuleResIds.card_icon);
                explore_name_tv = (TextView) view.findViewById(ModuleResIds.explore_name_tv);
                explore_exercise_tv = (TextView) view.findViewById(ModuleResIds.explore_exercise_tv);
            }
        }
    }

    /**
     * moduleId is public while the styles and callback are private; the callback is read through
     * the static getMyTrainingListener.
     */
    public static class MyTrainingModuleVo extends ModuleVoBase<AdConfig> {

        private TextStyle moduleName;
        private TextStyle moduleContent;

        private AdConfig.Callback myTrainingListener;
        private int marginBottom = 0;
        public int moduleId;

        /**
         * Static accessor used by the module and its adapter to read the callback from a given
         * value object; vo must not be null.
         */
        static AdConfig.Callback getMyTrainingListener(MyTrainingModuleVo vo) {
            return vo.myTrainingListener;
        }

        @Override
        public int getModuleType() {
            return TYPE;
        }

        @Override
        public boolean init(int id, JSONObject jsonobj, EventParser eventParser, AdConfig moduleConfig) {
            if(moduleConfig == null){
                return false;
            }
            moduleConfig.getCallback();
            return false;
        }
    }
}
