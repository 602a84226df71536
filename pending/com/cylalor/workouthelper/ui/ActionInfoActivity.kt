/*
 * Shows details for one action. On creation it sets the layout and reads the action and workout
 * objects passed in the launching intent. When an action is present, it passes both to a newly
 * built info fragment placed in the fragment container.
 */
package com.cylalor.workouthelper.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import actioninfo.ActionInfoFragment
import com.google.gson.avo.ActionListVo
import helperres.HelperIds as id
import helperres.HelperLayouts as layout
import statusbar.StatusBarUtil
import com.google.gson.avo.WorkoutVo

class ActionInfoActivity : AppCompatActivity() {

    private var actionData: ActionListVo?  = null
    private var workoutVo: WorkoutVo?  = null

    private lateinit var infoFragment: ActionInfoFragment

    open fun createInfoFragment() = ActionInfoFragment()

    fun showInfoFragment() {
        StatusBarUtil.setTransparent(this)
        // The casts are nullable, so a missing extra leaves the field null for the check below.
        actionData = intent.getSerializableExtra("action_data") as? ActionListVo
        workoutVo = intent.getSerializableExtra("workout_data") as? WorkoutVo
        // Without an action no fragment is added, so the screen keeps its bare layout; a missing
        // workout is still passed on as null.
        if (actionData != null) {
            infoFragment = createInfoFragment()
            val args = Bundle()
            args.putSerializable("action_data", actionData)
            args.putSerializable("workout_data", workoutVo)
            infoFragment.arguments = args
            val transaction = supportFragmentManager.beginTransaction();
            transaction.o(id.fragment_container, infoFragment)
            transaction.h()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout.activity_action_info)
        showInfoFragment()
    }


}
