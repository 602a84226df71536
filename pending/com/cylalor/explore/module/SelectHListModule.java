/*
 * Shows a titled, horizontally scrolling row of cards, each with a name, a progress bar, optional
 * progress text, a cover and a selected mark. SelectHListModuleVo.init parses the server JSON into
 * ItemVo entries, initData stores the result, and onCreateView builds the RecyclerView and hands
 * the item list to SelectHListAdapter. The module and its adapter hold the same list object, so a
 * tap that moves the selection changes baseVo.listItemVos directly and the adapter redraws from
 * it. updateDate refreshes the adapter's contents only after onCreateView has created the adapter
 * and recycler.
 */
package com.cylalor.explore.module;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ce.CoverStyle;
import ce.ExploreHelper;
import ce.ModuleText;

import com.cylalor.explore.view.CoverView;

import de.DimenUtil;
import de.ExploreTracker;
import de.LocaleHelper;
import de.NoDoubleClickListener;
import de.RecyclerClickListener;
import de.GradientUtils;

import fe.BaseModuleVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wd.IdRes;
import wd.LayoutRes;

import xd.ClickEvent;
import xd.ClickEventFactory;

/**
 * 横向选择列表
 *
 * @see #initData(SelectHListModuleVo)
 */
public final class SelectHListModule extends ExploreModuleBase<SelectHListModule.SelectHListModuleVo> {
  /**
   * Type id returned by getModuleType on both the module and SelectHListModuleVo.
   */
  public static final int TYPE = 8;
  private SelectHListModuleVo baseVo;
  private RecyclerView explore_recycler;
  /**
   * Created in onCreateView; until then it is null and updateDate does nothing.
   */
  private SelectHListAdapter selectHListAdapter;

  public SelectHListModule(Activity activity) {
    super(activity);
  }

  @Override public int getModuleType() {
    return TYPE;
  }

  /**
   * Only stores the parsed data; all view work waits for onCreateView.
   */
  @Override public void initData(SelectHListModuleVo baseVo) {
    this.baseVo = baseVo;

  }

  @Override public View onCreateView(ViewGroup parent) {
    // Without data, an activity or an item list there is nothing to build, so null is returned
    // instead of a view.
    if (baseVo == null || mActivity == null || baseVo.listItemVos == null) {
      return null;
    }
    // The module show is reported once per view build; item shows are reported separately from
    // onBindViewHolder.
    ExploreTracker.reportModuleShow(mActivity, baseVo.moduleId);
    int layoutId = LayoutRes.SELECT_H_LIST;
    // Right-to-left locales get a mirrored layout resource; the same check picks the item layout
    // in onCreateViewHolder.
    if (LocaleHelper.getInstance().isRtl(mActivity)) {
      layoutId = LayoutRes.SELECT_H_LIST_RTL;
    }
    View itemView =
        LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

    GradientUtils.bindModuleText(itemView, baseVo.moduleName, baseVo.moduleContent);

    explore_recycler = itemView.findViewById(IdRes.EXPLORE_RECYCLER);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
    linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
    explore_recycler.setLayoutManager(linearLayoutManager);
    // Nested scrolling is turned off so the horizontal row does not dispatch its scrolls to an
    // enclosing scrolling parent.
    explore_recycler.setNestedScrollingEnabled(false);
    // The adapter keeps the reference to baseVo.listItemVos, not a copy, so selection changes and
    // the clear in update act on the module's own list.
    selectHListAdapter = new SelectHListAdapter(mActivity, baseVo.listItemVos);
    explore_recycler.setAdapter(selectHListAdapter);

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // The configured side margin is in dp and applies only to the leading edge: the right side in
    // RTL, the left side otherwise. For example, a sideMargin of 16 becomes a 16 dp left margin in
    // a left-to-right locale.
    int leftRightMargin = ExploreHelper.getConfig().sideMargin;
    if (LocaleHelper.getInstance().isRtl(mActivity)) {
      params.rightMargin = DimenUtil.dpToPx(mActivity, leftRightMargin);
    } else {
      params.leftMargin = DimenUtil.dpToPx(mActivity, leftRightMargin);
    }
    params.bottomMargin = DimenUtil.dpToPx(mActivity, baseVo.marginBottom);
    explore_recycler.setLayoutParams(params);

    // Scrolls to the first item marked SELECT_ON so the chosen card is in view; with none selected
    // the row stays at position 0. For states [OFF, ON, ON] it scrolls to index 1 and stops there.
    for (int i = 0; i < baseVo.listItemVos.size(); i++) {
      if (baseVo.listItemVos.get(i).isSelected
          == SelectHListModuleVo.ItemVo.SELECT_ON) {
        explore_recycler.scrollToPosition(i);
        break;
      }
    }
    // The scroll listener is attached after the initial scroll and is given this module's id.
    explore_recycler.addOnScrollListener(
        new RecyclerClickListener(mActivity, baseVo.moduleId));
    return itemView;
  }

