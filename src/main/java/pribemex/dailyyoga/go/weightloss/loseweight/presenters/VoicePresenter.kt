package pribemex.dailyyoga.go.weightloss.loseweight.presenters

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.google.android.ui.widget.setting.view.ContainerView
import com.google.android.ui.widget.setting.view.SettingBuilder

import java.util.Locale

import settingitems.ActionSettingItem

import items.SettingItem
import settings.SettingPage

import app.strings.StringDecoder

import app.tts2.TtsManager

import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.SelectTTSActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils

class VoicePresenter(private val settingPage: SettingPage) : LifecycleObserver {
    private val containerView: ContainerView = settingPage.getContainerView()
    private val context: Context = containerView.context
    private var active: Boolean = true

    fun getSettingItems():MutableList<SettingBuilder> {
        val arraylist =  ArrayList<SettingBuilder>()
        arraylist.add(createSettingGroup())
        return arraylist
    }

    protected fun createEngineItem(): SettingItem {
        return ActionSettingItem(R.id.voice_engine).setIcon(2131232246).setTitle(
            2131953485
        ).setSummary(getEngineName()).setEnabled(
            true
        ).setOnClick { item: SettingItem ->
            showEnginePicker(item)
        }
    }

    private fun showEnginePicker(item: SettingItem) {
        AnalyzeUtils.logEventWithValue(
            context,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        TtsManager.getInstance(context).showVoiceLanguageChooser(
            context
        ) { dialog: DialogInterface, which: Int -> onEnginePicked(item, dialog, which) }
    }

    protected fun getEngineName(): String {
        var mServer = TtsManager.getVoiceLanguage(context)
        if (mServer == "") {
            return context.getString(2131952029);
        }
        val mLanguage: Array<String> = mServer!!.split(StringDecoder.decode("", "").toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val checked: Locale = context.getResources().getConfiguration().locale
        if (mLanguage.size == 1) {
            return Locale(mLanguage[0]).getDisplayLanguage(checked)
        } else if (mLanguage.size > 1) {
            mServer = java.util.Locale(mLanguage[0],mLanguage[1]).getDisplayLanguage(checked) + "-" + java.util.Locale(mLanguage[0],mLanguage[1]).getDisplayCountry(checked)
        }
        return mServer;
    }

    private fun onEnginePicked(
        item: SettingItem,
        dialog: DialogInterface?,
        which: Int
    ) {
        TtsManager.getInstance(context).pendingAction = TtsManager.PendingAction { resetTtsEngine() }
        (item as ActionSettingItem).value = getEngineName()
        containerView.updateItem(R.id.voice_engine, item)
    }

    private fun resetTtsEngine() {
        try {
            TtsManager.getInstance(context).speakSimple(context.getString(2131953289));
            TtsManager.getInstance(context).pendingAction = null;
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected fun createTtsSettingsItem(): SettingItem {
        return ActionSettingItem(R.id.tts_settings).setIcon(2131232248).setTitle(
            2131952050
        ).setEnabled(false).setOnClick {
                item: SettingItem ->
            openTtsSettings(item)
        }
    }

    private fun openTtsSettings(item: SettingItem) {
        AnalyzeUtils.logEventWithValue(
            context,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        TtsManager.openTtsSettings(context)
    }

    protected fun createVoiceDataItem(): SettingItem {
        return ActionSettingItem(R.id.voice_data).setIcon(2131232244).setTitle(
            2131952072
        ).setEnabled(true).setOnClick { item: SettingItem ->
            openVoiceData(item)
        }
    }

    private fun openVoiceData(item: SettingItem) {
        AnalyzeUtils.logEventWithValue(
            context,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        TtsManager.openStoreSearch(context)
    }

    protected fun createVoiceInstallItem(): SettingItem {
        return ActionSettingItem(R.id.voice_install).setIcon(2131232247).setTitle(
            2131953484
        ).setEnabled(
            true
        ).setOnClick { p: SettingItem ->
            openVoiceInstall(p)
        }
    }

    private fun openVoiceInstall(item: SettingItem) {
        AnalyzeUtils.logEventWithValue(
            context,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        TtsManager.openDataInstall(context)
    }

    protected fun createResetItem(): SettingItem {
        return ActionSettingItem(R.id.voice_reset).setIcon(2131232245).setTitle(
            2131953488
        ).setEnabled(
            true
        ).setOnClick { item: SettingItem ->
            resetVoiceEngine(item)
        }
    }

    private fun resetVoiceEngine(item: SettingItem) {
        AnalyzeUtils.logEventWithValue(
            context,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        TtsManager.getInstance(context).speakSimple(context.getString(2131953289));
    }

    protected fun createRestartItem(): SettingItem {
        return ActionSettingItem(R.id.voice_restart).setIcon(2131232243).setTitle(
            2131953075
        ).setEnabled(
            true
        ).setOnClick { item: SettingItem ->
            restartTtsActivity(item)
        }
    }

    private fun restartTtsActivity(item: SettingItem) {
        AnalyzeUtils.logEventWithValue(
            context,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        val intent = Intent(context, SelectTTSActivity::class.java)
        context.startActivity(intent);
        (context as Activity).finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    protected fun createSettingGroup(): SettingBuilder {
        val builder = SettingBuilder()
        builder.addItem(createResetItem())
        builder.addItem(createRestartItem())
        builder.addItem(createVoiceDataItem())
        builder.addItem(createEngineItem())
        builder.addItem(createVoiceInstallItem())
        builder.addItem(createTtsSettingsItem())
        return builder
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        active = false
    }
}
