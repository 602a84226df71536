/*
 * Hosts self-promotion content supplied through SelfSpreadAds: the value object takes the ads'
 * NativeConfigListener, and onCreateView attaches it to a container in the inflated layout. The
 * header and container stay hidden until the container has at least one child; checkShowSelfSpread
 * tests this and, while the container is empty, reposts itself through mHandler every second.
 * Lifecycle calls steer that polling: onStart and onUpdateView check again, onStop and
 * onRecycledView cancel the pending check, and onDistory drops everything queued on the handler.
 */
package com.cylalor.explore.module;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.SelfSpreadAds;

import ce.ExploreHelper;
import ce.ModuleText;

import de.DimenUtil;
import de.ExploreTracker;
import de.LocaleHelper;
import de.LogHelper;
import de.GradientUtils;

import fe.BaseModuleVo;

import org.json.JSONException;
import org.json.JSONObject;

import wd.IdRes;
import wd.LayoutRes;
import wd.ResStringIds;

import xd.ClickEventFactory;

/**
 * 自推广模块
 *
 * @see #initData(SelfSpreadModuleVo)
 */
public final class SelfSpreadModule  extends ExploreModuleBase<SelfSpreadModule.SelfSpreadModuleVo>{
  public static final int TYPE = 5;
  private SelfSpreadModuleVo baseVo;
  private TextView head;
  private RelativeLayout explore_selfspread_rl;
  /**
   * Message code for the delayed recheck of the container.
   */
  private static final int HANDLER_UPDATEADS = 1;  //更新SelfSpread

