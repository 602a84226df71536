/*
 * Builds a vertical list of explore modules for config.activity. A ModuleContext carries the
 * module type tables from the companion, ExploreModuleLoader loads the modules, and every list the
 * loader reports goes to the ExploreAdapter. Module clicks come back through the ClickEvent
 * handler set in the constructor and go on to config.listener. setAdapterClass opens the search
 * page over the same ModuleContext's workout maps.
 */
package catalog

import WorkoutCatalog.ExploreAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.explore.ExploreModuleLoader
import com.cylalor.explore.module.TipsCardModule
import com.cylalor.explore.module.TipsListModule
import com.cylalor.explore.ui.DisSearchActivity
import com.google.gson.avo.module.*
import config.ModuleConfig
import event.ClickEvent
import modules.ModuleContext

/**
 * The explore modules of the config's "sort" order in a list (recyclerView), built by
 * ExploreModuleLoader; a tapped module's workout or workout list goes to the page's listener.
 */
class ModuleBinder(private val config: ModuleConfig) {
    /**
     * "sort" is passed as it is. VO_CLASSES and VIEW_CLASSES tell ModuleContext, for each module
     * type, the class names of its data and of its view.
     */
    private val context = ModuleContext(config.activity, "sort", VO_CLASSES, VIEW_CLASSES)
    private val adapter = ExploreAdapter()
    /**
     * This list is what the page places; its layout manager and adapter are attached in init.
     */
    val recyclerView = RecyclerView(config.activity)

    init {
        recyclerView.layoutManager = LinearLayoutManager(config.activity)
        recyclerView.adapter = adapter
        // Only WorkoutData and WorkoutListData targets are passed on. Any other target, or a null
        // config listener, drops the click.
        ClickEvent.setHandler { event ->
            when (val target = event.target) {
                is WorkoutData -> config.listener?.onWorkoutClick(target)
                is WorkoutListData -> config.listener?.onListOpen(target)
            }
        }
        ExploreModuleLoader(context).setListener(object : ExploreModuleLoader.ExploreListener {
            // Both reports go to setModules in the same way, so the adapter cannot tell a ready
            // list from a later loaded one.
            override fun onModulesReady(exploreId: Int, baseModuleList: List<ExploreModuleBase<*>>) =
                adapter.setModules(baseModuleList)

            override fun onModulesLoaded(baseModuleList: List<ExploreModuleBase<*>>) =
                adapter.setModules(baseModuleList)
        }).init()
    }

    /** Opens the search page, its tags and results built by the given DisSearchConfigAdapter class. */
    fun setAdapterClass(adapterClass: Class<*>) {
        // Search gets this binder's workout and list maps rather than maps of its own. The empty
        // string and true are passed as they are.
        DisSearchActivity.start(config.activity, "", true, context.workoutDataMap, context.workoutListDataMap, adapterClass)
    }

    companion object {
        /**
         * Each module type maps to its view class and its data class. A type missing here gets
         * neither name, so adding a module type means adding one pair here.
         */
        private val MODULES = mapOf(
            ExploreModuleBase.TYPE_BIGCARD_TOP_MODULE to (BigCardTopModule::class.java to BigCardTopModule.BigCardTopModuleVo::class.java),
            ExploreModuleBase.TYPE_TIPS_CARD_MODULE to (TipsCardModule::class.java to TipsCardModule.TipsModuleVo::class.java),
            ExploreModuleBase.TYPE_PAGE_LIST_MODULE to (PageListModule::class.java to PageListModule.ListModuleVo::class.java),
            ExploreModuleBase.TYPE_ADS_CARD_MODULE to (AdsCardModule::class.java to AdsCardModule.AdsCardModuleVo::class.java),
            ExploreModuleBase.TYPE_SELF_SPREAD_MODULE to (SelfSpreadModule::class.java to SelfSpreadModule.SelfSpreadModuleVo::class.java),
            ExploreModuleBase.TYPE_MY_TRAINING_MODULE to (MyTrainingModule::class.java to MyTrainingModule.MyTrainingModuleVo::class.java),
            ExploreModuleBase.TYPE_SELECT_HLIST_MODULE to (SelectHListModule::class.java to SelectHListModule.SelectHListModuleVo::class.java),
            ExploreModuleBase.TYPE_HORIZONTAL_LIST_MODULE to (HorizontalListModule::class.java to HorizontalListModule.ModuleVo::class.java),
            ExploreModuleBase.TYPE_BIGCARD_BOTTOM_MODULE to (BigCardBottomModule::class.java to BigCardBottomModule.BigCardBottomModuleVo::class.java),
            ExploreModuleBase.TYPE_BIGCARD_CENTER_MODULE to (BigCardCenterModule::class.java to BigCardCenterModule.ModuleVo::class.java),
            ExploreModuleBase.TYPE_DOUBLECARD_LIST_MODULE to (DoubleCardListModule::class.java to DoubleCardListModule.ModuleVo::class.java),
            ExploreModuleBase.TYPE_ITEM_LIST_MODULE to (ItemListModule::class.java to ItemListModule.ItemListModuleVo::class.java),
            ExploreModuleBase.TYPE_SIMPLE_CARD_MODULE to (SimpleCardModule::class.java to SimpleCardModule.SimpleCardModuleVo::class.java),
            ExploreModuleBase.TYPE_GRIDCARD_LIST_MODULE to (GridCardListModule::class.java to GridCardListModule.ModuleVo::class.java),
            ExploreModuleBase.TYPE_TIPS_LIST_MODULE to (TipsListModule::class.java to TipsListModule.TipsListModuleVo::class.java),
            ExploreModuleBase.TYPE_HORIZONTAL_LIST_WITH_SUBLIST_MODULE to (HorizontalListWithSublistModule::class.java to HorizontalListWithSublistModule.ModuleVo::class.java)
        )
        /**
         * These tables must stay below MODULES, since companion properties initialize from top to
         * bottom. They hold binary names, so a nested data class ends in
         * TipsCardModule$TipsModuleVo.
         */
        private val VIEW_CLASSES = MODULES.mapValues { it.value.first.name }
        private val VO_CLASSES = MODULES.mapValues { it.value.second.name }
    }
}
