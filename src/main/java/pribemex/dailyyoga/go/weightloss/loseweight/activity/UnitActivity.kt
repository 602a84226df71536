/*
 * Shows a settings screen with two rows that display the stored weight unit and height unit as
 * lowercase text. Tapping a row opens a single-choice dialog preselected from the stored
 * preference. Picking an option writes it back through PrefsHelper, dismisses the dialog and
 * rewrites the values of both rows. containerView is looked up in initViews and must be set before
 * initData builds and renders the group, because every later step dereferences it with !!.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.DialogInterface
import android.os.Build
import android.view.MenuItem
import android.view.View
import items.SettingItem as RowDescriptor
import rows.SettingRowView
import com.google.android.ui.widget.setting.view.SettingBuilder as SettingGroup
import com.google.android.ui.widget.setting.view.SettingGroupView as SettingView
import settingrow.NormalRowDescriptor
import java.util.Locale
import base2.BaseActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs as PrefsHelper
import statusbar.setStatusBarColor
import statusbar.setTranslucent
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.StatusBarUtils
import pribemex.dailyyoga.go.weightloss.loseweight.views.ChoiceDialogBuilder

class UnitActivity : BaseActivity() {
    /**
     * Null until initViews assigns it from the layout.
     */
    private var containerView: SettingView? = null
    override fun getLayoutId() = R.layout.activity_unit
    override fun getPageName(): String {
        return "单位选择页面"
    }

    override fun initViews() {
        containerView = findViewById(R.id.container_view)
    }

    override fun setupToolbar() {
        supportActionBar!!.title = getString(R.string.set_units)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        StatusBarUtils.setAppBarState(this, true)
        setTranslucent()
        // The white status bar color is applied only on API 23 and above; older devices keep the
        // translucent bar set just before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarColor(resources.getColor(R.color.white))
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clearing the outline provider removes the elevation shadow under the toolbar layout,
            // which is only available from API 21.
            findViewById<View>(R.id.toolbar_layout).outlineProvider = null
        }
    }

    override fun initData() = setupContent()

    override fun initListeners() {}

    private fun setupContent() {
        // 创建单位设置组
        containerView!!.bind(createUnitGroup(), null)
        // 渲染界面
        containerView!!.render()
    }

    /**
     * The top divider is hidden and the bottom one shown; the weight row keeps its own divider and
     * the last row (height) drops it, so only one line separates them.
     */
    private fun createUnitGroup(): SettingGroup {
        val group = SettingGroup()
        group.setShowTopDivider(false).setShowBottomDivider(true)
        group.dividerColorRes = R.color.divider_color

        // 体重单位选择行
        group.addItem(createWeightUnitRow())
        // 身高单位选择行
        group.addItem(createHeightUnitRow())
        return group
    }

    private fun createWeightUnitRow(): RowDescriptor {
        // This id is also how refreshUnitRows finds the row view again, so the two must stay the
        // same.
        return NormalRowDescriptor(R.id.setting_weight_unit)
            .setTitleRes(R.string.weight_unit)
            .setValue(getWeightUnitText())
            .setShowDivider(true)
            .setOnClick { row: RowDescriptor -> this.onWeightUnitRowClick(row) }
    }

    private fun createHeightUnitRow(): RowDescriptor {
        return NormalRowDescriptor(R.id.setting_height_unit)
            .setTitleRes(R.string.height_unit)
            .setValue(getHeightUnitText())
            .setShowDivider(false)
            .setOnClick { row: RowDescriptor -> this.onHeightUnitRowClick(row) }
    }

    private fun onWeightUnitRowClick(row: RowDescriptor) {
        showWeightUnitDialog()
    }

    private fun onHeightUnitRowClick(row: RowDescriptor) {
        showHeightUnitDialog()
    }

    private fun showWeightUnitDialog() {
        ChoiceDialogBuilder(this@UnitActivity)
            .setTitle(getString(R.string.weight_unit))
            .setSingleChoiceItems(
                arrayOf<String>(
                    getString(R.string.lbs)!!.lowercase(Locale.getDefault()),
                    getString(R.string.kg_small)!!.lowercase(Locale.getDefault())
                ),
                if (PrefsHelper.getWeightUnit(this@UnitActivity) != 0) 1 else 0
            ) { dialog: DialogInterface, which: Int -> this.onWeightUnitSelected(dialog, which) }
            .show()
    }

    private fun showHeightUnitDialog() {
        ChoiceDialogBuilder(this@UnitActivity)
            .setTitle(getString(R.string.height_unit))
            .setSingleChoiceItems(
                arrayOf<String>(
                    getString(R.string.cm)!!.lowercase(Locale.getDefault()),
                    getString(R.string.`in`)!!.lowercase(Locale.getDefault())
                ),
                if (PrefsHelper.getHeightUnit(this@UnitActivity) != 0) 1 else 0
            ) { dialog: DialogInterface?, which: Int -> this.onHeightUnitSelected(dialog, which) }
            .show()
    }

    private fun onWeightUnitSelected(dialog: DialogInterface, which: Int) {
        // Only indices 0 and 1 are stored; any other value leaves the preference unchanged, but
        // the dialog is still dismissed and the rows refreshed.
        if (which == 0 || which == 1) {
            PrefsHelper.setWeightUnit(this@UnitActivity, which)
        }
        // The exception is only printed, so a failing dismiss still lets the rows refresh.
        try {
            dialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 刷新界面中的单位显示
        refreshUnitRows()
    }

    private fun onHeightUnitSelected(dialog: DialogInterface?, which: Int) {
        var which = which
        if (which == 0) {
            PrefsHelper.setHeightUnit(this@UnitActivity, which)
        } else if (which == 1) {
            which = 3
            PrefsHelper.setHeightUnit(this@UnitActivity, which)
        }
        try {
            dialog!!.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 刷新界面中的单位显示
        refreshUnitRows()
    }

    /**
     * Both rows are rewritten whichever unit changed. Each row view is found by id and its
     * descriptor is cast to NormalRowDescriptor, so the casts throw if the bound rows are built
     * differently.
     */
    private fun refreshUnitRows() {
        // 更新体重单位显示
        ((containerView!!.findViewById<View>(R.id.setting_weight_unit) as SettingRowView<*>).descriptor as NormalRowDescriptor)
            .apply { setValue(getWeightUnitText()) }.also {
                containerView!!.updateRow(
                    R.id.setting_weight_unit,
                    it
                )
            }

        // 更新身高单位显示
        ((containerView!!.findViewById<View>(R.id.setting_height_unit) as SettingRowView<*>).descriptor as NormalRowDescriptor)
            .apply { setValue(getHeightUnitText()) }.also {
                containerView!!.updateRow(
                    R.id.setting_height_unit,
                    it
                )
            }
    }

    /**
     * A stored value of 0 means lbs; any other value shows kg.
     */
    private fun getWeightUnitText(): String {
        val unit =
            if ((PrefsHelper.getWeightUnit(this@UnitActivity) == 0)) getString(R.string.lbs) else getString(
                R.string.kg
            )
        return unit!!.lowercase(Locale.getDefault())
    }

    /**
     * Any non-zero stored height unit, including 3, shows inches.
     */
    private fun getHeightUnitText(): String {
        val unit =
            if ((PrefsHelper.getHeightUnit(this@UnitActivity) == 0)) getString(R.string.cm) else getString(
                R.string.`in`
            )
        return unit!!.lowercase(Locale.getDefault())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Finishing on the up arrow still passes the item to super, whose result is returned.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
