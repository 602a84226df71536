/*
 * Tests the two tip modules of the explore screen. The first test loads the explore config shipped
 * in assets and gives the module context a tips source for the card type. It lets
 * ExploreModuleLoader build modules on its own until onModulesReady fires, then checks the one
 * card's views and clicks against that source. The second test builds a TipsListModule by hand
 * from a JSON config and a list source, lays it out 1080 px wide, and checks the row grouping,
 * like toggling and clicks.
 */
package com.cylalor.explore.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.avo.module.ExploreModuleBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.AppSettings;
import app.explore.ExploreModuleLoader;
import app.explore.SharedPrefsHelper;
import app.explore.ViewUtils;
import be.TipsDataSource;
import be.TipsListDataSource;
import event.EventParser;
import fe.TipsInfo;
import modules.ModuleContext;
import pribemex.dailyyoga.go.weightloss.loseweight.R;

@RunWith(RobolectricTestRunner.class)
public class TipsModulesTest {

    /**
     * Builds a tip with only an id and a title, and sets its excerpt to empty rather than leaving
     * it unset.
     */
    private static TipsInfo tip(int id, String title) {
        TipsInfo info = new TipsInfo();
        info.id = id;
        info.title = title;
        info.excerpt = "";
        return info;
    }

    @Test
    public void tipsCardFromTheShippedExploreDataShowsTheHostsTipAndItsMoreLink() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The default config is loaded from the explore assets and named in preferences, and the
        // cached config in AppSettings is cleared, so the loader works from the shipped data.
        ViewUtils.loadDefaultAssetsConfig(activity, "explore");
        SharedPrefsHelper.putStringSync(activity, "explore_defaultassets", "explore");
        AppSettings.setExploreConfig(null);
        // These two maps tell the module context which class to create for the tips card type: one
        // class for its data and one for its view.
        Map<Integer, String> voClasses = new HashMap<>();
        voClasses.put(ExploreModuleBase.TYPE_TIPS_CARD_MODULE, TipsCardModule.TipsModuleVo.class.getName());
        Map<Integer, String> viewClasses = new HashMap<>();
        viewClasses.put(ExploreModuleBase.TYPE_TIPS_CARD_MODULE, TipsCardModule.class.getName());
        ModuleContext context = new ModuleContext(activity, "sort", voClasses, viewClasses);
        List<String> calls = new ArrayList<>();
        TipsInfo info = tip(5, "Drink water");
        info.excerpt = "Before each workout";
        // Module settings hold the host's data source under the module's type number; the card
        // reads its tip and its action listener from there.
        context.getModuleSettings().put(ExploreModuleBase.TYPE_TIPS_CARD_MODULE, new TipsDataSource() {
            public TipsInfo getTipsInfo() {
                return info;
            }

            public TipsActionListener getActionListener() {
                return new TipsActionListener() {
                    public void loadImage(ImageView imageView) {
                        calls.add("image");
                    }

                    public void onMoreClick() {
                        calls.add("more");
                    }

                    public void onItemClick(ImageView imageView) {
                        calls.add("item");
                    }
                };
            }
        });
        AtomicReference<List<ExploreModuleBase>> ready = new AtomicReference<>();
        // init starts the loading. The listener only stores the ready list, and onModulesLoaded is
        // not needed here.
        new ExploreModuleLoader(context).setListener(new ExploreModuleLoader.ExploreListener() {
            public void onModulesReady(int exploreId, List<ExploreModuleBase> modules) {
                ready.set(modules);
            }

            public void onModulesLoaded(List<ExploreModuleBase> modules) {
            }
        }).init();
        // The loader reports on its own schedule, so the loop sleeps 20 ms and idles the main
        // looper up to 200 times, about four seconds, until the list is stored.
        for (int i = 0; i < 200 && ready.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The shipped config gives exactly one module, the tips card.
        assertEquals(1, ready.get().size());
        // getViewHolder inflates and binds the card under a throwaway parent.
        View card = ready.get().get(0).getViewHolder(new FrameLayout(activity)).itemView;
        // The heading reads "Tips", while the title and excerpt come from the source's tip.
        assertEquals("Tips", ((TextView) card.findViewById(R.id.workout_title)).getText().toString());
        assertEquals("Drink water", ((TextView) card.findViewById(R.id.explore_tv_title)).getText().toString());
        assertEquals("Before each workout", ((TextView) card.findViewById(R.id.explore_tv_excerpt)).getText().toString());
        TextView more = card.findViewById(R.id.explore_tv_look_more);
        assertEquals("See more", more.getText().toString());
        more.performClick();
        card.findViewById(R.id.explore_tips_ll).performClick();
        // loadImage is recorded during binding, before either click, so "image" comes first; then
        // the see-more link and the tip body each report once.
        assertEquals(List.of("image", "more", "item"), calls);
    }

