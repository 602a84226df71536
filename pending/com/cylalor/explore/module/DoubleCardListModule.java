/*
 * Renders a module of titled background cards in a two-column grid under an optional module name
 * and content. ModuleVo.init reads "childs" and keeps only children whose cover passes isValid,
 * creating a click event for each kept child that has one. onCreateView binds the header texts,
 * sets up a non-scrolling RecyclerView with a two-column GridLayoutManager and the inner adapter,
 * and then sizes the list from its row count. The adapter binds each card's name and background,
 * reports an item show per bind and tracks clicks using the outer module's activity and moduleId.
 * initData must be called first, or onCreateView returns null.
 */
package com.cylalor.explore.module;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ce.CoverStyle;
import ce.ExploreHelper;
import ce.ModuleText;

import com.cylalor.explore.view.CoverView;

import de.DimenUtil;
import de.ExploreTracker;
import de.LocaleHelper;
import de.NoDoubleClickListener;
import de.GradientUtils;

import fe.BaseModuleVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wd.DimenRes;
import wd.IdRes;
import wd.LayoutRes;

import xd.ClickEvent;
import xd.ClickEventFactory;

// 两栏文字列表样式
public final class DoubleCardListModule extends ExploreModuleBase<DoubleCardListModule.ModuleVo> {
  @Override public int getModuleType(){
    return TYPE;
  }

  public static class ModuleVo extends BaseModuleVo {
    @Override public int getModuleType() {return TYPE;}

    public ModuleText moduleName;
    public ModuleText moduleContent;
    /**
     * Only kept children are appended, so adapter positions count kept items, not indices in the
     * JSON array.
     */
    public List<ItemVo> listItemVos = new ArrayList<>();
    public int marginBottom = 0;
    public int moduleId;

    public static class ItemVo{
      public ModuleText name;
      public ClickEvent event;
      public CoverStyle item_bg;
    }

    @Override public boolean init(int moduleId, JSONObject obj,
                                  ClickEventFactory factory, Object param) {
      // A null factory rejects the module before any parsing.
      if (obj == null||factory==null) return false;
      this.moduleId = moduleId;

      try {
        this.marginBottom = GradientUtils.parseMarginBottom(obj);

        JSONObject data = obj.getJSONObject("data");
        if(data.has("modname")){
          this.moduleName = ExploreHelper.parseModName(data.getJSONObject("modname"));
        }
        if(data.has("modcontent")){
          this.moduleContent = ExploreHelper.parseModContent(data.getJSONObject("modcontent"));
        }

        // A missing "childs" key rejects the module, but an array whose children are all dropped
        // still returns true with an empty list.
        if(data.has("childs")){
          JSONArray childdatas = GradientUtils.getJSONArray(data,"childs");
          for(int i =0; i<childdatas.length();i++){
            JSONObject child = childdatas.getJSONObject(i);
            if(child==null) continue;
            // getJSONObject throws when a child lacks "data", "name" or "coverimage", which ends
            // parsing in the catch and rejects the whole module.
            JSONObject childdata = child.getJSONObject("data");
            if(childdata==null) continue;

           ItemVo bean  = new ItemVo();

            bean.name = ExploreHelper.parseTitle(childdata.getJSONObject("name"));
            bean.item_bg = ExploreHelper.parseCoverStyle(childdata.getJSONObject("coverimage"));

            // Items with an invalid cover are dropped, and their click event is never created.
            if(bean.item_bg.isValid()){
              if(child.has("clickevent")){
                bean.event = factory.create(child.getJSONObject("clickevent"));
              }
              listItemVos.add(bean);
            }
          }
        }else{
        return false;
        }

      return true;
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return false;
    }
  }

  private ModuleVo baseVo;
  public static final int TYPE = 12;

  public DoubleCardListModule(Activity activity) {
    super(activity);
  }

  /**
   * A non-static inner class, so binding and clicks read the outer mActivity and baseVo for
   * tracking.
   */
  class DoubleCardListAdapter extends RecyclerView.Adapter<DoubleCardListAdapter.DoubleCardListHolder> {
    private  List<ModuleVo.ItemVo> list;
    private Activity activity;

    public DoubleCardListAdapter(Activity activity, List<ModuleVo.ItemVo> list) {
      this.list = list;
      this.activity = activity;
    }

    @Override public int getItemCount() {
      return list.size();
    }

