/*
 * Defines the common lifecycle of an explore-screen module. A subclass receives its data through
 * initData and builds its view in onCreateView. getViewHolder calls onCreateView only once and
 * wraps the result in a cached ContentHolder. Lifecycle hooks are empty defaults, and onDistory
 * drops the activity reference.
 */
package com.google.gson.avo.module;

import vo.ModuleVoBase;

import WorkoutCatalog.ExploreAdapter.ContentHolder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ExploreModuleBase<E extends ModuleVoBase> {
    public final static int TYPE_BIGCARD_TOP_MODULE = 1;
    public final static int TYPE_TIPS_CARD_MODULE = 2;
    public final static int TYPE_PAGE_LIST_MODULE = 3;
    public final static int TYPE_ADS_CARD_MODULE = 4;
    public final static int TYPE_SELF_SPREAD_MODULE = 5;
    public final static int TYPE_MY_TRAINING_MODULE = 6;
    public final static int TYPE_SELECT_HLIST_MODULE = 8;
    public final static int TYPE_HORIZONTAL_LIST_MODULE = 9;
    public final static int TYPE_BIGCARD_BOTTOM_MODULE = 10;
    public final static int TYPE_BIGCARD_CENTER_MODULE = 11;
    public final static int TYPE_DOUBLECARD_LIST_MODULE = 12;
    public final static int TYPE_ITEM_LIST_MODULE = 13;
    public final static int TYPE_SIMPLE_CARD_MODULE = 14;
    public final static int TYPE_GRIDCARD_LIST_MODULE = 15;
    public final static int TYPE_TIPS_LIST_MODULE = 16;
    public final static int TYPE_HORIZONTAL_LIST_WITH_SUBLIST_MODULE = 18;

    public int moduleType = 0;
    /**
     * Created on the first getViewHolder call and returned unchanged afterwards, so one module
     * instance yields one holder.
     */
    private ContentHolder mViewHolder;
    public Activity mActivity;

    public abstract int getModuleType();
    public abstract void initData(E vo);
    public void updateDate(E vo){

    }

    public ExploreModuleBase(Activity activity){
        this.mActivity = activity;
    }

    /**
     * The parent is used only on the first call; later calls return the cached holder whatever
     * parent is passed.
     */
    public ContentHolder getViewHolder(ViewGroup parent){
        if(mViewHolder == null){
            mViewHolder = onCreateViewHolder(parent);
        }
        return mViewHolder;
    }
    private ContentHolder onCreateViewHolder(ViewGroup parent){
        View view = onCreateView(parent);
        // A null view means nothing to show; the GONE placeholder still gives a valid holder that
        // takes no layout space.
        if(view == null){
            View h = new View(parent.getContext());
            h.setVisibility(View.GONE);
            return new ContentHolder(h);
        }
        return new ContentHolder(view);
    }


    public abstract View onCreateView(ViewGroup parent);
    public void onUpdateView(){

    }
    /**
     * The holder argument is ignored, because the module already owns its view; binding just
     * refreshes it through onUpdateView.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        onUpdateView();
    }
    public void onRecycledView(){

    }

    public void onStart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    /**
     * GridCardListModule.onCreateView returns null once mActivity is null, so later holder
     * creation falls back to the hidden placeholder.
     */
    public void onDistory(){
        mActivity = null;
    }
}
