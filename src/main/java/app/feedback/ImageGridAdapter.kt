/*
 * Shows the picked feedback images in a RecyclerView grid followed, while there is room, by one
 * add tile, and reports taps back through ImageGridListener. Thumbnails are loaded through
 * FeedbackPageHelper.loadImageInto, so a subclass of the helper controls image loading. The
 * adapter never adds or removes uris on a tap; the listener must do that and then hand the new
 * list to setImageUris.
 */
package app.feedback

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import feedback.FeedbackImages
import feedback.FeedbackLayouts
import feedback.FeedbackViewIds

class ImageGridAdapter(private val context: Context,
                       private val singleSelect: Boolean,
                       private val sameSizeItem: Boolean,
                       private val uris: ArrayList<Uri>,
                       private val maxCount: Int,
                       private val feedbackPageConfigAdapter: FeedbackPageHelper,
                       private val listener: ImageGridListener) :
    RecyclerView.Adapter<ImageGridAdapter.GridItemHolder>() {

    /**
     * Each view is looked up on first access and then cached for the life of the holder.
     */
    class GridItemHolder constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val cardView: MaterialCardView by lazy { itemView.findViewById<MaterialCardView>(FeedbackViewIds.card_view) }

        val photoIv: ImageView by lazy { itemView.findViewById<ImageView>(FeedbackViewIds.photo_iv) }

        val removeView: ImageView by lazy { itemView.findViewById<ImageView>(FeedbackViewIds.remove_iv) }

    }

    fun setImageUris(uris: ArrayList<Uri>) {
        // Changes the list given to the constructor in place rather than replacing it, so any
        // other holder of that list sees the new contents.
        this.uris.clear()
        this.uris.addAll(uris)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // The extra slot is the add tile: with maxCount 6, 4 uris give 5 items, while 6 uris give
        // 6 items and no add tile.
        return if (uris.size < maxCount) uris.size + 1 else uris.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridItemHolder {
        // Whichever layout is chosen must contain photo_iv and remove_iv, since binding looks both
        // up.
        val layout = if (sameSizeItem) FeedbackLayouts.item_image_same_size else FeedbackLayouts.item_image
        val contactItem = LayoutInflater.from(context).inflate(layout, parent, false)
        return GridItemHolder(contactItem)
    }

    override fun onBindViewHolder(holder: GridItemHolder, position: Int) {
        // Positions past the last uri are the add tile; getItemCount allows only one such
        // position.
        if (position >= uris.size) {
            // Holders are recycled, so each branch sets visibility and click listeners itself to
            // override whatever the previous bind left.
            holder.removeView.visibility = View.GONE
            holder.photoIv.setImageResource(if (singleSelect) FeedbackImages.add_image_single else FeedbackImages.add_image)
            holder.itemView.setOnClickListener {
                listener.onAddClicked()
            }
        } else {
            holder.itemView.setOnClickListener {
                // The position is captured at bind time and passed as an index into uris.
                listener.onImageSelected(position)
            }
            feedbackPageConfigAdapter.loadImageInto(context, uris[position],
                FeedbackImages.image_placeholder, holder.photoIv)
            holder.removeView.visibility = View.VISIBLE
            holder.removeView.setOnClickListener {
                listener.onImageRemoved(position)
            }
        }
    }

    /**
     * Callbacks from grid taps; the two position callbacks carry indexes into the uri list.
     */
    interface ImageGridListener {

        fun onImageSelected(position: Int)

        fun onAddClicked()

        fun onImageRemoved(position: Int)

    }

}
