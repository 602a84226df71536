/*
 * Parses a JSON card description into a BigCardTopModuleVo and renders it as one clickable card
 * that puts the icon at the top. init fills the header texts, title, short content, icon, cover
 * and click event, and rejects cards that have no drawable cover, or no icon with an image and a
 * gradient when bgwithicon is 1. initData stores the vo, and onCreateView needs it, returning null
 * otherwise. onCreateView reports the show, chooses an RTL or LTR layout, binds text and images,
 * and wires a click that tracks and then runs the event.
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

// 顶部图标，标题和副标题
public final class BigCardTopModule extends ExploreModuleBase<BigCardTopModule.BigCardTopModuleVo> {
  /**
   * Returns TYPE, which is 1, the same value the vo reports.
   */
  @Override public int getModuleType(){
    return TYPE;
  }

  public static class BigCardTopModuleVo extends BaseModuleVo {
    @Override public int getModuleType() {return TYPE;}

    /**
     * Any JSONException, such as a missing "data" key, is printed and returns false; fields parsed
     * before the throw stay on this vo.
     */
    @Override public boolean init(int moduleId, JSONObject obj,
                                  ClickEventFactory factory, Object param) {
      if (obj == null) return false;
      this.moduleId = moduleId;
      try {
        this.marginBottom = GradientUtils.parseMarginBottom(obj);
        if (obj.has("style")) {
          JSONObject style = obj.getJSONObject("style");
          // optInt falls back to the current -1, so a missing or non-numeric cardheight keeps the
          // default.
          if (style.has("cardheight")) this.cardHeight = style.optInt("cardheight", cardHeight);
        }
        if(obj.has("bgwithicon")){
          // Only the exact value 1 turns icon mode on.
          this.isBgWithIcon =  obj.optInt("bgwithicon", 0)==1;
        }

        JSONObject data = obj.getJSONObject("data");
        if(data.has("modname")){
          this.modName = ExploreHelper.parseModName(data.getJSONObject("modname"));
        }
        if(data.has("modcontent")){
          this.modContent = ExploreHelper.parseModContent(data.getJSONObject("modcontent"));
        }
        if(data.has("name")){
          title = ExploreHelper.parseTitle(data.getJSONObject("name"));
        }

        if(data.has("shortcontent")){
          this.shortcontent = ExploreHelper.parseShortContent(data.getJSONObject("shortcontent"));
        }


        if(data.has("icon")){
          this.iconStyle = ExploreHelper.parseIconStyle(data.getJSONObject("icon"));
        }

        if(data.has("coverimage")){
          this.coverStyle = ExploreHelper.parseCoverStyle(data.getJSONObject("coverimage"));
        }

        // Example: with icon mode on and no cover image, an icon whose gradient is null rejects
        // the card. Without icon mode, only coverStyle.isValid decides.
        if(isBgWithIcon){
          if(coverStyle ==null ||TextUtils.isEmpty(coverStyle.image)){
            if(iconStyle ==null||TextUtils.isEmpty(iconStyle.image)||iconStyle.gradient==null){
              return false;
            }
          }
        }else{
          if(coverStyle==null||!coverStyle.isValid()) return false;
        }

        if(obj.has("clickevent")){
          // The click event is optional and created only for cards that passed validation.
          this.event = factory.create(obj.getJSONObject("clickevent"));
        }
        return true;
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return false;
    }

    public CoverStyle coverStyle;
    /**
     * -1 means no cardheight was given; GradientUtils.setupCover receives it as is.
     */
    public int cardHeight = -1;
    public int marginBottom = 0;
    public ModuleText modContent;
    public ModuleText modName;
    public ClickEvent event;
    public IconStyle iconStyle;
    public ModuleText title;
    public ModuleText shortcontent;
    public int moduleId;
    /**
     * Package-private and set only by init.
     */
    boolean isBgWithIcon = false;
  }

  private BigCardTopModuleVo baseVo;
  public static final int TYPE = 1;

  public BigCardTopModule(Activity activity) {
    super(activity);
  }

  @Override public void initData(BigCardTopModuleVo data) {
    this.baseVo = data;
  }

  @Override public View onCreateView(ViewGroup parent) {
    // Returns null when initData was not called with a vo.
    if(parent==null||mActivity ==null||baseVo==null) return null;
    ExploreTracker.trackModuleShow(mActivity, baseVo.moduleId);
    // Reports index 0 and -1 for id and subId when the card has no event.
    ExploreTracker.trackItemShow(mActivity, baseVo.moduleId, 0, baseVo.event ==null?-1:baseVo.event.getId(), baseVo.event!=null?baseVo.event.getSubId():-1);

    int layoutID;
    // The mirrored layout must carry the same ids as the default one.
    if(LocaleHelper.getInstance().isRtl(mActivity)){
      layoutID = LayoutRes.bigCardTopRtlLayout;
    }else{
      layoutID = LayoutRes.bigCardTopLayout;
    }
    View view = LayoutInflater.from(parent.getContext()).inflate(layoutID, parent, false);
    CoverView cardCover = view.findViewById(IdRes.cardCover);
    TextView title = view.findViewById(IdRes.titleText);

    TextView shortContnet = view.findViewById(IdRes.shortContent);
    IconView  iconView = view.findViewById(IdRes.iconImage);
    GradientUtils.setupCover(mActivity, cardCover, baseVo.cardHeight,false, baseVo.marginBottom);
    GradientUtils.bindTexts(view,baseVo.modName, baseVo.modContent);
    // Title is optional; a card without "name" leaves the title view as inflated.
    if(baseVo.title!=null) baseVo.title.applyTo(title);

    // The short text view is hidden both when no short content was parsed and when applyTo returns
    // false.
    if(baseVo.shortcontent==null||!baseVo.shortcontent.applyTo(shortContnet)){
      shortContnet.setVisibility(View.GONE);
    }else{
      shortContnet.setVisibility(View.VISIBLE);
    }

    boolean isBgWithIcon = baseVo.isBgWithIcon;
    CoverStyle coverStyle = baseVo.coverStyle;
    // Icon-mode drawing uses the icon when the cover has no image and the icon has an image
    // and a gradient.
    if(isBgWithIcon){
      if(coverStyle!=null&&!TextUtils.isEmpty(coverStyle.image)){
        baseVo.coverStyle.applyTo(cardCover);
        iconView.setVisibility(View.GONE);
      }else if(baseVo.iconStyle!=null&&!TextUtils.isEmpty(baseVo.iconStyle.image)){
        // init already required a gradient when the cover lacks an image, so accepted cards reach
        // this block; the gradient goes on the cover view.
        if(baseVo.iconStyle.gradient!=null){
          if(coverStyle!=null) coverStyle.applyTo(cardCover);
          iconView.setShowShadow(baseVo.iconStyle.showShadow);
          iconView.setImage(baseVo.iconStyle.image);
          iconView.setMaxRadius(baseVo.iconStyle.circle);
          // The dp radius is converted to pixels only for non-circular icons, while circular ones
          // use the maximum radius.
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
      // Outside icon mode the cover is applied when present, and the icon is visible only if
      // applyTo succeeds.
      if(baseVo.iconStyle==null ||!baseVo.iconStyle.applyTo(iconView)){
        iconView.setVisibility(View.GONE);
      }else {
        iconView.setVisibility(View.VISIBLE);
      }
    }

    // The listener reads baseVo when clicked, not when created.
    view.setOnClickListener(new NoDoubleClickListener() {
      @Override public void onNoDoubleClick(View view) {
        if(baseVo==null){
          return;
        }
        if(baseVo.event==null) return;
        // Cards without an event return before tracking; otherwise tracking runs before sendClick
        // and execute.
        ExploreTracker.trackModuleClick(mActivity, baseVo.moduleId);
        ExploreTracker.trackItemClick(BigCardTopModule.this.mActivity, BigCardTopModule.this.baseVo.moduleId, 0, BigCardTopModule.this.baseVo.event.getId(), BigCardTopModule.this.baseVo.event.getSubId());
        baseVo.event.sendClick(BigCardTopModule.this.baseVo.moduleId, 0);
        baseVo.event.execute();
      }
    });
    return view;
  }
}
