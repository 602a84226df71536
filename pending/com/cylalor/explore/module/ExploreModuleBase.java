/*
 * Abstract base for one module of an explore feed, parameterised by the value-object type it
 * displays. A subclass receives its data through initData, builds its view in onCreateView and
 * reports its type id through getModuleType. The base wraps that view in a single cached
 * ViewHolder, or in a hidden placeholder when the subclass returns no view. onBindViewHolder
 * redirects to onUpdateView, and the lifecycle hooks do nothing unless overridden.
 */
package com.cylalor.explore.module;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import fe.BaseModuleVo;

import wd.ExploreAdapter.ViewHolder;

public abstract class ExploreModuleBase<E extends BaseModuleVo> {

    public static final int TYPE_BIGCARD_TOP_MODULE = 1;
    public static final int TYPE_TIPS_CARD_MODULE = 2;
    public static final int TYPE_PAGE_LIST_MODULE = 3;
    public static final int TYPE_ADS_CARD_MODULE = 4;
    public static final int TYPE_SELF_SPREAD_MODULE = 5;
    public static final int TYPE_MY_TRAINING_MODULE = 6;
    public static final int TYPE_SELECT_HLIST_MODULE = 8;
    public static final int TYPE_HORIZONTAL_LIST_MODULE = 9;
    public static final int TYPE_BIGCARD_BOTTOM_MODULE = 10;
    public static final int TYPE_BIGCARD_CENTER_MODULE = 11;
    public static final int TYPE_DOUBLECARD_LIST_MODULE = 12;
    public static final int TYPE_ITEM_LIST_MODULE = 13;
    public static final int TYPE_SIMPLE_CARD_MODULE = 14;
    public static final int TYPE_GRIDCARD_LIST_MODULE = 15;
    public static final int TYPE_TIPS_LIST_MODULE = 16;
    public static final int TYPE_HORIZONTAL_LIST_WITH_SUBLIST_MODULE = 18;
    public int moduleType = 0;
    public Activity mActivity;

    public ExploreModuleBase(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public abstract void initData(E ea);
    public abstract View onCreateView(ViewGroup parent);

    public void updateDate(E ea) {

    }

    public abstract int getModuleType();

    public void onUpdateView() {

    }

    /**
     * The holder argument is not used; binding always goes through onUpdateView, so subclasses
     * refresh their own cached views there.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        onUpdateView();
    }

    private ViewHolder mViewHolder;

    /**
     * Lazily creates the holder on the first call and returns the same instance afterwards, so
     * onCreateView runs at most once per module and the parent passed on later calls is ignored.
     */
    public ViewHolder getViewHolder(ViewGroup parent) {
        if (mViewHolder == null) {
            mViewHolder = onCreateViewHolder(parent);
        }
        return mViewHolder;
    }

    private ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = onCreateView(parent);
        if (v == null) {
            // a module without a view still needs a holder, so use a hidden placeholder
            View emptyView = new View(parent.getContext());
            emptyView.setVisibility(View.GONE);
            return new ViewHolder(emptyView);
        } else {
            return new ViewHolder(v);
        }
    }
    public void onResume() {

    }

    public void onStop() {

    }

    public void onStart() {

    }

    public void onPause() {

    }

    public void onRecycledView() {

    }

    /**
     * After the activity reference is cleared, a subclass that checks mActivity, such as
     * GridCardListModule, returns no view from onCreateView.
     */
    public void onDistory() {
        mActivity = null;
    }
}
