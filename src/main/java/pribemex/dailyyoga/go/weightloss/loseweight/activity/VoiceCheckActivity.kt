package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base2.BaseActivity
import core.AppContext
import app.strings.StringDecoder
import app.tts.SpeechFacade
import app.tts2.ActivityStack
import archive.AudioFileCounter
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.FlagHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VoiceSelectUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VoiceSpeaker

class VoiceCheckActivity : BaseActivity() {
    companion object {
        @Volatile
        private var pendingInfo: AudioDownloadInfo? = null

        fun start(activity: Activity, info: AudioDownloadInfo) {
            pendingInfo = info
            activity.startActivity(Intent(activity, VoiceCheckActivity::class.java))
        }

        fun getPendingInfo(): AudioDownloadInfo? = pendingInfo

        fun clearCache() {
            pendingInfo = null
        }
    }

    private var audioInfo: AudioDownloadInfo? = null
    private var currentIndex = 0
    private var prevText: TextView? = null
    private var nextText: TextView? = null
    private var listText: TextView? = null
    private var actionNameView: TextView? = null
    private var primaryLinkView: TextView? = null
    private var secondaryLinkView: TextView? = null
    private var itemsContainer: LinearLayout? = null

    private fun prepareAudioTask(text: String): VoiceSpeaker {
        val ttsSettings = VoiceSelectUtils.createAudioParams(AppContext.getContext())
        ttsSettings.text = text
        val audioTask = AudioFileCounter.isAudioCached(AppContext.getContext(), ttsSettings)

        val voiceSpeaker = VoiceSpeaker()
        voiceSpeaker.setSpeakerType(AppContext.getContext(), ttsSettings.pitch)
        voiceSpeaker.setEnabled(audioTask)
        SpeechFacade.setEnabled(FlagHelper.isFeatureOn())
        return voiceSpeaker
    }

    private fun playAudio(text: String) {
        releaseAudio()
        val voiceSpeaker = prepareAudioTask(text)
        voiceSpeaker.speak(this, text, true, null, true)
    }

    private fun showActionListDialog() {
        val list = audioInfo?.list ?: return
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_action_select, null)
        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.recycler_action_select)
        recyclerView.layoutManager = LinearLayoutManager(this)

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .create()

        recyclerView.adapter = ActionAdapter(list) { selectedId ->
            val selectedIndex = list.indexOfFirst { it.id == selectedId }
            if (selectedIndex >= 0) {
                currentIndex = selectedIndex
                updateActionDisplay()
            }
            dialog.dismiss()
        }

        dialog.show()
    }

    private fun releaseAudio() {
        SpeechFacade.stop()
        ActivityStack.instance().stopSpeaking(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_voice_check
    override fun initViews() {
        prevText = findViewById(R.id.tv_prev)
        nextText = findViewById(R.id.tv_next)
        listText = findViewById(R.id.tv_list)
        actionNameView = findViewById(R.id.tv_action_name)
        primaryLinkView = findViewById(R.id.tv_link_primary)
        secondaryLinkView = findViewById(R.id.tv_link_secondary)
        itemsContainer = findViewById(R.id.ll_items_container)
    }

    override fun initData() {
        audioInfo = getPendingInfo()
        if (audioInfo == null) {
            finish()
            return
        }

        prevText?.setOnClickListener {
            if (currentIndex != 0) {
                currentIndex--
                updateActionDisplay()
            }
        }
        nextText?.setOnClickListener {
            currentIndex++
            updateActionDisplay()
        }
        listText?.setOnClickListener {
            showActionListDialog()
        }

        updateActionDisplay()
    }

    override fun getPageName(): String = StringDecoder.decode("", "")
    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) {
            clearCache()
        }

    }

    override fun initListeners() {
    }


    private fun updateActionDisplay() {
        val list = audioInfo?.list
        val item = if (audioInfo == null || list == null) {
            null
        } else {
            list.getOrNull(currentIndex)
        }
        if (item == null) return
        val name = item.name
        val introduce = item.introduce
        val tips = item.tips
        actionNameView?.text = "动作名：" + item.id
        if (!TextUtils.isEmpty(name)) {
            primaryLinkView?.text = name
            primaryLinkView?.setOnClickListener {
                playAudio(name)
            }
        } else {
            primaryLinkView?.text = StringDecoder.decode("", "")
        }

        if (!TextUtils.isEmpty(introduce)) {
            secondaryLinkView?.text = introduce
            secondaryLinkView?.setOnClickListener {
                playAudio(introduce)
            }
        } else {
            secondaryLinkView?.text = StringDecoder.decode("", "")
        }
        itemsContainer?.removeAllViews()
        if (tips.isEmpty()) {
            return
        }
        for (line in tips) {
            val tv = TextView(this)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dp_16))
            tv.typeface = ResourcesCompat.getFont(this, R.font.font_responsive_medium)
            tv.setTextColor(ContextCompat.getColor(this, R.color.menu_text_color))
            tv.text = line
            tv.setOnClickListener {
                playAudio(line)
            }
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.topMargin = resources.getDimension(R.dimen.dp_8).toInt()
            params.bottomMargin = resources.getDimension(R.dimen.dp_8).toInt()
            tv.layoutParams = params
            itemsContainer?.addView(tv)
        }
    }

    private class ActionAdapter(
        private val items: List<ActionIdInfo>,
        private val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<ActionAdapter.ActionViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_action_select, parent, false)
            return ActionViewHolder(view)
        }

        override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
            val item = items[position]
            holder.textView.text = "ID: ${item.id}  ${item.name}"
            holder.itemView.setOnClickListener {
                onItemClick(item.id)
            }
        }

        override fun getItemCount(): Int = items.size

        class ActionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val textView: TextView = view.findViewById(R.id.tv_action_item)
        }
    }
}
