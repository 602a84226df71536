/*
 * Turns a JSON card description into a ModuleVo and renders it as one clickable card with a cover,
 * an optional icon, a title and short text. ModuleVo.init fills the fields and returns false when
 * the card has nothing to draw: no cover image and no icon with both an image and a gradient in
 * bgwithicon mode, or no valid cover otherwise. The module receives an accepted vo through
 * initData, which must come before onCreateView, since onCreateView returns null without it.
 * onCreateView reports the show, inflates an RTL or LTR layout, binds the texts, picks cover or
 * icon drawing and attaches a click handler.
 */
package com.cylalor.explore.module;

import android.app.Activity;
import android.text.TextUtils;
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

// 中间图标，标题和副标题
public final class BigCardCenterModule extends ExploreModuleBase<BigCardCenterModule.ModuleVo> {
  /**
   * Type id 11, returned by both getModuleType overrides in this file.
   */
  public static final int TYPE = 11;
  @Override public int getModuleType(){
    return TYPE;
  }

  public static class ModuleVo extends BaseModuleVo {
    @Override public int getModuleType() {return TYPE;}

    public CoverStyle coverStyle;
    public ModuleText title;
    public ModuleText modName;
    /**
     * Stays -1 when style.cardheight is absent, and is passed unchanged to
     * GradientUtils.setupCover.
     */
    public int cardHeight = -1;
    public int marginBottom = 0;
    public ModuleText modContent;
    public ClickEvent event;
    public IconStyle iconStyle;
    public ModuleText shortcontent;
    public int moduleId;
    /**
     * Package-private; only a bgwithicon value of exactly 1 sets it, so 0, 2 or a missing key all
     * leave icon mode off.
     */
    boolean isBgWithIcon = false;

    /**
     * Returns true only after the drawability check passes; any JSONException, such as a missing
     * "data" object, prints and returns false, with the fields parsed before the throw left set on
     * this vo.
     */
    @Override public boolean init(int moduleId, JSONObject obj,
                                  ClickEventFactory factory, Object param) {
      if (obj == null) return false;

      this.moduleId = moduleId;
      try {
        this.marginBottom = GradientUtils.parseMarginBottom(obj);
        if (obj.has("style")) {
          JSONObject style = obj.getJSONObject("style");
          // The current -1 is the optInt fallback, so a non-numeric cardheight keeps the default.
          if (style.has("cardheight")) this.cardHeight = style.optInt("cardheight", cardHeight);
        }
        if(obj.has("bgwithicon")){
          this.isBgWithIcon =  obj.optInt("bgwithicon", 0)==1;
        }

        // getJSONObject throws when "data" is missing, so the card is rejected through the catch
        // below.
        JSONObject data = obj.getJSONObject("data");
        if(data.has("name")){
          title = ExploreHelper.parseTitle(data.getJSONObject("name"));
        }
        if(data.has("modname")){
          this.modName = ExploreHelper.parseModName(data.getJSONObject("modname"));
        }
        if(data.has("modcontent")){
          this.modContent = ExploreHelper.parseModContent(data.getJSONObject("modcontent"));
        }

        if(data.has("shortcontent")){
          this.shortcontent = ExploreHelper.parseShortContent(data.getJSONObject("shortcontent"));
        }
        if(data.has("coverimage")){
          this.coverStyle = ExploreHelper.parseCoverStyle(data.getJSONObject("coverimage"));
        }
        if(data.has("icon")){
          this.iconStyle = ExploreHelper.parseIconStyle(data.getJSONObject("icon"));
        }
        // Example: in icon mode, a cover with an empty image and an icon with an image but a null
        // gradient gives false; a cover with a non-empty image passes whatever the icon holds.
        if(isBgWithIcon){
          if(coverStyle ==null ||TextUtils.isEmpty(coverStyle.image)){
            if(iconStyle ==null||TextUtils.isEmpty(iconStyle.image)||iconStyle.gradient==null){
              return false;
            }
          }
        }else{
          if(coverStyle==null||!coverStyle.isValid()) return false;
        }

        // Parsed only after validation, so a rejected card never reaches the factory.
        if(obj.has("clickevent")){
          this.event = factory.create(obj.getJSONObject("clickevent"));
        }

        return true;
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return false;
    }
  }

  private ModuleVo baseVo;

  public BigCardCenterModule(Activity activity) {
    super(activity);
  }

  @Override public void initData(ModuleVo data) {
    this.baseVo = data;
  }

