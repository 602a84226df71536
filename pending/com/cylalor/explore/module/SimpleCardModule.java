/*
 * Shows one tappable card: a cover sized to a card height, an optional title, an optional icon and
 * the module header texts. SimpleCardModuleVo.init reads style, data and clickevent from the
 * server JSON and rejects the module unless a valid cover style was parsed; initData stores the
 * result and onCreateView builds and binds the view. A tap reports the click, tracks it and
 * executes the event, and does nothing when no event was parsed.
 */
package com.cylalor.explore.module;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ce.CoverStyle;
import ce.ExploreHelper;
import ce.IconStyle;
import ce.ModuleText;

import com.cylalor.explore.view.CoverView;
import com.cylalor.explore.view.IconView;

import de.DimenUtil;
import de.ExploreTracker;
import de.LocaleHelper;
import de.NoDoubleClickListener;
import de.GradientUtils;

import fe.BaseModuleVo;

import org.json.JSONException;
import org.json.JSONObject;

import wd.IdRes;
import wd.LayoutRes;

import xd.ClickEvent;
import xd.ClickEventFactory;

/**
 * 卡片模块
 * @see #initData(SimpleCardModuleVo)
 */
public final class SimpleCardModule extends ExploreModuleBase<SimpleCardModule.SimpleCardModuleVo>{
  /**
   * Type id returned by getModuleType on both the module and SimpleCardModuleVo.
   */
  public static final int TYPE = 14;
  private SimpleCardModuleVo baseVo;

  public SimpleCardModule(Activity activity) {
    super(activity);
  }

  /**
   * 模块布局样式类型, 必须是唯一值
   */
  @Override public int getModuleType() {
    return TYPE;
  }

  /**
   * 初始化具体的数据
   */
  @Override
  public void initData(SimpleCardModuleVo moduleVo) {
    this.baseVo = moduleVo;
  }

