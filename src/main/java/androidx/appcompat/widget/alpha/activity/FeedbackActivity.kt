/*
 * Runs a feedback screen where the user picks reasons, types text and attaches up to a
 * helper-defined number of images, then hands everything to a listener for sending. The launching
 * intent supplies the page helper class, the reason list, the theme flag and optional starting
 * image uris, while the companion object holds the listener shared with the launcher. Camera and
 * picker results come back through onActivityResult, are size-checked on a background thread and
 * then added to or replace entries in imageUris, the list the image adapter also holds. After
 * every change, updateSubmitState asks the helper which of the submit button or the requirement
 * hint to show. Submitting sets pendingSend, and the screen closes with a SEND result only when
 * onStop runs afterwards.
 */
package androidx.appcompat.widget.alpha.activity

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.feedback.FeedbackPageHelper
import app.feedback.ImageGridAdapter
import app.feedback.ReasonAdapter
import app.feedback.ReasonType
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import listener.FeedbackListener
import com.google.android.flexbox.FlexboxLayoutManager
import dialog2.ChoiceDialog
import feedback.FeedbackAttrs
import feedback.FeedbackDimens
import feedback.FeedbackLayouts
import feedback.FeedbackStrings
import feedback.FeedbackViewIds
import feedback.ReasonIcons
import app.ui3.FinishType
import app.ui3.SubmitState
import mail.AuthorityProvider
import app.feedback2.ClickListener
import app.feedback2.FeedbackUtils
import java.io.File
import kotlin.concurrent.thread

class FeedbackActivity : AppCompatActivity() {

    /**
     * Static state shared with the code that opens this screen: the listener must be set before
     * launch, because onCreate finishes at once with EXCEPTION when it is null, and finishFeedback
     * clears it again.
     */
    companion object {
        internal var listener: FeedbackListener? = null
        internal var reasonIconRes = ReasonIcons.defaultIcon
    }

    /**
     * Content uri of the file the camera app should write into; it is saved with the instance
     * state so a capture result that arrives after recreation can still find it.
     */
    private var takePhotoUri: Uri? = null
    /**
     * Position in imageUris that the pending camera or picker result should replace, or -1 when
     * the result is to be appended.
     */
    private var editIndex = -1
    /**
     * Set by the helper's submit callback and consumed in onStop, so finishing with SEND waits
     * until the activity is no longer visible.
     */
    private var pendingSend = false
    /**
     * The same list instance is passed to ImageGridAdapter, so every change here must be followed
     * by notifyDataSetChanged.
     */
    private val imageUris = ArrayList<Uri>()