  @Override public View onCreateView(ViewGroup parent) {
    if(parent==null||mActivity ==null||baseVo==null) return null;
    ExploreTracker.trackModuleShow(mActivity, baseVo.moduleId);
    // Item index is 0 for the single card; id and subId are reported as -1 when there is no click
    // event.
    ExploreTracker.trackItemShow(mActivity, baseVo.moduleId, 0, baseVo.event==null?-1:baseVo.event.getId(), baseVo.event!=null?baseVo.event.getSubId():-1);
    int layoutID;
    // Both layouts must contain every id looked up below.
    if(LocaleHelper.getInstance().isRtl(mActivity)){
      layoutID = LayoutRes.bigCardCenterRtlLayout;
    }else{
      layoutID = LayoutRes.bigCardCenterLayout;
    }
    View view = LayoutInflater.from(parent.getContext()).inflate(layoutID, parent, false);
    CoverView cardCover = view.findViewById(IdRes.cardCover);
    TextView title = view.findViewById(IdRes.titleText);
    TextView shortContnet = view.findViewById(IdRes.shortContent);
    IconView  iconView = view.findViewById(IdRes.iconImage);
    GradientUtils.setupCover(mActivity, cardCover, baseVo.cardHeight,false, baseVo.marginBottom);
    GradientUtils.bindTexts(view,baseVo.modName, baseVo.modContent);

    // Title is optional in init, so it is only applied when "name" was present.
    if(baseVo.title!=null){
      baseVo.title.applyTo(title);
    }

    // Hidden both when short content is absent and when applyTo reports that nothing was applied.
    if(baseVo.shortcontent==null||!baseVo.shortcontent.applyTo(shortContnet)){
      shortContnet.setVisibility(View.GONE);
    }else{
      shortContnet.setVisibility(View.VISIBLE);
    }

    boolean isBgWithIcon = baseVo.isBgWithIcon;
    CoverStyle coverStyle = baseVo.coverStyle;
    // Cover image wins over the icon; the icon path applies the cover style only when a cover
    // object exists.
    if(isBgWithIcon){
      if(coverStyle!=null&&!TextUtils.isEmpty(coverStyle.image)){
        baseVo.coverStyle.applyTo(cardCover);
        iconView.setVisibility(View.GONE);
      }else if(baseVo.iconStyle!=null&&!TextUtils.isEmpty(baseVo.iconStyle.image)){
        // For a vo accepted by init, a cover without an image means the icon has a gradient, so
        // this branch is the one reached; the gradient is drawn on the cover view and the icon
        // shown on top.
        if(baseVo.iconStyle.gradient!=null){
          if(baseVo.coverStyle!=null){
            baseVo.coverStyle.applyTo(cardCover);
          }
          iconView.setShowShadow(baseVo.iconStyle.showShadow);
          iconView.setImage(baseVo.iconStyle.image);
          // A circular icon uses the maximum radius, and only a non-circular one gets its dp
          // radius converted to pixels.
          iconView.setMaxRadius(baseVo.iconStyle.circle);
          if(!baseVo.iconStyle.circle){
            iconView.setRadius(DimenUtil.dpToPx(mActivity, baseVo.iconStyle.radius));
          }
          iconView.setBackgroundColor(0xffffff);
          cardCover.setGradient(baseVo.iconStyle.gradient);
          iconView.setVisibility(View.VISIBLE);
        }
      }
    }else{
      if(coverStyle!=null){
        coverStyle.applyTo(cardCover);
      }
      // Outside icon mode, the icon shows only when applyTo returns true.
      if(baseVo.iconStyle==null ||!baseVo.iconStyle.applyTo(iconView)){
        iconView.setVisibility(View.GONE);
      }else {
        iconView.setVisibility(View.VISIBLE);
      }
    }

    // baseVo is read at click time, so a later initData changes what an existing view does on
    // click.
    view.setOnClickListener(new NoDoubleClickListener() {
      @Override public void onNoDoubleClick(View view) {
        if(baseVo==null){
          return;
        }
        if(baseVo.event==null) return;
        // Nothing is tracked for a card without an event; otherwise the module click, item click
        // at index 0, sendClick and execute run in this order.
        ExploreTracker.trackModuleClick(mActivity, baseVo.moduleId);
        ExploreTracker.trackItemClick(BigCardCenterModule.this.mActivity, BigCardCenterModule.this.baseVo.moduleId, 0, BigCardCenterModule.this.baseVo.event.getId(), BigCardCenterModule.this.baseVo.event.getSubId());
        baseVo.event.sendClick(BigCardCenterModule.this.baseVo.moduleId, 0);
        baseVo.event.execute();
      }
    });
    return view;
  }}