    @Test
    public void tipsListGroupsTheLastTipsInOneRowAndReportsLikes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<TipsInfo> tips = new ArrayList<>();
        // Six tips, with ids and titles 1 to 6.
        for (int i = 1; i <= 6; i++) tips.add(tip(i, "Tip " + i));
        List<String> calls = new ArrayList<>();
        TipsListDataSource.TipsListActionListener listener = new TipsListDataSource.TipsListActionListener() {
            public void onClick(int tipId) {
                calls.add("click " + tipId);
            }

            public void onLiked(int tipId, int isLiked) {
                calls.add("like " + tipId + " " + isLiked);
            }
        };
        // An EventParser built from three empty maps is enough for init here.
        EventParser parser = new EventParser(Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap());
        // Module 16 with empty data; the tips themselves come from the data source, not from the
        // JSON.
        JSONObject json = new JSONObject("{\"module\":16,\"data\":{}}");
        TipsListModule.TipsListModuleVo vo = new TipsListModule.TipsListModuleVo();
        // Without the host's data source the module is not shown.
        assertFalse(vo.init(4, json, parser, null));
        assertTrue(vo.init(4, json, parser, new TipsListDataSource() {
            public List<TipsInfo> getTipsList() {
                return tips;
            }

            public TipsListActionListener getActionListener() {
                return listener;
            }

            // A sub-list size of 4 puts the last four of the six tips into one grouped row.
            public int getSubListSize() {
                return 4;
            }

            public String getSubListTitle() {
                return "More tips";
            }

            public String getSubListDes() {
                return "";
            }
        }));
        TipsListModule module = new TipsListModule(activity);
        module.initData(vo);
        View view = module.onCreateView(new FrameLayout(activity));
        activity.setContentView(view);
        // Width is exactly 1080 and height at most 1920, then the view is laid out at that size so
        // the RecyclerView binds its rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, 1920);

        RecyclerView list = view.findViewById(R.id.explore_recycler);
        // 6 tips with a sub-list of 4: two rows of their own, then one row holding tips 6 to 3.
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 0 holds tip 1 on its own.
        View row = list.getChildAt(0);
        assertEquals("Tip 1", ((TextView) row.findViewById(R.id.tips_title)).getText().toString());
        // The like button toggles: the first tap reports 1 and the second reports 2, then a tap on
        // the row reports the tip's id.
        row.findViewById(R.id.tips_like_button).performClick();
        row.findViewById(R.id.tips_like_button).performClick();
        row.performClick();
        assertEquals(List.of("like 1 1", "like 1 2", "click 1"), calls);
        // After the two like taps, the tip's likeStatus reads 0.
        assertEquals(0, tips.get(0).likeStatus);
        // The sub-list row: its title and description, then one view per grouped tip.
        assertEquals(6, ((ViewGroup) list.getChildAt(2).findViewById(R.id.sub_list_container)).getChildCount());
    }
}
