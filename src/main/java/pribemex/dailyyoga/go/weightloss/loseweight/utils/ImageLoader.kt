package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import imageloader.GlideHelper

/**
 * Loads images into image views with Glide.
 */
class ImageLoader {
    companion object {
        fun loadImage(context: Context, url: String, placeHolder: Int, imageview: ImageView) {
            // The URL is resolved before loading, and the placeholder is shown until the image
            // arrives.
            GlideHelper.load(context, ImageUrlHelper.resolveUrl(url)).X(placeHolder).into(ImageViewTarget(imageview))
        }

        /**
         * Every image callback sets the drawable on the view, so a placeholder or error drawable
         * replaces the current image.
         */
        class ImageViewTarget(private val imageView: ImageView) :  l3.i_2<Drawable>() {
            override fun b(drawable: Drawable?) {
                super.b(drawable)
                imageView.setImageDrawable(drawable)
            }

            override fun g(drawable: Drawable?) {
                super.g(drawable)
                imageView.setImageDrawable(drawable)
            }

            override fun c(resource: Drawable, transition: m3.b_2<in Drawable>?) {
                imageView.setImageDrawable(resource)
            }

        }
    }
}