    /**
     * Returns early when the adapter has no activity or the item is null.
     */
    @Override public void onBindViewHolder(DoubleCardListHolder holder,int position) {
      if (activity == null) {
        return;
      }
      ModuleVo.ItemVo itemVo = list.get(position);
      if (itemVo == null) {
        return;
      }

      itemVo.name.applyTo(holder.name_tv);
      itemVo.item_bg.applyTo(holder.explore_cardview);

      // Runs on every bind, so a holder rebound after scrolling reports the show again for that
      // position.
      ExploreTracker.trackItemShow(DoubleCardListModule.this.mActivity, DoubleCardListModule.this.baseVo.moduleId, position, itemVo.event==null?-1:itemVo.event.getId(), itemVo.event!=null?itemVo.event.getSubId():-1);

      // A new listener replaces the one left on a recycled holder, so each click uses the item
      // bound last.
      holder.explore_cardview.setOnClickListener(new NoDoubleClickListener() {
        @Override public void onNoDoubleClick(View v) {
          if (itemVo.event == null) {
            return;
          }
          ExploreTracker.trackModuleClick(DoubleCardListModule.this.mActivity, DoubleCardListModule.this.baseVo.moduleId);
          // position is the value captured at bind time.
          ExploreTracker.trackItemClick(DoubleCardListModule.this.mActivity, DoubleCardListModule.this.baseVo.moduleId, position, itemVo.event.getId(), itemVo.event.getSubId());
          itemVo.event.sendClick(DoubleCardListModule.this.baseVo.moduleId, position);
          itemVo.event.execute();
        }
      });
    }

    @Override public DoubleCardListHolder onCreateViewHolder(ViewGroup parent,int viewType) {
      int layoutID;
      // The layout choice reads the outer mActivity, not the adapter's activity field.
      if(LocaleHelper.getInstance().isRtl(mActivity)){
        layoutID = LayoutRes.doubleCardItemRtlLayout;
      }else{
        layoutID = LayoutRes.doubleCardItemLayout;
      }
      View view = LayoutInflater.from(parent.getContext()).inflate(layoutID, parent, false);
      return new DoubleCardListHolder(view);
    }

    class DoubleCardListHolder extends RecyclerView.ViewHolder {
      CoverView explore_cardview;
      TextView name_tv;
      public DoubleCardListHolder(View itemView) {
        super(itemView);
        explore_cardview = itemView.findViewById(IdRes.exploreCardview);
        name_tv = itemView.findViewById(IdRes.nameText);
      }
    }
  }


  /**
   * Both fields are replaced on each onCreateView call.
   */
  private RecyclerView explore_recycler;
  private DoubleCardListAdapter doubleCardListAdapter;

  @Override public void initData(ModuleVo data) {
    this.baseVo = data;
  }

  @Override public View onCreateView(ViewGroup parent) {
    // An empty list still builds a view, and the row count of 0 gives the recycler a height of 0.
    if(baseVo==null||mActivity ==null||baseVo.listItemVos==null) return null;
    int layoutID;
    if(LocaleHelper.getInstance().isRtl(mActivity)){
      layoutID = LayoutRes.doubleCardListRtlLayout;
    }else{
      layoutID = LayoutRes.doubleCardListLayout;
    }
    View view = LayoutInflater.from(parent.getContext()).inflate(layoutID, parent, false);
    GradientUtils.bindTexts(view,baseVo.moduleName, baseVo.moduleContent);

    ExploreTracker.trackModuleShow(DoubleCardListModule.this.mActivity, DoubleCardListModule.this.baseVo.moduleId);

    explore_recycler = view.findViewById(IdRes.exploreRecycler);
    // Nested scrolling is off, and the height is set explicitly below.
    explore_recycler.setNestedScrollingEnabled(false);
    explore_recycler.setLayoutManager(new GridLayoutManager(mActivity, 2));
    doubleCardListAdapter = new DoubleCardListAdapter(mActivity, baseVo.listItemVos);
    explore_recycler.setAdapter(doubleCardListAdapter);
    //按行数设置列表高度和边距
    if (baseVo != null && baseVo.listItemVos != null) {
      int height = (int) this.mActivity.getResources().getDimension(DimenRes.cardHeightSize);
      int gap = (int) this.mActivity.getResources().getDimension(DimenRes.cardGapSize);

      // Rounds up: 5 items give 5/2 + 5%2 = 2 + 1 = 3 rows.
      int row = baseVo.listItemVos.size() / 2 + baseVo.listItemVos.size() % 2;
      //每行高度为卡片高度加上两个边距
      int linearLayoutHeight = row * (height + gap * 2);
      // Example: a card height of 100 px, a gap of 8 px and 3 rows give 3 * (100 + 16) = 348 px.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, linearLayoutHeight);
      //页面边距减去 item设的边距
      layoutParams.leftMargin = DimenUtil.dpToPx(mActivity, ExploreHelper.getConfig().pageMargin)-gap;
      layoutParams.rightMargin = DimenUtil.dpToPx(mActivity, ExploreHelper.getConfig().pageMargin) - gap;
      // marginBottom is kept in dp from init and converted to pixels here.
      layoutParams.bottomMargin = DimenUtil.dpToPx(mActivity, baseVo.marginBottom);
      explore_recycler.setLayoutParams(layoutParams);
    }
    return view;
  }
}
