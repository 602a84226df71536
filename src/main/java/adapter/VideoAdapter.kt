/*
 * Lists downloaded workout videos in a RecyclerView, showing each one's workout name, an image and
 * a selection icon, and reports taps by adapter position. onCreateViewHolder chooses between two
 * row layouts using LanguageHelper's flag check. bind loads the workout's data by id and shows
 * either a bundled level image for special ids or a remote image through GlideIconView. Only when
 * the debug flag and debug mode are both on does it show downloaded days or a subtitle. The video
 * list is only read here, so the selection icon changes only when the caller rebinds rows after
 * updating isSelected.
 */
package adapter

import core.AppContext
import app.explore.LanguageHelper
import app.prefs.DebugPrefs
import app.strings.StringDecoder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.avo.module.WorkoutData
import data.workout.ResourceUtils
import downloads.model.DownloadedVideo
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DebugFlags
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ImageUrlHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutDataProvider
import pribemex.dailyyoga.go.weightloss.loseweight.views.GlideIconView

class VideoAdapter(
    private val videos: List<DownloadedVideo>,
    private val clickListener: (Int) -> Unit
) : RecyclerView.Adapter<VideoAdapter.VideoViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        // Both layouts are used by the same holder, so each must contain every view id that
        // VideoViewHolder looks up.
        val layoutId = if (LanguageHelper.getInstance()
                .checkFlag(parent.context)
        )
            R.layout.item_downloaded_gif_flag
        else
            R.layout.item_downloaded_gif
        
        val view = LayoutInflater.from(parent.context)
            .inflate(layoutId, parent, false)
        
        return VideoViewHolder(view)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        holder.bind(videos[position])
    }

    override fun getItemCount(): Int = videos.size

    inner class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleView: TextView = view.findViewById(R.id.tvVideoTitle)
        private val iconView: ImageView = view.findViewById(R.id.img)
        private val subtitleView: TextView = view.findViewById(R.id.tvDays)
        private val playIcon: ImageView = view.findViewById(R.id.rightCircle)

        private val glideIcon: GlideIconView = view.findViewById(R.id.glideIcon)

        /**
         * Joins the day numbers with a separator decoded at runtime and prefixes "Day "; an empty
         * list gives an empty string with no prefix.
         */
        private fun formatDays(downloadedDays: List<Int>): String {
            return if (downloadedDays.isEmpty()) {
                ""
            } else {
                val daysString = downloadedDays.joinToString( StringDecoder.decode("GyA=", "maWWnDmL"))
                "Day $daysString"
            }
        }

        private fun updatePlayIcon(isSelected: Boolean) {
            if (isSelected) {
                playIcon.setImageResource(R.drawable.ic_download_selected)
            } else {
                playIcon.setImageResource(R.drawable.ic_download_not_selected)
            }
        }

        fun bind(video: DownloadedVideo) {
            // 从 WorkoutData 获取信息
            val workoutData = WorkoutDataProvider.loadWorkoutData(AppContext.get(), video.workoutId)

            // Requires workout data to exist for workoutId; the !! throws NullPointerException
            // when loadWorkoutData returns null.
            titleView.text = WorkoutCatalog.getDisplayName(workoutData!!)

            // Special ids show a bundled image picked by the code taken from the id. The two image
            // views swap between VISIBLE and INVISIBLE, so the row keeps the same layout either
            // way.
            if (WorkoutCatalog.isSpecialId(video.workoutId)){
                val dayPosition = WorkoutCatalog.getIdCode(video.workoutId)
                iconView.setImageResource(ResourceUtils.getLevelImage(itemView.context, dayPosition))

                iconView.visibility = View.VISIBLE
                glideIcon.visibility = View.INVISIBLE
            }else{
                glideIcon.visibility = View.VISIBLE
                iconView.visibility = View.INVISIBLE

                val imageUrl = ImageUrlHelper.getImageUrl(workoutData.thumbnail)
                // Image fallback order: thumbnail URL first, then the icon as given, then the
                // modImage URL when the icon is also empty.
                if (imageUrl.isNullOrEmpty()) {
                    if(workoutData.icon.isNullOrEmpty()){
                        glideIcon.setImage(ImageUrlHelper.getImageUrl(workoutData.modImage))
                    }else{
                        glideIcon.setImage(workoutData.icon)
                    }
                }else{
                    glideIcon.setImage(imageUrl)
                }
            }
            
            // 显示日期信息（仅在调试模式）
            if (DebugFlags.enabled && DebugPrefs.isDebugMode(AppContext.get())) {
                // The isNullOrEmpty check here guarantees the !! below does not throw, and
                // formatDays never sees an empty list on this path.
                if (WorkoutCatalog.isSpecialId(video.workoutId) && !video.downloadedDays.isNullOrEmpty()) {
                    // day-based workouts: show downloadedDays

                    subtitleView.visibility = View.VISIBLE
                    subtitleView.text = formatDays(video.downloadedDays!!)
                } else if (!video.subtitle.isNullOrBlank()) {
                    // regular workouts: show subtitle if provided
                    subtitleView.visibility = View.VISIBLE
                    subtitleView.text = video.subtitle
                } else {
                    subtitleView.visibility = View.GONE
                }
            }
            
            // 设置初始下载图标
            updatePlayIcon(video.isSelected)
            
            // 设置播放图标点击事件
            playIcon.setOnClickListener {
                // bindingAdapterPosition is read at click time, so moves after bind are reflected.
                // NO_POSITION, which occurs while the row is being removed, is ignored.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    clickListener(position)
                }
            }
            
            // 设置整个item点击事件
            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    clickListener(position)
                }
            }
        }
    }
}