  /**
   * Refreshes the row with new items; the call is ignored before onCreateView or when the new list
   * is null.
   */
  @Override public void updateDate(SelectHListModuleVo moduleVo) {
    if (selectHListAdapter != null && moduleVo != null && moduleVo.listItemVos != null
        && explore_recycler != null) {
      selectHListAdapter.update(moduleVo.listItemVos);
    }
  }

  /**
   * Parsed form of one module's JSON; init fills it and returns false when the module should not
   * be shown.
   */
  public static class SelectHListModuleVo extends BaseModuleVo {
    public int moduleId;
    public ModuleText moduleName;
    public ModuleText moduleContent;
    public int marginBottom = 0;
    /**
     * Starts empty, so a module whose childs array has no entries still passes init with no items.
     */
    public List<ItemVo> listItemVos = new ArrayList<>();

    @Override public int getModuleType() {
      return TYPE;
    }

    /**
     * Reads the margin, optional modname and modcontent, then each entry of data.childs: the
     * entry's data object supplies name, progressstring, progress, selected and coverimage, while
     * the entry itself supplies clickevent. A missing childs key or any JSONException rejects the
     * whole module, though items added before the exception remain in listItemVos.
     */
    @Override
    public boolean init(int moduleId, JSONObject baseJd, ClickEventFactory eventFactory,
        Object ext) {
      if (baseJd == null) {
        return false;
      }
      if (null == eventFactory) {
        return false;
      }
      this.moduleId = moduleId;
      try {
        marginBottom = GradientUtils.parseMarginBottom(baseJd);
        JSONObject dataJo = baseJd.getJSONObject("data");

        if (dataJo.has("modname")) {
          JSONObject modNameJo = dataJo.getJSONObject("modname");
          moduleName = ExploreHelper.parseTitle(modNameJo);
        }
        if (dataJo.has("modcontent")) {
          JSONObject modContentJo = dataJo.getJSONObject("modcontent");
          moduleContent = ExploreHelper.parseContent(modContentJo);
        }
        // childs is required; without it the module is rejected even when a title was parsed.
        if (!dataJo.has("childs")) {
          return false;
        }
        JSONArray childsJa = GradientUtils.optJsonArray(dataJo, "childs");
        for (int i = 0; i < childsJa.length(); i++) {
          JSONObject objectJO = childsJa.getJSONObject(i);
          if (objectJO == null) continue;
          // Each child wraps its fields in a data object; name is read with getJSONObject, so a
          // child without a name throws and fails the whole module.
          JSONObject itemJo = objectJO.getJSONObject("data");
          if (itemJo == null) continue;
          ItemVo itemVo = new ItemVo();

          JSONObject nameJo = itemJo.getJSONObject("name");
          itemVo.name = ExploreHelper.parseName(nameJo);
          if (itemJo.has("progressstring")) {
            JSONObject progressstringJo = itemJo.getJSONObject("progressstring");
            itemVo.progressString = ExploreHelper.parseText(progressstringJo);
          }
          // progress is passed unchanged to ProgressBar.setProgress when the card is bound.
          itemVo.progress = GradientUtils.optInt(itemJo, "progress");
          // Three states are kept apart: true gives SELECT_ON, false SELECT_OFF, and an absent key
          // SELECT_NONE, which the tap handler never turns into a selection.
          if (itemJo.has("selected")) {
            if (GradientUtils.optBoolean(itemJo, "selected")) {
              itemVo.isSelected = ItemVo.SELECT_ON;
            } else {
              itemVo.isSelected = ItemVo.SELECT_OFF;
            }
          } else {
            itemVo.isSelected = ItemVo.SELECT_NONE;
          }

          if (itemJo.has("coverimage")) {
            JSONObject imageJo = itemJo.getJSONObject("coverimage");
            itemVo.coverStyle = ExploreHelper.parseCoverStyle(imageJo);
          }

          // clickevent sits on the child itself, not inside its data object; items without it can
          // still change selection when tapped.
          if (objectJO.has("clickevent")) {
            itemVo.event =
                eventFactory.create(objectJO.getJSONObject("clickevent"));
          }

          listItemVos.add(itemVo);
        }
      } catch (JSONException e) {
        e.printStackTrace();
        return false;
      }
      return true;
    }
    public static class ItemVo {
      /**
       * SELECT_NONE marks an item outside the selection; only SELECT_OFF items become SELECT_ON
       * when tapped.
       */
      public static final int SELECT_NONE = 0, SELECT_ON = 1, SELECT_OFF = 2;
      public ModuleText name;

      public ModuleText progressString;
      public int progress;
      public int isSelected;

      public ClickEvent event;
      public CoverStyle coverStyle;
    }
  }
  /**
   * Binds ItemVo entries to cards and moves the single selection on tap. It reads baseVo and
   * mActivity from the enclosing module, so it relies on that module having been given data.
   */
  class SelectHListAdapter extends RecyclerView.Adapter<SelectHListAdapter.SelectHViewHolder> {
    private List<SelectHListModuleVo.ItemVo> list;
    private Activity activity;

