/*
 * Loads a URL image into an ImageView through a Glide request that shows a placeholder, with a
 * target that copies each drawable Glide hands it into the view.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads images into image views with Glide.
 */
class ImageLoader {
    companion object {
        fun loadImage(context: Context, url: String, placeHolder: Int, imageview: ImageView) {
            // The URL passes through ImageUrlHelper first; placeHolder is a drawable resource id
            // shown until the load ends.
            images.ImageLoader.load(context, ImageUrlHelper.getImageUrl(url)).placeholder(placeHolder).into(ImageViewTarget(imageview))
        }

        /**
         * Made with no size, so Glide loads the image at its original size, not the view's.
         */
        class ImageViewTarget(private val imageView: ImageView) : CustomTarget<Drawable>() {
            override fun onLoadStarted(drawable: Drawable?) {
                super.onLoadStarted(drawable)
                imageView.setImageDrawable(drawable)
            }

            override fun onLoadFailed(drawable: Drawable?) {
                super.onLoadFailed(drawable)
                imageView.setImageDrawable(drawable)
            }

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                imageView.setImageDrawable(resource)
            }

            /**
             * Setting the given drawable, possibly null, stops the view holding the resource Glide
             * is clearing.
             */
            override fun onLoadCleared(drawable: Drawable?) {
                imageView.setImageDrawable(drawable)
            }

        }
    }
}