  /**
   * 生成ContentView，并设置onClick等事件，
   * 到此，一个具体的模块已经完成了
   */
  @Override public View onCreateView(ViewGroup parent) {
    // Returns null instead of a view when there is no parent, activity or data.
    if (parent == null || mActivity == null || baseVo == null) return null;

    ExploreTracker.reportModuleShow(mActivity, baseVo.moduleId);
    // The card counts as a single item at position 0; -1 fills action id and extra when it has no
    // event.
    ExploreTracker.reportItemShow(mActivity, baseVo.moduleId, 0,
        baseVo.event == null ? -1L : baseVo.event.getActionId(),
        baseVo.event == null ? -1L : baseVo.event.getExtra());

    int layoutId = LayoutRes.SIMPLE_CARD;
    if (LocaleHelper.getInstance().isRtl(mActivity)) {
      layoutId = LayoutRes.SIMPLE_CARD_RTL;
    }

    View itemView =
        LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    final CoverView coverView = itemView.findViewById(IdRes.EXPLORE_COVER);
    final TextView titleView = itemView.findViewById(IdRes.EXPLORE_TITLE);
    final IconView icon_iv = itemView.findViewById(IdRes.EXPLORE_ICON);

    // Card height and bottom margin come from init; the 88 default applies when style.cardheight
    // is absent.
    GradientUtils.applyCardLayout(mActivity, coverView, baseVo.cardHeight, false, baseVo.marginBottom);
    GradientUtils.bindModuleText(itemView, baseVo.modName, baseVo.modContent);
    // The title shows only when a name was parsed and applyTo reports success; otherwise it is
    // GONE and takes no space.
    if (baseVo.name != null && baseVo.name.applyTo(titleView)) {
      titleView.setVisibility(View.VISIBLE);
    } else {
      titleView.setVisibility(View.GONE);
    }
    // Same rule as the title: the icon shows only after a successful applyTo, with its background
    // cleared to transparent.
    if (baseVo.iconStyle != null && baseVo.iconStyle.applyTo(icon_iv)) {
      icon_iv.setVisibility(View.VISIBLE);
      icon_iv.setBackgroundColor(Color.TRANSPARENT);
      // The size change is deferred with post and skipped if the icon still has no layout params
      // when it runs. For example, icon.size of 32 sets both width and height to 32 dp in pixels;
      // without it the 24 default is used.
      icon_iv.post(new Runnable() {
        @Override public void run() {
          try {
            if (icon_iv == null) return;
            if (baseVo == null) return;
            ViewGroup.LayoutParams lp = icon_iv.getLayoutParams();
            if (lp == null) return;
            lp.width = lp.height = DimenUtil.dpToPx(mActivity, baseVo.iconSize);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
    } else {
      icon_iv.setVisibility(View.GONE);
    }
    if (baseVo.coverStyle != null) {
      baseVo.coverStyle.applyTo(coverView);
    }
    // The whole card is the click target, and cards without an event ignore taps.
    itemView.setOnClickListener(new NoDoubleClickListener() {
      @Override public void onNoDoubleClick(View v) {
        if (baseVo == null || baseVo.event == null) return;
        ExploreTracker.reportModuleClick(mActivity, baseVo.moduleId);
        ExploreTracker.reportItemClick(mActivity, baseVo.moduleId, 0,
            baseVo.event.getActionId(), baseVo.event.getExtra());
        baseVo.event.track(baseVo.moduleId, 0);
        baseVo.event.execute();
      }
    });

    return itemView;
  }

  /**
   * Parsed data for one card; fields keep their declared defaults when the JSON leaves them out.
   */
  public static class SimpleCardModuleVo extends BaseModuleVo {
    //模块ID
    public int moduleId;
    //模块的名字（最上面的bar，eg:New releases）
    public ModuleText modName;
    //模块的内容（最上面的bar，eg:New releases）
    public ModuleText modContent;
    //事件
    public ClickEvent event;
    // 卡片高度
    public int cardHeight = 88;

    public ModuleText name;// 名称
    /**
     * Icon edge length in dp, overwritten by icon.size when present.
     */
    public int iconSize = 24;
    public IconStyle iconStyle;
    public CoverStyle coverStyle;
    // 用于修改模块底部的margin以及行间的margin
    public int marginBottom = 0;

    /**
     * 模块布局样式类型, 必须是唯一值
     */
    @Override public int getModuleType() {
      return TYPE;
    }

    /**
     * @param moduleId 模块ID
     * @param baseJd 从服务器获取的json格式的数据
     * @param eventFactory 事件工厂，根据服务器数据，生成具体的事件类
     * @param ext 额外的参数，相关参数由接入模块方自己决定
     * @return 返回true或false，true表示初始化成功，false表示服务器解析的数据有问题，或者不能展示改模块
     */
    @Override public boolean init(int moduleId, JSONObject baseJd,
        ClickEventFactory eventFactory, Object ext) {
      if (baseJd == null) {
        return false;
      }

      this.moduleId = moduleId;
      try {
        // optInt with the current value as fallback means a non-numeric cardheight keeps 88
        // instead of failing the module.
        marginBottom = GradientUtils.parseMarginBottom(baseJd);
        // 判断style是否有配置数
        if (baseJd.has("style")) {
          JSONObject styleJo = baseJd.getJSONObject("style");
          if (styleJo.has("cardheight")) {
            cardHeight = styleJo.optInt("cardheight", cardHeight);
          }
        }
        // data is required; its absence throws and rejects the module.
        JSONObject dataJo = baseJd.getJSONObject("data");

        if (dataJo.has("modname")) {
          JSONObject modnameJo = dataJo.getJSONObject("modname");
          modName = ExploreHelper.parseTitle(modnameJo);
        }
        if (dataJo.has("modcontent")) {
          JSONObject contentJo = dataJo.getJSONObject("modcontent");
          modContent = ExploreHelper.parseContent(contentJo);
        }
        if (dataJo.has("name")) {
          JSONObject nameJo = dataJo.getJSONObject("name");
          name = ExploreHelper.parseName(nameJo);
        }
        if (dataJo.has("icon")) {
          JSONObject iconJO = dataJo.getJSONObject("icon");
          iconStyle = ExploreHelper.parseIconStyle(iconJO);
          // The size sits inside the icon object and is read even if parseIconStyle returns null.
          iconSize = iconJO.optInt("size", iconSize);
        }
        if (dataJo.has("coverimage")) {
          JSONObject imageJo = dataJo.getJSONObject("coverimage");
          coverStyle = ExploreHelper.parseCoverStyle(imageJo);
        }
        // A card without a valid cover is rejected even when title and icon parsed; this check
        // runs before clickevent is read.
        if (coverStyle == null || !coverStyle.isValid()){
          return false;
        }
        // 以下选填没有不会影响卡片显示
        if (baseJd.has("clickevent")) {
          // clickevent is read from the module root, not from data, and leaving it out does not
          // reject the card.
          event = eventFactory.create(baseJd.getJSONObject("clickevent"));
        }

      } catch (JSONException e) {
        e.printStackTrace();
        return false;
      }
      return true;
    }
  }
}
