/*
 * Builds explore modules from JSON, binds them into an ExploreAdapter inside a laid-out
 * RecyclerView and checks the views they produce. Each test parses a module value object with
 * init, passing a module id and an EventParser with empty maps. It hands that object to a module's
 * initData, then shows the module through showModule. Clicks are caught by a static ClickEvent
 * handler and read back as click type, param and module id. Each click test resets the handler to
 * null at its end.
 */
package com.google.gson.avo.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import WorkoutCatalog.ExploreAdapter;
import event.ClickEvent;
import event.EventParser;
import pribemex.dailyyoga.go.weightloss.loseweight.R;

@RunWith(RobolectricTestRunner.class)
public class ExploreModulesTest {

    /**
     * Every data entry wraps its value in datavalue. The bggradientcolor value is itself a JSON
     * array held in a string, so its inner quotes are escaped twice.
     */
    private static final String CARD = "{\"module\":14,\"style\":{\"cardheight\":120,\"marginbottom\":10},"
            + "\"data\":{\"modname\":{\"datatype\":3,\"datavalue\":\"Stretch\"},"
            + "\"name\":{\"datatype\":3,\"datavalue\":\"Full body stretch\",\"size\":16,\"color\":\"#FFFFFFFF\"},"
            + "\"coverimage\":{\"datatype\":9,\"datavalue\":\"\",\"bggradientcolor\":\"[1,\\\"#FF7043\\\",\\\"#FFA726\\\"]\"}},"
            + "\"clickevent\":{\"clicktype\":2,\"clickparam\":42}}";

    /**
     * Unlike CARD, these entries carry no datatype, and there is no style or click event; init is
     * still expected to succeed.
     */
    private static final String BIG_CARD = "{\"module\":1,\"data\":{"
            + "\"name\":{\"datavalue\":\"Morning yoga\"},\"shortcontent\":{\"datavalue\":\"10 min\"},"
            + "\"coverimage\":{\"datavalue\":\"\",\"bggradientcolor\":\"[0,\\\"#42A5F5\\\",\\\"#1E88E5\\\"]\"}}}";

    @Test
    public void simpleCardParsedBoundAndClicked() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleCardModule.SimpleCardModuleVo vo = new SimpleCardModule.SimpleCardModuleVo();
        EventParser parser = new EventParser(Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap());
        // init must report success here; 7 is the module id that the card's click events later
        // carry.
        assertTrue(vo.init(7, new JSONObject(CARD), parser, null));

        SimpleCardModule module = new SimpleCardModule(activity);
        module.initData(vo);
        BigCardTopModule.BigCardTopModuleVo bigVo = new BigCardTopModule.BigCardTopModuleVo();
        assertTrue(bigVo.init(8, new JSONObject(BIG_CARD), parser, null));
        BigCardTopModule bigCard = new BigCardTopModule(activity);
        bigCard.initData(bigVo);
        // Both modules go into one list, so the simple card is row 0 and the big card is row 1.
        RecyclerView list = showModule(activity, module, bigCard);

        View card = list.getChildAt(0);
        assertNotNull(card);
        assertEquals("Full body stretch", ((TextView) card.findViewById(R.id.simple_card_name)).getText().toString());
        assertEquals("Stretch", ((TextView) card.findViewById(R.id.workout_title)).getText().toString());
        // CARD gives no subtitle data, so the subtitle view is expected to be gone.
        assertEquals(View.GONE, card.findViewById(R.id.workout_subtitle).getVisibility());

        View big = list.getChildAt(1);
        assertEquals("Morning yoga", ((TextView) big.findViewById(R.id.title)).getText().toString());
        assertEquals("10 min", ((TextView) big.findViewById(R.id.shortContent)).getText().toString());

