/*
 * Holds the feedback page's overridable behavior: packaging and sending a submission, deciding
 * when submit is clickable, choosing prompt texts and reason icon resources, setting image limits
 * and loading thumbnails. Every method is open, so a subclass can change one setting on its own.
 * getMinDescriptionLength feeds both getSubmitState and getPleaseTellMoreText, so overriding it
 * moves the submit threshold and the shown hint together.
 */
package app.feedback

import android.content.Context
import android.net.Uri
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.alpha.activity.FeedbackActivity
import app.feedback2.FeedbackSender
import com.bumptech.glide.Glide
import feedback.FeedbackImages
import feedback.FeedbackStrings
import feedback.ReasonIcons
import app.ui3.FinishType
import app.ui3.SubmitState
import listener.FeedbackListener
import org.json.JSONArray

open class FeedbackPageHelper {

    /**
     * 提交反馈
     */
    open fun submitFeedback(
        feedbackActivity: FeedbackActivity,
        reasonList: ArrayList<ReasonType>,
        uriList: ArrayList<Uri>,
        inputEditText: EditText,
        feedbackListener: FeedbackListener,
        feedbackEndListener: () -> Unit
    ) {
        // Encodes selection by position: reasons [selected, not, selected] become "[1,0,1]", so
        // the receiver must use the same reason order.
        val reasonSelectArray = JSONArray()
        reasonList.forEach {
            reasonSelectArray.put(if (it.selected) 1 else 0)
        }
        // Both listeners are handed on unchanged; nothing here calls feedbackEndListener directly.
        FeedbackSender.requestFeedback(feedbackActivity, inputEditText.text.toString(),
            reasonSelectArray.toString(), feedbackListener, uriList, feedbackEndListener)
    }

    /**
     * 关闭反馈
     */
    open fun closeFeedback(feedbackActivity: FeedbackActivity, finishType: FinishType) {
        feedbackActivity.finish()
    }

    open fun getSubmitState(context: Context,
                       reasonList: ArrayList<ReasonType>,
                       uriList: List<Uri>,
                       inputEditText: EditText): SubmitState {
        // Either condition is enough: one picked image with no text, or trimmed text of at least 6
        // characters by default, so "  hello " (5 after trimming) stays unclickable without an
        // image.
        if ((uriList.isNotEmpty()) or (inputEditText.text.trim().length
                    >= getMinDescriptionLength(context))) {
            return SubmitState.VISIBLE
        }
        return SubmitState.VISIBLE_NOCLICK
    }

    open fun getPleaseTellMoreText(context: Context): String {
        // The minimum is inserted as a string, so the resource's placeholder must accept a string
        // argument.
        return String.format(context.getString(FeedbackStrings.fb_please_tell_more),
            "${getMinDescriptionLength(context)}")
    }

    open fun getProblemPromptText(context: Context): String {
        return context.getString(FeedbackStrings.fb_tell_us_your_problem)
    }

    /**
     * singleSelect picks the single-select member of each resource pair; getReasonBadgeRes follows
     * the same rule.
     */
    open fun getReasonIconRes(context: Context, singleSelect: Boolean): Int {
        return if (singleSelect) ReasonIcons.reason_icon_single else ReasonIcons.reason_icon
    }

    open fun getReasonBadgeRes(context: Context, singleSelect: Boolean): Int {
        return if (singleSelect) ReasonIcons.reason_badge_single else ReasonIcons.reason_badge
    }

    open fun isImageUploadEnabled(context: Context): Boolean {
        return true
    }

    open fun isReasonRequired(context: Context): Boolean {
        return true
    }

    open fun getMinDescriptionLength(context: Context): Int {
        return 6
    }

    open fun getMaxImageCount(context: Context): Int {
        return 6
    }

    open fun loadImageInto(context: Context, uri: Uri, defaultResId: Int, targetView: ImageView) {
        // Glide shows the placeholder drawable until the image at the uri has loaded.
        Glide.with(context).load(uri).placeholder(FeedbackImages.image_placeholder).into(targetView)
    }
}