    /**
     * Builds the helper named by the "adapter" class extra through its no-argument constructor; if
     * construction throws or the instance is not a FeedbackPageHelper, the base FeedbackPageHelper
     * is used instead.
     */
    private val pageHelper: FeedbackPageHelper by lazy {
        val adapterClass = intent.getSerializableExtra("adapter") as Class<*>
        val instance = try {
            adapterClass.getConstructor().newInstance() as? FeedbackPageHelper
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        instance ?: FeedbackPageHelper()
    }

    private val isDark: Boolean by lazy { intent.getBooleanExtra("isDark", false) }

    private val inputReason: EditText by lazy { findViewById(FeedbackViewIds.inputReason) }
    private val submitButton: TextView by lazy { findViewById(FeedbackViewIds.submit) }
    private val requirementHint: TextView by lazy { findViewById(FeedbackViewIds.requirementHint) }
    private val reasonRecycler: RecyclerView by lazy { findViewById(FeedbackViewIds.reasonList) }
    private val reasonAdapter: ReasonAdapter by lazy {
        @Suppress("UNCHECKED_CAST")
        val types =
            intent.getSerializableExtra("reasonList") as ArrayList<ReasonType>
        // The change callback keeps the submit button in step with reason selection.
        ReasonAdapter(useGridLayout, types) { updateSubmitState() }
    }
    private val imageRecycler: RecyclerView by lazy { findViewById(FeedbackViewIds.imageList) }
    private val imageAdapter: ImageGridAdapter by lazy {
        ImageGridAdapter(
            this, isDark, useGridLayout, imageUris,
            pageHelper.getMaxImageCount(this), pageHelper,
            object : ImageGridAdapter.ImageGridListener {
                // Tapping an existing image opens the dialog with the delete option and that
                // image's index, so a new photo or pick replaces it.
                override fun onImageSelected(index: Int) {
                    showChoiceDialog(true, index)
                }

                override fun onAddClicked() {
                    // Index -1 makes selectEditIndex fail, so the chosen image is appended instead
                    // of replacing one.
                    showChoiceDialog(false, -1)
                }

                override fun onImageRemoved(index: Int) {
                    removeImage(index)
                }
            }
        )
    }
    private val isRtl: Boolean by lazy { FeedbackUtils.isRtlLanguage(this) }
    private val isDebuggable: Boolean by lazy { FeedbackUtils.isAppDebuggable(this) }
    /**
     * True only for an RTL language in a non-debuggable build; this flag picks the mirrored
     * layout, the image spacing and the reason alignment.
     */
    private val useGridLayout: Boolean get() = isRtl && !isDebuggable

    /**
     * Reports whether any activity handles ACTION_PICK on external images; pickImage falls back to
     * ACTION_OPEN_DOCUMENT when none does.
     */
    private fun isImagePickerAvailable(context: Context): Boolean {
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        val activities = context.packageManager.queryIntentActivities(
            intent, PackageManager.MATCH_DEFAULT_ONLY
        )
        return activities.isNotEmpty()
    }

    private fun setupReasonInput() {
        inputReason.hint = pageHelper.getPleaseTellMoreText(this)
        inputReason.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateSubmitState()
            }
        })
    }

    /**
     * Lays images out three per row and adds spacing between cells by adapter position.
     */
    private fun setupImageGrid() {
        val layoutManager =
            object : GridLayoutManager(this, 3, RecyclerView.VERTICAL, false) {
                override fun isLayoutRTL(): Boolean {
                    return isRtl
                }
            }
        // Clearing startToStart stops the list from being constrained to the parent's start edge
        // in this layout mode.
        if (useGridLayout) {
            val params = imageRecycler.layoutParams as ConstraintLayout.LayoutParams
            params.startToStart = -1
            imageRecycler.layoutParams = params
        }
        imageRecycler.layoutManager = layoutManager
        imageRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val spacing = resources.getDimension(FeedbackDimens.imageSpacing).toInt()

            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                // Example without grid mode: positions 1 and 2 get side spacing and position 0
                // gets none; position 4 has 4 % 3 = 1, so it gets side spacing and also top
                // spacing because it is at least 3.
                val position = parent.getChildAdapterPosition(view)
                when {
                    useGridLayout -> {
                        outRect.left = spacing
                    }

                    (position % 3 > 0) -> {
                        // RTL in a debuggable build puts the gap on the left, otherwise on the
                        // right.
                        if (isRtl && isDebuggable) {
                            outRect.left = spacing
                        } else {
                            outRect.right = spacing
                        }
                    }
                }
                if (position >= 3) outRect.top = spacing
            }
        })
        imageRecycler.adapter = imageAdapter
    }

    private fun setupReasonList() {
        // A flex layout is used when the helper says a reason is required, and a plain vertical
        // list otherwise; the flex settings depend on useGridLayout.
        reasonRecycler.layoutManager = if (pageHelper.isReasonRequired(this)) {
            FlexboxLayoutManager(this).apply {
                flexDirection = 0
                justifyContent = (
                    if (useGridLayout) {
                        1
                    } else {
                        0
                    }
                )
            }
        } else {
            LinearLayoutManager(this)
        }
        reasonRecycler.adapter = reasonAdapter
        // Posting a second layout pass lets the list measure again once it is attached and its
        // items are bound.
        reasonRecycler.post { reasonRecycler.requestLayout() }
    }

    /**
     * Checks only whether CAMERA appears in the app's manifest, not whether it has been granted;
     * any failure to read the package info counts as not declared.
     */
    private fun hasCameraPermission(): Boolean {
        try {
            val packageInfo = packageManager.getPackageInfo(
                this@FeedbackActivity.packageName,
                PackageManager.GET_PERMISSIONS
            )
            val permissions = packageInfo.requestedPermissions
            if (permissions != null) {
                if (permissions.contains(Manifest.permission.CAMERA)) {
                    Log.d("feedback", "has declare CAMERA permission in AndroidManifest.")
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Log.d("feedback", "no CAMERA permission in AndroidManifest.")
        return false
    }

    /**
     * The CAMERA runtime request only happens when the manifest declares it; if
     * FeedbackUtils.requestPermission returns true, the method stops and
     * onRequestPermissionsResult with code 40 starts the capture again.
     */
    private fun takePhoto(index: Int) {
        val hasCameraPermission = hasCameraPermission()
        if (hasCameraPermission && FeedbackUtils.requestPermission(
                this,
                Manifest.permission.CAMERA,
                40
            )
        ) {
            return
        }
        val authority = AuthorityProvider.getAuthority(this)
        var uri: Uri? = null
        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val dir = FeedbackUtils.getImageCacheDir(this)
            // A millisecond timestamp names the file, so each capture gets its own file in the
            // image cache directory.
            val file = File(dir, "${System.currentTimeMillis()}.jpg")
            uri = FeedbackUtils.getUriForFile(this, authority, file)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Granting read and write on the uri through ClipData as well as EXTRA_OUTPUT lets the
            // camera app write into this app's file.
            intent.setClipData(ClipData.newRawUri("", uri))
            intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FeedbackUtils.getUriForFile(this, authority, file)
            )
            try {
                listener?.logEvent(2)
                // Request codes: 1001 adds a captured photo and 1003 replaces the image at
                // editIndex.
                startActivityForResult(
                    intent,
                    if (selectEditIndex(index)) 1003 else 1001
                )
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Stored even when the launch failed; if the uri could not be built it stays null, and
        // onActivityResult then ignores code 1001 or 1003.
        takePhotoUri = uri
    }

    private fun pickImage(index: Int) {
        try {
            val pickIntent = if (isImagePickerAvailable(this)) {
                Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                )
            } else {
                Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                }
            }
            pickIntent.type = "image/* video/*"
            listener?.logEvent(3)
            // Request codes: 1002 adds a picked image and 1004 replaces the one at editIndex.
            startActivityForResult(pickIntent, if (selectEditIndex(index)) 1004 else 1002)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Records which image the next result should replace. Example: with two images, index 1 is
     * valid, editIndex becomes 1 and the caller uses 1003 or 1004; index -1 sets editIndex to -1
     * and leads to 1001 or 1002.
     */
    private fun selectEditIndex(index: Int): Boolean {
        val valid = index in imageUris.indices
        editIndex = if (valid) index else -1
        return valid
    }

    /**
     * Does nothing once the listener has been cleared, for example after finishFeedback. The icon
     * resource is stored in the companion before submitting so it can be read after this screen is
     * gone.
     */
    private fun submit() {
        val listener = listener ?: return
        reasonIconRes = pageHelper.getReasonIconRes(this, isDark)
        pageHelper.submitFeedback(
                this, reasonAdapter.getReasonItems(),
                imageUris, inputReason, listener,
        ) {
            pendingSend = true
        }
    }

    /**
     * Three outcomes: nothing shown, only the requirement hint shown, or only the submit button
     * shown; the hint and the button are never both visible.
     */
    private fun updateSubmitState() {
        val reasonList = reasonAdapter.getReasonItems()
        val state = pageHelper.getSubmitState(this, reasonList, imageUris, inputReason)
        when (state) {
            SubmitState.GONE -> {
                requirementHint.visibility = View.GONE
                submitButton.visibility = View.GONE
            }

            SubmitState.VISIBLE_NOCLICK -> {
                requirementHint.visibility = View.VISIBLE
                submitButton.visibility = View.GONE
            }

            SubmitState.VISIBLE -> {
                requirementHint.visibility = View.GONE
                submitButton.visibility = View.VISIBLE
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // This runs before onCreate, so the listener can wrap the base context, for example to
        // apply a locale, only if it was set before launch.
        super.attachBaseContext(listener?.wrapContext(newBase) ?: newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val feedbackTheme = pageHelper.getReasonBadgeRes(this, isDark)
        // The theme must be set before super.onCreate so the views are inflated with it; the same
        // resource is read for colors below.
        setTheme(feedbackTheme)
        super.onCreate(savedInstanceState)
        // The starting uris are taken from the intent only on a fresh start; on recreation the
        // saved lists come back in onRestoreInstanceState.
        if (savedInstanceState == null) {
            try {
                val list = intent.getSerializableExtra("picUriList")
                if (list != null) {
                    @Suppress("UNCHECKED_CAST")
                    imageUris.addAll(list as ArrayList<Uri>)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        setContentView(
            if (useGridLayout) {
                FeedbackLayouts.mirrored
            } else {
                FeedbackLayouts.standard
            }
        )
        // On this API level and above, the root is padded by the system bar insets so content does
        // not sit under the bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(FeedbackViewIds.root)) { view, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                insets
            }
        }
        try {
            val ts = obtainStyledAttributes(
                feedbackTheme, intArrayOf(
                    FeedbackAttrs.fb_backgroundColor, FeedbackAttrs.fb_accentColor, FeedbackAttrs.fb_navigationBarColor
                )
            )
            if (pageHelper.isImageUploadEnabled(this)) {
                // Index 2 is fb_navigationBarColor, the third attribute requested; 0 is used if
                // the theme does not define it.
                window.navigationBarColor = ts.getColor(2, 0)
            }
            ts.recycle()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        pendingSend = false
        setupReasonInput()
        setupReasonList()
        setupImageGrid()
        // The views are set up and the submit state is computed even when there is no listener,
        // just before the screen finishes.
        updateSubmitState()
        if (listener == null) {
            finishFeedback(false, FinishType.EXCEPTION)
        } else {
            submitButton.setOnClickListener(object : ClickListener() {
                override fun onSingleClick(v: View) {
                    submit()
                }
            })
            findViewById<TextView>(FeedbackViewIds.promptText).text =
                pageHelper.getProblemPromptText(this)
            findViewById<ImageView>(FeedbackViewIds.back).setOnClickListener {
                finishFeedback(false, FinishType.BACK_BUTTON)
            }
        }
    }

    /**
     * Back is handled as a cancel through finishFeedback; all other keys keep their default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event)
        }
        finishFeedback(false, FinishType.BACK_ON_KEY_DOWN)
        return false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: @JvmSuppressWildcards Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the camera request from takePhoto uses 40; an empty result array is ignored.
        if (requestCode == 40) {
            if (grantResults.isEmpty()) return
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The retried capture uses -1, so the new photo is appended rather than replacing
                // the image that was tapped.
                takePhoto(-1)
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                listener?.logEvent(4)
                FeedbackUtils.openAppSettings(this)
            }
        }
    }

    /**
     * Restores the reason selection, the image list and the pending camera uri saved in
     * onSaveInstanceState; each cast is guarded so a bad entry skips only that part.
     */
    override fun onRestoreInstanceState(state: Bundle) {
        super.onRestoreInstanceState(state)
        var stateList = state.getSerializable("reasonStateList")
        if (stateList != null) {
            try {
                @Suppress("UNCHECKED_CAST")
                reasonAdapter.setReasons(stateList as ArrayList<ReasonType>)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        stateList = state.getSerializable("uriList")
        if (stateList != null) {
            try {
                @Suppress("UNCHECKED_CAST")
                imageAdapter.setImageUris(stateList as ArrayList<Uri>)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        (state.getParcelable<Uri>("takePhotoUri") as Uri?)?.also { takePhotoUri = it }
        updateSubmitState()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // Camera codes read the file uri stored before launch, while picker codes read the uri
            // returned in the result intent.
            val uri = when (requestCode) {
                1001, 1003 -> takePhotoUri
                1002, 1004 -> data?.data
                else -> null
            }
            if (uri == null) return
            // Replacement applies only to codes 1003 and 1004 while editIndex still points inside
            // the list.
            val edit =
                (requestCode == 1003 || requestCode == 1004) && editIndex in imageUris.indices
            // For a replacement, the size check uses a copy without the old image. Example: three
            // images and editIndex 1 means images 0 and 2 plus the new uri are measured.
            val listTemp = if (edit) {
                ArrayList(imageUris).apply {
                    removeAt(editIndex)
                }
            } else {
                imageUris
            }
            // The index is checked again because the size check finishes later and the list may
            // have changed in the meantime.
            fun done(isSuccess: Boolean) {
                if (isSuccess) {
                    if (edit && editIndex in imageUris.indices) {
                        imageUris[editIndex] = uri
                    } else {
                        imageUris.add(uri)
                    }
                    imageAdapter.notifyDataSetChanged()
                    updateSubmitState()
                } else {
                    Toast.makeText(
                        this, getString(FeedbackStrings.imageTooLarge, "20"), Toast.LENGTH_LONG
                    ).show()
                }
            }
            checkImageSize(listTemp, uri) {
                done(it)
            }
        } else {
            // A cancelled or failed result clears editIndex so a stale index cannot affect a later
            // result.
            selectEditIndex(-1)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys are the ones read back in onRestoreInstanceState.
        outState.putSerializable("reasonStateList", reasonAdapter.getReasons())
        outState.putSerializable("uriList", imageUris)
        if (takePhotoUri != null) {
            outState.putParcelable("takePhotoUri", takePhotoUri)
        }
    }

    override fun onStop() {
        super.onStop()
        // Clearing the flag first makes sure a later onStop cannot finish a second time.
        if (pendingSend) {
            pendingSend = false
            finishFeedback(true, FinishType.SEND)
        }
    }

    /**
     * Measuring sizes may involve reading files, so it runs on a worker thread, and the callback
     * is posted back to the UI thread. 20971520 bytes is 20 × 1024 × 1024.
     */
    private fun checkImageSize(list: ArrayList<Uri>, uri: Uri, callback: (Boolean) -> Unit) {
        thread {
            // total size limit of 20 MB
            val withinLimit = FeedbackUtils.isWithinSizeLimit(this, list, uri, 20971520)
            runOnUiThread { callback(withinLimit) }
        }
    }

    /**
     * Positive takes a photo, neutral deletes and negative picks from the gallery, all for the
     * same index; hasDel is true only when an existing image was tapped.
     */
    private fun showChoiceDialog(hasDel: Boolean, index: Int) {
        FeedbackUtils.hideKeyboard(this, inputReason)
        val listener = object : ChoiceDialog.Listener {
            override fun onPositive() {
                takePhoto(index)
            }

            override fun onNeutral() {
                removeImage(index)
            }

            override fun onNegative() {
                pickImage(index)
            }
        }
        ChoiceDialog.create(this, hasDel, listener).show()
    }

    /**
     * Out-of-range indices, such as -1 from the add button, are ignored.
     */
    private fun removeImage(index: Int) {
        if (index in imageUris.indices) {
            imageUris.removeAt(index)
            imageAdapter.notifyDataSetChanged()
            updateSubmitState()
        }
    }

    /**
     * Result code 602 is set only for a successful send; clearing the static listener stops
     * further submits and context wrapping until the launcher sets a new one.
     */
    fun finishFeedback(success: Boolean, finishType: FinishType) {
        if (success) {
            setResult(602)
        }
        listener = null
        pageHelper.closeFeedback(this, finishType)
    }
}
