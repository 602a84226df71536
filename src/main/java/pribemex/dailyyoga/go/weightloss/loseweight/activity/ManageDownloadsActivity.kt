package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Dialog
import android.app.ProgressDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.VideoAdapter
import base2.BaseActivity
import app.language.MultiLanguageUtil
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import data.workout.WorkoutDao
import downloads.model.DownloadedVideo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ActionVideoDeleteHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DownloadManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ToastHelper

class ManageDownloadsActivity : BaseActivity() {

    companion object {
        private val SCREEN_NAME = StringDecoder.decode("", "")
    }

    private val videos = mutableListOf<DownloadedVideo>()
    private val selectedUrls = mutableSetOf<String>()
    private var adapter: VideoAdapter? = null
    private var loading = false
    private var busy = false

    private var titleView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var listHeaderView: TextView? = null
    private var totalSizeView: TextView? = null
    private var loadingProgressBar: ProgressBar? = null
    private var selectionCountView: TextView? = null
    private var clearAllContainer: RelativeLayout? = null
    private var primaryLabel: TextView? = null
    private var sizeView: TextView? = null
    private var secondaryLabel: TextView? = null

    private var progressDialog: ProgressDialog? = null

    override fun getLayoutId(): Int{
        return R.layout.activity_manage_downloads
    }

    override fun initViews() {
        titleView = findViewById(R.id.title)
        recyclerView = findViewById(R.id.videos_container)
        listHeaderView = findViewById(R.id.list_header)
        selectionCountView = findViewById(R.id.selection_count)
        totalSizeView = findViewById(R.id.total_size)
        clearAllContainer = findViewById(R.id.clear_all_container)
        primaryLabel = findViewById(R.id.tv_primary)
        sizeView = findViewById(R.id.tv_size)
        secondaryLabel = findViewById(R.id.tv_secondary)
        loadingProgressBar = findViewById(R.id.loading_progress)
    }


