/*
 * Drives the search screen of DisSearchActivity. It builds tappable tag views for configured
 * workouts and workout lists, loads two Long-keyed maps of workouts and workout lists through
 * ExploreDataLoader, and searches both maps by name. Subclasses decide what a tap opens and which
 * config groups exist. getWorkoutDataMap should run before getWorkoutListDataMap, which passes the
 * workout map on to the loader, and search only sees maps that are already loaded.
 */
package com.google.gson.avo.module;

import app.explore.ExploreDataLoader;
import WorkoutCatalog.ColorRes;
import WorkoutCatalog.DimenRes;
import WorkoutCatalog.DrawableRes;

import app.explore.ExploreAnalytics;
import app.explore.FontHolder;

import exploredata.ConfigGroup;
import exploredata.ConfigItem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylalor.explore.ui.DisSearchActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class DisSearchConfigAdapter {


    protected DisSearchActivity mActivity;
    /**
     * Filled by getWorkoutDataMap and null until then; search skips a null map.
     */
    protected Map<Long, WorkoutData> mWorkoutDataMap;
    protected Map<Long, WorkoutListData> mWorkoutListDataMap;

    /**
     * Color and sizes are read once by initConfig from resources; they stay 0 if the activity was
     * null.
     */
    private int groupContentColor;
    private int groupContentLeftPadding;
    private int flowItemHeight;


    public DisSearchConfigAdapter(DisSearchActivity activity) {
        mActivity = activity;
        initConfig();
    }

    public void initConfig() {
        if(mActivity == null){
            return;
        }
        groupContentColor = mActivity.getResources().getColor(ColorRes.groupContent);
        groupContentLeftPadding = (int) mActivity.getResources().getDimension(DimenRes.groupPaddingLeft);
        flowItemHeight = (int) mActivity.getResources().getDimension(DimenRes.flowItemHeight);

    }


    /**
     * Builds one tag view, a centered LinearLayout holding one TextView styled from the values
     * initConfig read, and returns it without attaching it.
     */
    public View addFlowItemView(Context context, ViewGroup parent, ConfigItem searchItemConfigVo) {
        LinearLayout view = new LinearLayout(context);
        view.setBackgroundResource(DrawableRes.flowItemBackground);
        view.setGravity(Gravity.CENTER);
        // The wrapper's height is the fixed flowItemHeight, while its width follows the text.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, flowItemHeight));


        TextView textView = new TextView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(DrawableRes.flowTextBackground);
        textView.setTextColor(groupContentColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenRes.flowTextSize));
        // Bold items use the default bold typeface, and the others use the shared FontHolder
        // typeface.
        if(searchItemConfigVo.isBold()){
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        else{
            textView.setTypeface(FontHolder.getInstance().getTypeface());
        }
        textView.setPadding(groupContentLeftPadding, 0, groupContentLeftPadding, 0);

        // Text comes from the workout name or the list name; an item that is neither shows no
        // text.
        if (searchItemConfigVo.isWorkout()) {
            textView.setText(searchItemConfigVo.getWorkout().getName());
        } else if (searchItemConfigVo.isWorkoutList()) {
            textView.setText(searchItemConfigVo.getWorkoutList().name);
        }
        view.addView(textView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchItemConfigVo == null) {
                    return;
                }

                // The tag is logged on every tap, before dispatch to the subclass's clickWorkout
                // or clickWorkoutList.
                ExploreAnalytics.logSearchClickTag(context, searchItemConfigVo.getTag());
                if (searchItemConfigVo.isWorkout()) {
                    clickWorkout(view.getContext(), searchItemConfigVo.getWorkout());
                } else if (searchItemConfigVo.isWorkoutList()) {
                    clickWorkoutList(view.getContext(), searchItemConfigVo.getWorkoutList());
                }
            }
        });
        return view;
    }

    /**
     * Closes the given activity; a null one is ignored.
     */
    public void back(Activity activity) {
        if(activity == null){
            return;
        }
        activity.finish();
    }

    public abstract void clickWorkout(Context context, WorkoutData workoutData);

    public abstract void clickWorkoutList(Context context, WorkoutListData workoutListData);

    public abstract ArrayList<ConfigGroup> getConfigGroupList(Context context);

    public Map<Long, WorkoutData> getWorkoutDataMap(Context context, Map<Long, WorkoutData> defaultDatas) {
        mWorkoutDataMap = ExploreDataLoader.getInstance().getWorkoutDataMap(context, defaultDatas);
        return mWorkoutDataMap;
    }

    public Map<Long, WorkoutListData> getWorkoutListDataMap(Context context, Map<Long, WorkoutListData> defaultDatas) {
        // Passes the workout map loaded earlier, which is still null if getWorkoutDataMap was
        // never called.
        mWorkoutListDataMap = ExploreDataLoader.getInstance().getWorkoutListDataMap(context, mWorkoutDataMap, defaultDatas);
        return mWorkoutListDataMap;
    }

    /**
     * Returns every workout, then every workout list, whose name contains the query ignoring case,
     * in map iteration order, each with its title highlighted in matchcolor.
     */
    public List<SearchResultVo> search(int matchcolor, String query) {
        List<SearchResultVo> results = new ArrayList<>();
        try {
            // the query is matched literally, not as a regular expression
            Pattern p = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE);
            if(mWorkoutDataMap != null){
                for(Map.Entry<Long,WorkoutData> entry: mWorkoutDataMap.entrySet()){
                    Matcher m = p.matcher(entry.getValue().getName());
                    if(m.find()){
                        SpannableString spannableString = getSpannableStringForSearchValue(query , entry.getValue().getName(),matchcolor);
                        results.add(new SearchResultVo(spannableString, entry.getValue()));
                    }
                }
            }
            if(mWorkoutListDataMap != null){
                for(Map.Entry<Long, WorkoutListData> entry: mWorkoutListDataMap.entrySet()){
                    Matcher m = p.matcher(entry.getValue().name);
                    if(m.find()){
                        SpannableString spannableString = getSpannableStringForSearchValue(query, entry.getValue().name,matchcolor);
                        results.add(new SearchResultVo(spannableString, entry.getValue()));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the search, but the results collected so far are still returned.
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Pairs the highlighted title with the matched item, which is either a WorkoutData or a
     * WorkoutListData.
     */
    public static class SearchResultVo {
        public SpannableString titleString;
        public Object item;
        public SearchResultVo(SpannableString spannableString , Object item){
            this.titleString = spannableString;
            this.item = item;
        }
    }


    /**
     * Highlights the first case-insensitive occurrence of match in title; for example, match "ab"
     * in "Cab" gives index 1, so the color and bold spans run from 1 to 3.
     */
    public SpannableString getSpannableStringForSearchValue(String match , String title,int matchcolor ){
        SpannableString spannableString = new SpannableString(title);
        try {
            // Lowercasing both strings mirrors the case-insensitive matching in search; if no
            // match is found the index is -1, setSpan throws, and the empty catch returns the
            // title unstyled.
            int index = title.toLowerCase().indexOf(match.toLowerCase());
            spannableString.setSpan(new ForegroundColorSpan(matchcolor), index, index+match.length() , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), index, index + match.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
        }
        return spannableString;
    }

}