   /**
    * Built without a Looper argument, so messages are handled on the thread that constructs the
    * module.
    */
   private Handler mHandler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case HANDLER_UPDATEADS:
          checkShowSelfSpread();
          break;
        default:
          break;
      }
    }
  };

  public SelfSpreadModule(Activity activity) {
    super(activity);
  }

  /**
   * Removes any queued check first, so at most one recheck is pending however often this runs.
   * With children present both views are shown and polling stops; with none both are GONE and
   * another check is posted 1000 ms later, repeating until content arrives or the message is
   * removed.
   */
  private void checkShowSelfSpread() {
    LogHelper.log("checkShowAds");
    if (null != mHandler) {
      mHandler.removeMessages(HANDLER_UPDATEADS);
    }
    // Before onCreateView has found the views there is nothing to toggle, and no recheck is
    // queued.
    if (null == head || null == explore_selfspread_rl) return;

    if (explore_selfspread_rl.getChildCount() > 0) {
      LogHelper.log("checkShowAds:Visible");
      head.setVisibility(View.VISIBLE);
      explore_selfspread_rl.setVisibility(View.VISIBLE);
    } else {
      LogHelper.log("checkShowAds:Gone");
      head.setVisibility(View.GONE);
      explore_selfspread_rl.setVisibility(View.GONE);
      if (null != mHandler) {
        mHandler.sendEmptyMessageDelayed(HANDLER_UPDATEADS, 1000);
      }
    }
  }

  @Override
  public int getModuleType() {
    return TYPE;
  }

  /**
   * 初始化具体的数据
   */
  @Override
  public void initData(SelfSpreadModuleVo baseVo) {
    this.baseVo = baseVo;

  }

  /**
   * 生成ContentView，
   * 到此，一个具体的模块已经完成了
   */

  @Override
  public View onCreateView(ViewGroup parent) {
    // Only the value object and an activity are required here; no item data is checked.
    if (baseVo == null || mActivity == null) return null;

    ExploreTracker.reportModuleShow(mActivity, baseVo.moduleId);
    // The single item show uses position 0 and -1 for action id and extra, since this module has
    // no click event.
    ExploreTracker.reportItemShow(mActivity, baseVo.moduleId, 0, -1, -1);

    int layoutId = LayoutRes.SELFSPREAD;
    if (LocaleHelper.getInstance().isRtl(mActivity)) {
      layoutId = LayoutRes.SELFSPREAD_RTL;
    }
    View itemView =
        (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    head = itemView.findViewById(IdRes.EXPLORE_SELFSPREAD_HEAD);
    explore_selfspread_rl = itemView.findViewById(IdRes.EXPLORE_SELFSPREAD_RL);

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    int leftRightMargin = ExploreHelper.getConfig().sideMargin;

    if (LocaleHelper.getInstance().isRtl(mActivity)) {
      params.rightMargin = DimenUtil.dpToPx(mActivity, leftRightMargin);
    } else {
      params.leftMargin = DimenUtil.dpToPx(mActivity, leftRightMargin);
    }
    params.bottomMargin = DimenUtil.dpToPx(mActivity, baseVo.marginBottom);
    explore_selfspread_rl.setLayoutParams(params);
    // A missing title is replaced and an empty one is refilled, both from the default module name
    // string.
    if (baseVo.moduleName == null) {
      baseVo.moduleName =
          new ModuleText(mActivity.getString(ResStringIds.DEFAULT_MODULE_NAME));
    }
    if (TextUtils.isEmpty(baseVo.moduleName.text)) {
      baseVo.moduleName.text =
          mActivity.getString(ResStringIds.DEFAULT_MODULE_NAME);
    }

    // The listener receives the container view that checkShowSelfSpread later inspects for
    // children.
    if (baseVo.selfSpreadNativeConfigListener != null) {
      baseVo.selfSpreadNativeConfigListener.attach(explore_selfspread_rl);
    }

    // Runs once right away so the header is hidden and polling starts while the container is still
    // empty.
    checkShowSelfSpread();
    return itemView;
  }

  /**
   * Clears every message and callback on the handler, so no recheck runs after destruction.
   */
  @Override public void onDistory() {
    LogHelper.log("onDistory");
    super.onDistory();
    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
    }
  }

  /**
   * Cancels the pending recheck when the view is recycled; a later onUpdateView or onStart starts
   * it again.
   */
  @Override public void onRecycledView() {
    LogHelper.log("onRecycledView");
    super.onRecycledView();
    if (mHandler != null) {
      mHandler.removeMessages(HANDLER_UPDATEADS);
    }
  }

  /**
   * Restarts the check that onStop cancelled.
   */
  @Override public void onStart() {
    super.onStart();

    checkShowSelfSpread();
  }

  @Override public void onStop() {
    super.onStop();
    if (mHandler != null) {
      mHandler.removeMessages(HANDLER_UPDATEADS);
    }
  }

  @Override public void onUpdateView() {
    LogHelper.log("onUpdateView");
    super.onUpdateView();
    checkShowSelfSpread();
  }
  /**
   * Value object whose extra argument is the SelfSpreadAds instance that supplies the native
   * listener.
   */
  public static class SelfSpreadModuleVo extends BaseModuleVo<SelfSpreadAds> {
    public int moduleId;
    private ModuleText moduleName;
    private int marginBottom = 0;
    private SelfSpreadAds.NativeConfigListener selfSpreadNativeConfigListener;

    @Override public int getModuleType() {
      return TYPE;
    }

    /**
     * Fails only when the ads object or its listener is missing; a JSON error while reading
     * data.modname is logged and the module is still accepted, leaving moduleName null for
     * onCreateView to fill with the default.
     */
    @Override
    public boolean init(int moduleId, JSONObject baseJd, ClickEventFactory eventFactory,
        SelfSpreadAds selfSpreadAds) {
      if (null == selfSpreadAds) {
        return false;
      }
      this.moduleId = moduleId;
      marginBottom = GradientUtils.parseMarginBottom(baseJd);
      selfSpreadNativeConfigListener = selfSpreadAds.getNativeConfigListener();
      if (null == selfSpreadNativeConfigListener) {
        return false;
      }
      try {
        JSONObject dataJo = baseJd.getJSONObject("data");
        JSONObject modnameJo = dataJo.getJSONObject("modname");
        moduleName = ExploreHelper.parseText(modnameJo);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return true;
    }
  }
}