    public SelectHListAdapter(Activity activity,
        List<SelectHListModuleVo.ItemVo> list) {
      this.list = list;
      this.activity = activity;
    }

    /**
     * Refills the existing list in place rather than swapping the reference, then redraws every
     * card.
     */
    public void update(List<SelectHListModuleVo.ItemVo> list) {
      this.list.clear();
      this.list.addAll(list);
      notifyDataSetChanged();
    }

    @Override public void onBindViewHolder(SelectHViewHolder holder,
        final int position) {
      if (activity == null) return;
      final SelectHListModuleVo.ItemVo itemVo = list.get(position);
      if (itemVo == null) return;
      // Each bind reports an item show, so a card scrolled back into view is reported again; items
      // without an event send -1 for action id and extra.
      ExploreTracker.reportItemShow(mActivity, baseVo.moduleId, position,
          itemVo.event == null ? -1L : itemVo.event.getActionId(),
          itemVo.event == null ? -1L : itemVo.event.getExtra());
      // Every item is expected to carry a name, which init reads from each child.
      itemVo.name.applyTo(holder.explore_name);
      holder.explore_progress.setProgress(itemVo.progress);
      // Progress text shows only when the item has one and applyTo reports success; otherwise the
      // view is INVISIBLE, keeping its space rather than collapsing as GONE would.
      if (itemVo.progressString != null && itemVo.progressString.applyTo(holder.explore_progress_text)) {
        holder.explore_progress_text.setVisibility(View.VISIBLE);
      }else {
        holder.explore_progress_text.setVisibility(View.INVISIBLE);
      }
      if (itemVo.coverStyle != null) {
        itemVo.coverStyle.applyTo(holder.explore_cardview);
      }
      // The check mark is GONE for both SELECT_OFF and SELECT_NONE.
      holder.explore_selected_iv.setVisibility(
          itemVo.isSelected == SelectHListModuleVo.ItemVo.SELECT_ON ? View.VISIBLE : View.GONE);
      holder.explore_cardview.setOnClickListener(new NoDoubleClickListener() {
        @Override public void onNoDoubleClick(View v) {
          // Tapping an unselected item clears every SELECT_ON in the module's list and selects
          // this one; states [ON, OFF, NONE] become [OFF, ON, NONE] after tapping index 1. Tapping
          // an item that is ON or NONE leaves the selection as it is.
          if (itemVo.isSelected == SelectHListModuleVo.ItemVo.SELECT_OFF) {
            if (baseVo != null && baseVo.listItemVos != null) {
              for (SelectHListModuleVo.ItemVo vo : baseVo.listItemVos) {
                if (vo != null && vo.isSelected == SelectHListModuleVo.ItemVo.SELECT_ON) {
                  vo.isSelected = SelectHListModuleVo.ItemVo.SELECT_OFF;
                }
              }
            }
            itemVo.isSelected = SelectHListModuleVo.ItemVo.SELECT_ON;
            // Every card is redrawn because the previously selected card may sit anywhere in the
            // row.
            notifyDataSetChanged();
          }
          // The event runs whether or not the selection changed, with clicks reported and tracked
          // before execute.
          if (itemVo.event != null) {
            ExploreTracker.reportModuleClick(mActivity, baseVo.moduleId);
            ExploreTracker.reportItemClick(mActivity, baseVo.moduleId, position,
                itemVo.event.getActionId(), itemVo.event.getExtra());
            itemVo.event.track(baseVo.moduleId, position);
            itemVo.event.execute();
          }
        }
      });
    }

    @Override
    public int getItemCount() {
      return list.size();
    }

    @Override public SelectHViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      int layoutId = LayoutRes.SELECT_H_ITEM;
      // Mirrored item layout for right-to-left locales, matching the row layout chosen in
      // onCreateView.
      if (LocaleHelper.getInstance().isRtl(mActivity)) {
        layoutId = LayoutRes.SELECT_H_ITEM_RTL;
      }
      return new SelectHViewHolder(
          LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    /**
     * Holds a card's child views, looked up once when the item layout is inflated.
     */
    class SelectHViewHolder extends RecyclerView.ViewHolder {
      CoverView explore_cardview;

      TextView explore_name;
      TextView explore_progress_text;
      ProgressBar explore_progress;
      ImageView explore_selected_iv;

      public SelectHViewHolder(View itemView) {
        super(itemView);
        explore_cardview = itemView.findViewById(IdRes.EXPLORE_CARDVIEW);
        explore_progress = itemView.findViewById(IdRes.EXPLORE_PROGRESS);
        explore_progress_text = itemView.findViewById(IdRes.EXPLORE_PROGRESS_TEXT);
        explore_name = itemView.findViewById(IdRes.EXPLORE_NAME);
        explore_selected_iv = itemView.findViewById(IdRes.EXPLORE_SELECTED_IV);
      }
    }
  }
}
