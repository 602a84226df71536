/*
 * Shows details for one action. onCreate sets the layout, then showActionInfo reads the action and
 * workout objects from the launching Intent, copies both into the arguments of a new InfoFragment
 * and puts that fragment in the container. If either extra is missing or has the wrong type, the
 * activity finishes at once without showing anything.
 */
package com.google.android.ui

import info.InfoFragment
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import pribemex.dailyyoga.go.weightloss.loseweight.R

class ActionInfoActivity: AppCompatActivity() {

    private var actionData: ActionListVo? = null
    private var workoutData: WorkoutVo? = null
    private lateinit var infoFragment: InfoFragment

    /**
     * Factory hook, called once each time showActionInfo finds both extras.
     */
    open fun createInfoFragment(): InfoFragment = InfoFragment()

    fun showActionInfo() {
        // 获取数据
        actionData = intent.getSerializableExtra("action_data") as? ActionListVo
        // The as? casts turn a wrong type into null, so a mistyped extra also leads to finish().
        workoutData = intent.getSerializableExtra("workout_data") as? WorkoutVo

        if (actionData != null && workoutData != null) {
            // 创建InfoFragment实例
            infoFragment = createInfoFragment()

            val bundle = Bundle()
            bundle.putSerializable("action_data", actionData)
            bundle.putSerializable("workout_data", workoutData)
            infoFragment.arguments = bundle

            // 添加Fragment到Activity中
            val fragmentManager = supportFragmentManager
            val transaction: FragmentTransaction = fragmentManager.beginTransaction()
            // Replace drops any fragment already in the container, so calling this again leaves
            // one InfoFragment.
            transaction.replace(R.id.container, infoFragment)
            transaction.commit()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_action_info)
        showActionInfo()
    }
}