    override fun initData() {
        findViewById<View>(R.id.back_button)?.setOnClickListener {
            finish()
        }

        recyclerView?.layoutManager = LinearLayoutManager(this)
        adapter = VideoAdapter(videos) { position ->
            toggleItemSelection(position)
        }
        recyclerView?.adapter = adapter

        clearAllContainer?.setOnClickListener {
            selectAllVideos()
            showConfirmDialog(1)
        }

        selectionCountView?.setOnClickListener {
            if (selectedUrls.isNotEmpty()) {
                showConfirmDialog(2)
            }
        }

        loadDownloadedVideos()

        val layoutParamsTv = sizeView?.layoutParams as ViewGroup.MarginLayoutParams
        val layoutParams = totalSizeView?.layoutParams as RelativeLayout.LayoutParams
        val pbParams= loadingProgressBar?.layoutParams as RelativeLayout.LayoutParams
        pbParams.height = this.resources.getDimensionPixelSize(R.dimen.dp_24)
        pbParams.width = this.resources.getDimensionPixelSize(R.dimen.dp_24)
        if(!MultiLanguageUtil.isRightToLeft(this)) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
            totalSizeView?.layoutParams = layoutParams
            pbParams.addRule(RelativeLayout.ALIGN_PARENT_END)
            loadingProgressBar?.layoutParams = pbParams
            layoutParamsTv.marginEnd = this.resources.getDimensionPixelSize(R.dimen.dp_30)
            sizeView?.layoutParams = layoutParamsTv
        }else {
            layoutParamsTv.marginStart = this.resources.getDimensionPixelSize(R.dimen.dp_30)
            sizeView?.layoutParams = layoutParamsTv
        }
        if (ScreenUtils.isTablet(this)) {
            val dimensionPixelSize: Float = this.resources.getDimensionPixelSize(R.dimen.sp_14).toFloat()
            primaryLabel?.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize)
            secondaryLabel?.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize)
        }

        AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
    }

    private fun loadDownloadedVideos(is_first: Boolean = true) {
        if (loading) return
        loading = true

        lifecycleScope.launch {
            try {
                if (is_first) {
                    applyLoadingIndicator(true)
                }
                val downloadManager = DownloadManager.getInstance(this@ManageDownloadsActivity)
                val downloadedVideos = downloadManager.getDownloadedVideos()
                val sortedVideos = sortVideosByRecentWorkouts(downloadedVideos)
                videos.clear()
                videos.addAll(sortedVideos)
                selectedUrls.clear()
                updateEmptyState()
                updateSelectionBar()
                adapter?.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (is_first) {
                    applyLoadingIndicator(false)
                }
                loading = false
            }
        }
    }

    private fun updateEmptyState() {
        if (videos.isEmpty()) {
            recyclerView?.visibility = View.GONE
            listHeaderView?.visibility = View.GONE
            primaryLabel?.visibility = View.GONE
            clearAllContainer?.visibility = View.GONE
            totalSizeView?.text = StringDecoder.decode("", "")
        } else {
            recyclerView?.visibility = View.VISIBLE
            listHeaderView?.visibility = View.VISIBLE
            primaryLabel?.visibility = View.VISIBLE
            clearAllContainer?.visibility = View.VISIBLE
            updateTotalVideoSize()
        }
    }

    // Videos of recently done workouts come first, in workout order; the rest keep their order
    private suspend fun sortVideosByRecentWorkouts(
        downloadedVideos: List<DownloadedVideo>
    ): List<DownloadedVideo> = withContext(Dispatchers.IO) {
        try {
            val lastWorkouts = WorkoutDao.getLastWorkoutPerCategory(this@ManageDownloadsActivity)!!
            val workoutIndexMap = lastWorkouts.mapIndexed { index, completedWorkout ->
                WorkoutCatalog.mapToNewId(completedWorkout.workoutId) to index
            }.toMap()

            val sortedVideos = downloadedVideos
                .mapNotNull { video ->
                    val index = workoutIndexMap[video.workoutId]
                    if (index != null) video to index else null
                }
                .sortedBy { it.second }
                .map { it.first }
            val otherVideos = downloadedVideos.filter { video ->
                !workoutIndexMap.containsKey(video.workoutId)
            }

            sortedVideos + otherVideos
        } catch (e: Exception) {
            downloadedVideos
        }
    }

    private fun toggleItemSelection(position: Int) {
        val video = videos.getOrNull(position) ?: return
        val newSelected = !video.isSelected

        if (newSelected) {
            selectedUrls.add(video.id)
        } else {
            selectedUrls.remove(video.id)
        }

        videos[position] = video.copy(isSelected = newSelected)
        adapter?.notifyItemChanged(position)
        updateSelectionBar()
    }

    private fun selectAllVideos() {
        selectedUrls.clear()
        videos.forEachIndexed { index, video ->
            selectedUrls.add(video.id)
            videos[index] = video.copy(isSelected = true)
        }
        adapter?.notifyDataSetChanged()
        updateSelectionBar()
    }

    // type 2 deletes the selected videos, any other type clears all downloads
    private fun showConfirmDialog(type: Int) {
        val dialog = Dialog(this).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.dialog_delete)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        val confirmTv = dialog.findViewById<TextView>(R.id.tv_confirm)
        val cancelTv = dialog.findViewById<TextView>(R.id.tv_cancel)
        val contentTv = dialog.findViewById<TextView>(R.id.tv_content)
        val titleTv = dialog.findViewById<TextView>(R.id.tv_title)

        if (type == 2) {
            titleTv.text = getString(R.string.delete_videos)
            contentTv.text = getString(R.string.clear_videos_content_tip)
        } else {
            titleTv.text = getString(R.string.clear_all_videos)
            contentTv.text = getString(R.string.clear_all_videos_content_tip)
        }

        var isConfirmed = false

        cancelTv?.setOnClickListener {
            isConfirmed = false
            dialog.dismiss()
        }

        confirmTv?.setOnClickListener {
            isConfirmed = true
            dialog.dismiss()

            if (type == 2) {
                deleteSelectedVideos()
                AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""),StringDecoder.decode("", ""))
            } else {
                clearAllDownloads()
                AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""),StringDecoder.decode("", ""))
            }
        }

        dialog.setOnDismissListener {
            if (!isConfirmed) {
                clearSelection()
            }
        }

        dialog.show()
    }

    private fun deleteSelectedVideos() {
        if (selectedUrls.isEmpty()) return
        if (busy) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            return
        }
        busy = true
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))

        lifecycleScope.launch {
            try {
                showProgressDialog(true)
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))

                val selectedUrlsSnapshot = selectedUrls.toSet()
                val urlsToDelete = selectedUrlsSnapshot.toList()

                val downloadManager = DownloadManager.getInstance(this@ManageDownloadsActivity)
                downloadManager.deleteFilesByName(urlsToDelete)

                showProgressDialog(false)
                busy = false

                videos.removeAll { video ->
                    selectedUrlsSnapshot.contains(video.id)
                }

                selectedUrls.clear()

                updateEmptyState()
                updateSelectionBar()
                adapter?.notifyDataSetChanged()

                showToast(getString(R.string.delete_success))
            } catch (e: Exception) {
                e.printStackTrace()
                showToast(getString(R.string.delete_fail))
                showProgressDialog(false)
                busy = false
            }
        }
    }

    private fun clearAllDownloads() {
        if (busy) return
        busy = true

        lifecycleScope.launch {
            try {
                showProgressDialog(true)

                val downloadManager = DownloadManager.getInstance(this@ManageDownloadsActivity)
                downloadManager.clearAllDownloads()

                showProgressDialog(false)
                busy = false

                videos.clear()
                selectedUrls.clear()
                updateEmptyState()
                updateSelectionBar()
                adapter?.notifyDataSetChanged()

                showToast(getString(R.string.delete_success))
            } catch (e: Exception) {
                e.printStackTrace()
                showToast(getString(R.string.delete_fail))
                showProgressDialog(false)
                busy = false
            }
        }
    }

    private fun clearSelection() {
        selectedUrls.clear()
        videos.forEachIndexed { index, video ->
            if (video.isSelected) {
                videos[index] = video.copy(isSelected = false)
            }
        }
        adapter?.notifyDataSetChanged()
        updateSelectionBar()
    }

    private fun updateSelectionBar() {
        if (selectedUrls.isEmpty()) {
            selectionCountView?.visibility = View.GONE
        } else {
            selectionCountView?.visibility = View.VISIBLE
            selectionCountView?.text = getString(R.string.delete_count, selectedUrls.size)
        }
    }

    private fun updateTotalVideoSize() {
        lifecycleScope.launch {
            try {
                val totalSize = ActionVideoDeleteHelper.getTotalVideoSize(this@ManageDownloadsActivity)
                totalSizeView?.text = formatFileSize(totalSize)
            } catch (e: Exception) {
                e.printStackTrace()
                totalSizeView?.text = StringDecoder.decode("", "")
            }
        }
    }

    private fun formatFileSize(sizeInBytes: Long): String {
        return when {
            sizeInBytes < 1024 -> "${sizeInBytes}B"
            sizeInBytes < 1024 * 1024 -> "${(sizeInBytes / 1024.0).roundToInt()}KB"
            sizeInBytes < 1024 * 1024 * 1024 -> {
                val sizeMB = sizeInBytes / (1024.0 * 1024.0)
                val formatted = if (sizeMB >= 100) {
                    sizeMB.roundToInt().toString()
                } else {
                    String.format(StringDecoder.decode("", ""), sizeMB)
                }
                "${formatted}M"
            }
            else -> String.format(StringDecoder.decode("", ""), sizeInBytes / (1024.0 * 1024.0 * 1024.0)) + "G"
        }
    }

    private fun showProgressDialog(show: Boolean) {
        if (show) {
            dismissProgressDialog()
            progressDialog = ProgressDialog.show(this, null,getString(R.string.being_deleted)).apply {
                setCancelable(false)
            }
        } else {
            dismissProgressDialog()
        }
    }

    private fun dismissProgressDialog() {
        try {
            progressDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                    progressDialog = null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getPageName(): String {
        return SCREEN_NAME
    }

    override fun shouldTrack(): Boolean {
        return false
    }

    override fun initListeners() {
        EdgeToEdgeUtils.applyPaddingToContent(
            this,
            EdgeToEdgeUtils.STATUS_BARS_TYPE,
            ignoringVisibility = false
        )
    }

    private fun applyLoadingIndicator(show: Boolean) {
        loadingProgressBar?.visibility = if (show) View.VISIBLE else View.GONE
        totalSizeView?.visibility = if (show) View.GONE else View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissProgressDialog()
    }

    private fun showToast(message: String) {
        ToastHelper().show(this, message, Toast.LENGTH_SHORT)
    }
}