        AtomicReference<ClickEvent> clicked = new AtomicReference<>();
        // The handler receives each fired ClickEvent. An AtomicReference lets the method reference
        // store a value that the test reads after the click.
        ClickEvent.setHandler(clicked::set);
        card.performClick();
        // Trace from CARD: the event id is the clicktype 2 and the param is the clickparam 42,
        // while the module id is the 7 given to init, not anything in the JSON.
        assertEquals(2, clicked.get().getId());
        assertEquals(42, clicked.get().getParam());
        assertEquals(7, clicked.get().getModuleId());
        ClickEvent.setHandler(null);
    }

    /**
     * The first %s is the item name and the second is extra coverimage fields. Passing the
     * gradient gives the item a cover; passing "" leaves only an empty image value.
     */
    private static final String GRID_ITEM = "{\"data\":{\"name\":{\"datavalue\":\"%s\"},\"shortcontent\":{\"datavalue\":\"5 min\"},"
            + "\"coverimage\":{\"datavalue\":\"\"%s}}}";

    @Test
    public void gridFallsBackToTwoColumnsAndDropsItemsWithoutCover() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String cover = ",\"bggradientcolor\":\"[0,\\\"#42A5F5\\\",\\\"#1E88E5\\\"]\"";
        // Asks for five columns, yet the test expects the grid to use two; of the three children,
        // only the middle one has no cover.
        String json = "{\"module\":15,\"colnum\":5,\"submodname_position\":4,\"data\":{\"childs\":{\"datavalue\":["
                + String.format(GRID_ITEM, "Plank", cover) + "," + String.format(GRID_ITEM, "No cover", "") + ","
                + String.format(GRID_ITEM, "Squat", cover) + "]}}}";
        GridCardListModule.ModuleVo vo = new GridCardListModule.ModuleVo();
        EventParser parser = new EventParser(Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap());
        assertTrue(vo.init(9, new JSONObject(json), parser, null));
        GridCardListModule module = new GridCardListModule(activity);
        module.initData(vo);

        RecyclerView list = showModule(activity, module);

        RecyclerView grid = list.getChildAt(0).findViewById(R.id.recyclerView);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The middle item has an empty image and no gradient, so it is dropped. Two items remain,
        // and Squat moves to position 1.
        assertEquals(2, grid.getAdapter().getItemCount());
        View second = grid.getChildAt(1);
        assertEquals("Squat", ((TextView) second.findViewById(R.id.topName)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.outerTextLayout).getVisibility());
    }

    /**
     * %s is the row name and %d is its click param, so each row fires a distinct param.
     */
    private static final String PAGE_ITEM = "{\"data\":{\"name\":{\"datavalue\":\"%s\"},\"icon\":{\"datavalue\":\"\"}},"
            + "\"clickevent\":{\"clicktype\":2,\"clickparam\":%d}}";

    @Test
    public void pageListSplitsRowsIntoPagesAndClicksARow() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String json = "{\"module\":3,\"rownum\":2,\"data\":{\"modname\":{\"datavalue\":\"Top lists\"},\"childs\":{\"datavalue\":["
                + String.format(PAGE_ITEM, "Abs", 1) + "," + String.format(PAGE_ITEM, "Legs", 2) + ","
                + String.format(PAGE_ITEM, "Arms", 3) + "]}}}";
        PageListModule.ListModuleVo vo = new PageListModule.ListModuleVo();
        EventParser parser = new EventParser(Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap());
        assertTrue(vo.init(11, new JSONObject(json), parser, null));
        // Two rows a page: the third row starts a second page.
        assertEquals(2, vo.listItemVos.size());
        // Trace: rownum 2 and three rows give pages of sizes 2 and 1, so the second page holds
        // only Arms.
        assertEquals(1, vo.listItemVos.get(1).size());
        PageListModule module = new PageListModule(activity);
        module.initData(vo);

        RecyclerView list = showModule(activity, module);

        View view = list.getChildAt(0);
        assertEquals("Top lists", ((TextView) view.findViewById(R.id.workout_title)).getText().toString());
        RecyclerView pages = view.findViewById(R.id.explore_page_recycler);
        // The first page is a ViewGroup of row views, so its second child is Legs, the second row.
        ViewGroup firstPage = (ViewGroup) pages.getChildAt(0);
        assertEquals(2, firstPage.getChildCount());
        View legs = firstPage.getChildAt(1);
        assertEquals("Legs", ((TextView) legs.findViewById(R.id.explore_page_name)).getText().toString());

        AtomicReference<ClickEvent> clicked = new AtomicReference<>();
        ClickEvent.setHandler(clicked::set);
        legs.performClick();
        assertEquals(2, clicked.get().getParam());
        // Legs fires its own clickparam 2, while the module id is the 11 passed to init.
        assertEquals(11, clicked.get().getModuleId());
        ClickEvent.setHandler(null);
    }

    @Test
    public void horizontalListItemShowsItsSublistNodesAndANodeClickFires() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A sublist node with its own click event; its clickparam 5 is what the node view must
        // fire.
        String node = "{\"data\":{\"name\":{\"datavalue\":\"Warm up\"}},\"clickevent\":{\"clicktype\":2,\"clickparam\":5}}";
        String json = "{\"module\":16,\"data\":{\"childs\":{\"datavalue\":[{\"data\":{"
                + "\"name\":{\"datavalue\":\"Beginner week\"},\"shortcontent\":{\"datavalue\":\"7 days\"},"
                + "\"shownodes\":{\"datavalue\":1},\"childs\":{\"datavalue\":[" + node + "]}}}]}}}";
        HorizontalListWithSublistModule module = horizontalList(activity, json);

        RecyclerView list = showModule(activity, module);

        RecyclerView items = list.getChildAt(0).findViewById(R.id.recyclerView);
        View item = items.getChildAt(0);
        assertEquals("Beginner week", ((TextView) item.findViewById(R.id.explore_sublist_name)).getText().toString());
        ViewGroup nodes = item.findViewById(R.id.explore_sublist_nodes);
        // The item's one child node, with shownodes set, becomes one view in the nodes container.
        assertEquals(1, nodes.getChildCount());

        AtomicReference<ClickEvent> clicked = new AtomicReference<>();
        ClickEvent.setHandler(clicked::set);
        nodes.getChildAt(0).performClick();
        assertEquals(5, clicked.get().getParam());
        ClickEvent.setHandler(null);
    }

    /**
     * Shared by the two horizontal-list tests. It parses the JSON with module id 12, fails the
     * test if init rejects it, and returns the module ready for showModule.
     */
    private static HorizontalListWithSublistModule horizontalList(Activity activity, String json) throws Exception {
        HorizontalListWithSublistModule.ModuleVo vo = new HorizontalListWithSublistModule.ModuleVo();
        EventParser parser = new EventParser(Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap());
        assertTrue(vo.init(12, new JSONObject(json), parser, null));
        HorizontalListWithSublistModule module = new HorizontalListWithSublistModule(activity);
        module.initData(vo);
        return module;
    }

    /**
     * Puts the modules, in order, one per row into an ExploreAdapter. It sets the list as the
     * activity's content, then measures and lays it out at 1080 by 1920 so that the rows exist as
     * children right away. Only rows that fall within that height become children, so the tests
     * look at the first rows.
     */
    private static RecyclerView showModule(Activity activity, ExploreModuleBase... modules) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ExploreAdapter adapter = new ExploreAdapter();
        adapter.setModules(Arrays.asList(modules));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void bigCardWithoutANameShowsItsShortContent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BigCardTopModule.BigCardTopModuleVo vo = new BigCardTopModule.BigCardTopModuleVo();
        EventParser parser = new EventParser(Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap());
        // The replaced text matches BIG_CARD exactly, so only the name entry is removed and the
        // rest stays; the short content must still show.
        assertTrue(vo.init(8, new JSONObject(BIG_CARD.replace("\"name\":{\"datavalue\":\"Morning yoga\"},", "")), parser, null));
        BigCardTopModule module = new BigCardTopModule(activity);
        module.initData(vo);

        View big = showModule(activity, module).getChildAt(0);
        assertEquals("10 min", ((TextView) big.findViewById(R.id.shortContent)).getText().toString());
    }

    @Test
    public void selectListItemWithoutACoverShowsItsName() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // There is no coverimage entry at all, only a name and a progress value; the name must
        // still show in explore_name.
        String json = "{\"module\":8,\"data\":{\"childs\":{\"datavalue\":[{\"data\":{"
                + "\"name\":{\"datavalue\":\"Core week\"},\"progress\":{\"datavalue\":30}}}]}}}";
        SelectHListModule.SelectHListModuleVo vo = new SelectHListModule.SelectHListModuleVo();
        EventParser parser = new EventParser(Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap());
        assertTrue(vo.init(13, new JSONObject(json), parser, null));
        SelectHListModule module = new SelectHListModule(activity);
        module.initData(vo);

        RecyclerView items = showModule(activity, module).getChildAt(0).findViewById(R.id.explore_recycler);
        assertEquals("Core week", ((TextView) items.getChildAt(0).findViewById(R.id.explore_name)).getText().toString());
    }

    @Test
    public void horizontalListHolderReusedForAnItemWithoutNodesShowsNoNodes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String node = "{\"data\":{\"name\":{\"datavalue\":\"Warm up\"}}}";
        String json = "{\"module\":16,\"data\":{\"childs\":{\"datavalue\":[{\"data\":{"
                + "\"name\":{\"datavalue\":\"Beginner week\"},\"shownodes\":{\"datavalue\":1},"
                + "\"childs\":{\"datavalue\":[" + node + "]}}},{\"data\":{\"name\":{\"datavalue\":\"Rest day\"}}}]}}}";
        HorizontalListWithSublistModule module = horizontalList(activity, json);

        RecyclerView items = showModule(activity, module).getChildAt(0).findViewById(R.id.recyclerView);
        // Row 0's holder currently shows Beginner week and its one node.
        RecyclerView.ViewHolder holder = items.getChildViewHolder(items.getChildAt(0));
        // A holder that showed the item with nodes is bound again, as after recycling, to the
        // item without nodes.
        items.getAdapter().bindViewHolder(holder, 1);
        assertEquals("Rest day", ((TextView) holder.itemView.findViewById(R.id.explore_sublist_name)).getText().toString());
        // Rebinding must clear the node views added for the earlier item and hide the links area;
        // otherwise the recycled view would still show the old item's node.
        assertEquals(0, ((ViewGroup) holder.itemView.findViewById(R.id.explore_sublist_nodes)).getChildCount());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.explore_sublist_links).getVisibility());
    }
}
