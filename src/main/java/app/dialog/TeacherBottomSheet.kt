package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import click.BaseClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import locale.LocaleUtils
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.ResourceGate
import pribemex.dailyyoga.go.weightloss.loseweight.data.TeacherBean
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.views.TeacherItemView

class TeacherBottomSheet : BottomSheetDialogFragment() {

    interface SheetListener {
        fun onPageSelected(position: Int)
        fun onClose()
        fun onViewDestroyed()
    }

    var listener: SheetListener? = null
    private var teacherId: Long = 0

    private var container: ConstraintLayout? = null
    private var firstItem: TeacherItemView? = null
    private var secondItem: TeacherItemView? = null
    private var contentView: View? = null
    private var closeButton: TextView? = null

    companion object {
        val TAG: String = StringDecoder.decode("", "")
        private val ARG_ID: String = StringDecoder.decode("", "")

        fun newInstance(id: Long): TeacherBottomSheet {
            return TeacherBottomSheet().apply {
                arguments = Bundle().apply {
                    putLong(StringDecoder.decode("", ""), id)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.MyBottomSheetDialogTheme)
        teacherId = arguments?.getLong(ARG_ID, 0) ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_teacher_selector, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        container = view.findViewById(R.id.container)
        firstItem = view.findViewById(R.id.v_teacher_1)
        secondItem = view.findViewById(R.id.v_teacher_2)
        contentView = view.findViewById<View?>(R.id.content)
        closeButton = view.findViewById(R.id.close)

        updateLayout()
        bindClicks()
    }

    private fun updateLayout() {
        val screenWidth = ScreenUtils.getScreenWidth(requireContext())
        val margin = resources.getDimensionPixelSize(R.dimen.dp_30)
        val halfWidth = (screenWidth - margin) / 2

        if (!ResourceGate.isAllowed(teacherId)) {
            secondItem?.visibility = View.GONE
            (firstItem?.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
                params.startToEnd = ConstraintLayout.LayoutParams.UNSET
                params.width = halfWidth
                firstItem?.layoutParams = params
            }
            firstItem?.bind(TeacherBean(getString(R.string.fitvy_workout_common_entry_ellie_lang), 0, 1), teacherId)
            return
        }

        if (WorkoutCatalog.isUnlocked(teacherId)) {
            firstItem?.visibility = View.GONE
            (secondItem?.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
                params.endToStart = ConstraintLayout.LayoutParams.UNSET
                params.startToStart = ConstraintLayout.LayoutParams.UNSET
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                params.marginStart = resources.getDimensionPixelOffset(2131165757)
                params.width = halfWidth
                secondItem?.layoutParams = params
            }
            secondItem?.setActivity(activity)
            secondItem?.bind(TeacherBean(getString(R.string.fitvy_home_entry_sarah_lang), 1, 1), teacherId)
            return
        }

        val selectedMode = ResourceGate.getMode(requireContext())

        firstItem?.bind(
            TeacherBean(
                getString(R.string.fitvy_workout_common_entry_ellie_lang),
                0,
                if (selectedMode == 0) 1 else 0
            ),
            teacherId
        )
        secondItem?.setActivity(activity)
        secondItem?.bind(
            TeacherBean(
                getString(R.string.fitvy_home_entry_sarah_lang),
                1,
                if (selectedMode == 1) 1 else 0
            ),
            teacherId
        )

        // rtl
        if (LocaleUtils.isRtl(requireContext())) {
            // 调整第一项的约束
            (firstItem?.layoutParams as? ConstraintLayout.LayoutParams)?.let { lp ->
                lp.startToStart =
                    ConstraintLayout.LayoutParams.PARENT_ID   // 改为约束到父容器的左边 (RTL模式下为右边)
                lp.endToEnd = ConstraintLayout.LayoutParams.UNSET
                lp.startToEnd = ConstraintLayout.LayoutParams.UNSET
                lp.endToStart = R.id.v_teacher_2                  // 第一项位于第二项起始侧
                firstItem?.layoutParams = lp
            }

            // 调整第二项的约束
            (secondItem?.layoutParams as? ConstraintLayout.LayoutParams)?.let { lp ->
                lp.endToEnd = 0                                   // 约束到父容器的右边 (RTL模式下为左边)
                lp.startToStart = ConstraintLayout.LayoutParams.UNSET
                lp.endToStart = ConstraintLayout.LayoutParams.UNSET
                lp.startToEnd = R.id.v_teacher_1                  // 第二项位于第一项之后
                lp.marginStart = 0
                lp.marginEnd = resources.getDimensionPixelOffset(R.dimen.dp_0)
                secondItem?.layoutParams = lp
            }
        }
    }

    private fun isSelectionDisabled(): Boolean {
        return WorkoutCatalog.isUnlocked(teacherId) || !ResourceGate.isAllowed(teacherId)
    }

    private fun bindClicks() {
        closeButton?.setOnClickListener(object : BaseClickListener() {
            override fun onSingleClick(view: View?) {
                listener?.onClose()
                dismiss()
            }
        })

        if (isSelectionDisabled()) return

        secondItem?.setOnClickListener(object : BaseClickListener() {
            override fun onSingleClick(view: View?) {
                ResourceGate.saveMode(requireContext(), 1)
                firstItem?.updateSelectedState(0)
                secondItem?.updateSelectedState(1)
                listener?.onPageSelected(1)

            }
        })

        firstItem?.setOnClickListener(object : BaseClickListener() {
            override fun onSingleClick(view: View?) {
                ResourceGate.saveMode(requireContext(), 0)
                firstItem?.updateSelectedState(1)
                secondItem?.updateSelectedState(0)
                listener?.onPageSelected(0)
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        when {
            parentFragment is SheetListener -> listener = parentFragment as SheetListener
            activity is SheetListener -> listener = activity as SheetListener
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.let { window ->
            window.setWindowAnimations(R.style.SheetDialog)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                window.navigationBarColor = Color.WHITE
                window.isNavigationBarContrastEnforced = true

                val insetsController = WindowCompat.getInsetsController(window, window.decorView)
                insetsController?.isAppearanceLightNavigationBars = true
            }

        }
        return dialog
    }

    override fun onResume() {
        super.onResume()
        setupBehavior()
        adjustSheetHeight()
    }

    private fun setupBehavior() {
        try {
            dialog
                ?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                ?.let { sheet ->
                    BottomSheetBehavior.from(sheet).apply {
                        skipCollapsed = true
                        sheet.post { state = BottomSheetBehavior.STATE_EXPANDED }
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun adjustSheetHeight() {
        val targetView = dialog?.window?.decorView ?: view
        targetView?.post {
            val displayCutout = ViewCompat.getRootWindowInsets(targetView)
            val safeBottomInset =
                displayCutout?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0

            var fixedHeight = resources.getDimension(R.dimen.dp_61).toInt()

            if (safeBottomInset > 0) {
                fixedHeight = safeBottomInset
            }

            contentView?.layoutParams?.let { lp ->
                lp.height = fixedHeight
                contentView?.layoutParams = lp
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        firstItem?.releasePlayer()
        secondItem?.releasePlayer()
        listener?.onViewDestroyed()
    }
}
