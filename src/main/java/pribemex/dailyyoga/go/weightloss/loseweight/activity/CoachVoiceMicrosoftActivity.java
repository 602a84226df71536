/*
 * Shows the coach-voice picker: a two-column grid of five voice cards, plus a row and six menu
 * rows for using the device's own text-to-speech engine instead. initViews reads the launch
 * extras, then builds the grid and menu rows. Each card carries a DownloadState that loadVoiceList
 * seeds from audio files already verified on disk. Tapping a card's container selects it or
 * downloads it through downloadAndPlay, and tapping its image plays a preview that uiHandler
 * clears nine seconds later. The chosen key is saved in AppPrefs, and finish() logs it to
 * analytics when the user changed it during the visit.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.download.DownloadCallback;

import tts.AudioParams;
import tts.GeneratedSource;
import tts.TtsType;

import archive.AudioFileValidator;

import core.AppContext;

import app.tts2.SoundEffectPlayer;
import app.tts2.TtsManager;

import kotlin.text.Regex;

import display.WindowHelper;

import rennelia.NetworkUtils;

import app.strings.StringDecoder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

import app.ui.adapter.WorkoutItemAdapter2;

import listener.ItemClickListener;

import kotlin.collections.CollectionsKt;

import app.feedback2.ClickListener;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils;

import com.drakeet.multitype.MultiTypeAdapter;
import com.google.android.material.snackbar.Snackbar;

import app.log.LogWriter2;

import statusbar.StatusBarHelper;

import screen.ScreenInitializer;

import base2.BaseActivity;

import app.dialog.NetworkErrorDialog;

import app.settings.WorkoutFragment;

import kotlin.jvm.internal.Intrinsics;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.data.VoiceItem;
import pribemex.dailyyoga.go.weightloss.loseweight.data.DownloadState;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.FlagHelper;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.NetworkHelper;

public final class CoachVoiceMicrosoftActivity extends BaseActivity {

    /**
     * Shared launcher. Starter's constructor is private, so callers go through this instance, as
     * in CoachVoiceMicrosoftActivity.starter.start(...).
     */
    public static final Starter starter = new Starter();

    /**
     * Caller tag from the launch intent, joined to the voice key with an underscore for the
     * analytics event in finish(). String.valueOf turns a missing extra into the text "null"
     * rather than a null reference.
     */
    private String source = "";
    /**
     * Session context passed to NetworkHelper.downloadAudio and written to the download log. Mode
     * 1 resets it to 0 and stepIndex to -1.
     */
    private long sessionId;
    private int stepIndex;
    private int mode;

    /**
     * Holds the same VoiceItem objects as voiceList once loadVoiceList runs. Every position used
     * by the click handlers and download callbacks indexes into this adapter's items.
     */
    private MultiTypeAdapter adapter;
    private List<VoiceItem> voiceList;
    /**
     * Read once from the player's mute flag when the activity is constructed. When true, each
     * preview unmutes the player for one sound and mutes it again.
     */
    private boolean isPremium = SoundEffectPlayer.INSTANCE.isMuted();

    /**
     * Set by a tap on a card container or on the ll_state row, even when the tap ends without a
     * new selection, such as a blocked download. finish() logs only when this is true.
     */
    private boolean voiceChanged = false;
    @Override
    public String getPageName() {
        return StringDecoder.decode("", "");
    }

    @Override
    public String getPageTag() {
        return StringDecoder.decode("", "");
    }

    /**
     * Left empty; the data setup happens in initViews.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
    }

    /**
     * The extras must be read before setupVoiceList. loadVoiceList, called from it, can already
     * start downloads that use sessionId, stepIndex and mode.
     */
    @Override
    public void initViews() {
        ScreenInitializer.setup(this);
        StatusBarHelper.enable(this);
        Intent intent = getIntent();
        source = String.valueOf(intent.getStringExtra(StringDecoder.decode("", "")));
        sessionId = intent.getLongExtra(StringDecoder.decode("", ""), 0);
        // Defaults to -1 when the extra is absent, the same value mode 1 forces below.
        stepIndex = intent.getIntExtra(StringDecoder.decode("", ""), -1);
        mode = intent.getIntExtra(StringDecoder.decode("", ""), 0);
        // Mode 1 detaches downloads from any session and step, so the download call receives 0 and
        // -1.
        if (mode == 1) {
            sessionId = 0;
            stepIndex = -1;
        }
        setupVoiceList();
        setupMenuItems();
        setupFeedbackButton();
    }

    /**
     * Previews are paused first so no sample keeps playing after the screen closes. The saved key
     * is then mapped to an analytics key. A null or unrecognised key maps to empty, and no event
     * is sent.
     */
    @Override
    public void finish() {
        SoundEffectPlayer.INSTANCE.pauseAll();
        if (voiceChanged) {
            String voice = AppPrefs.getTtsCoachVoiceSelectType(this);
            if (voice == null) {
                voice = "";
            }
            String voiceKey = "";
            // A string switch in its compiled form: the hash picks a case and equals() confirms
            // it. Two keys that share a hash cannot be mixed up.
            switch (voice.hashCode()) {
                case 3522813:
                    if (voice.equals(StringDecoder.decode("", ""))) {
                        voiceKey = StringDecoder.decode("", "");
                    }
                    break;
                case 3565958:
                    if (voice.equals(StringDecoder.decode("", ""))) {
                        voiceKey = StringDecoder.decode("", "");
                    }
                    break;
                case 3570846:
                    if (voice.equals(StringDecoder.decode("", ""))) {
                        voiceKey = StringDecoder.decode("", "");
                    }
                    break;
                case 3570847:
                    if (voice.equals(StringDecoder.decode("", ""))) {
                        voiceKey = StringDecoder.decode("", "");
                    }
                    break;
                case 92926179:
                    if (voice.equals(StringDecoder.decode("", ""))) {
                        voiceKey = StringDecoder.decode("", "");
                    }
                    break;
                case 100313656:
                    if (voice.equals(StringDecoder.decode("", ""))) {
                        voiceKey = StringDecoder.decode("", "");
                    }
                    break;
            }
            if (!Intrinsics.areEqual(voiceKey, "")) {
                AnalyzeUtils.logEvent(this, StringDecoder.decode("", ""), source + "_" + voiceKey);
            }
        }
        super.finish();
    }
    @Override
    public void setupToolbar() {
        // A null outline provider leaves the toolbar container without an outline, so it casts no
        // elevation shadow on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.toolbar_layout).setOutlineProvider(null);
        }
        StatusBarHelper.enable(this);
        WindowHelper.setup(this);
        ActionBar ab = getSupportActionBar();

        if (ab != null) {
            ab.setTitle(getString(R.string.coach_voice));
        }

        // The title and the up arrow are set on separate lookups. The up arrow is handled in
        // onOptionsItemSelected.
        ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Bound to the main looper, so it may touch the adapter. It receives message 500, which the
     * preview click schedules. It clears every card's play flag and refreshes only the rows that
     * changed.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int size = adapter.getItems().size();
            for (int i = 0; i < size; i++) {
                VoiceItem voice = (VoiceItem) adapter.getItems().get(i);
                if (voice.isPlay()) {
                    voice.setPlay(false);
                    adapter.notifyItemChanged(i, 0);
                }
            }

        }
    };

    /**
     * Used by the preview click to cancel and re-post message 500.
     */
    public final Handler getHandler() {
        return uiHandler;
    }

    /**
     * Runs as TtsManager's pendingAction after the engine dialog. It speaks the test tip, clears
     * pendingAction and refreshes the given subtitle with the current engine label.
     */
    private static final void showTestResultTip(final CoachVoiceMicrosoftActivity activity, final TextView tv) {
        TtsManager.getInstance(activity).speakSimple(activity.getString(R.string.test_result_tip));
        TtsManager.getInstance(activity).pendingAction = null;
        tv.setText(TtsManager.getEngineLabel(activity));
    }



    /**
     * NOT_DOWNLOADED: the tap is ignored while any card is DOWNLOADING, so this path runs one
     * download at a time. DOWNLOADED: the card becomes the only SELECTED one shown, and the
     * system-TTS rows are hidden. Example: rows [A SELECTED, B DOWNLOADED] and a tap on B at 1
     * give A DOWNLOADED, B SELECTED, and the pref set to B's key. Other states fall to default and
     * do nothing.
     */
    private final void applyVoiceSelection(VoiceItem voice, int position) {
        switch (voice.getState()) {
            case NOT_DOWNLOADED:
                int size = adapter.getItems().size();
                int index = 0;
                while (index < size) {
                    if (((VoiceItem) adapter.getItems().get(index)).getState() == DownloadState.DOWNLOADING) {
                        // One DOWNLOADING card anywhere in the grid blocks a new download.
                        return;
                    }
                    index++;
                }
                requestVoiceDownload(voice, position);
                break;
            case DOWNLOADED:
                int isize = adapter.getItems().size();
                for (int i = 0; i < isize; i++) {
                    VoiceItem item = (VoiceItem) adapter.getItems().get(i);
                    if (item.getState() == DownloadState.SELECTED) {
                        item.setState(DownloadState.DOWNLOADED);
                        adapter.notifyItemChanged(i, 0);
                    }
                }
                voice.setState(DownloadState.SELECTED);
                adapter.notifyItemChanged(position, 0);
                setVoiceButtons(false);
                // The key is saved only after the grid shows the change. This is the value
                // finish() and loadVoiceList read back.
                AppPrefs.setTtsCoachVoiceType(this, voice.getKey());
                LogWriter2.logActivity(StringDecoder.decode("", "") + voice.getKey());
                break;
            default:
        }
    }

    /**
     * Two checks run in order. If NetworkUtils reports no connection, a toast is shown and the
     * method returns. If NetworkHelper then reports the network unavailable, a NetworkErrorDialog
     * is shown. Only when both pass does the card show DOWNLOADING, and the download starts with
     * isTestTip true so progress and success update this row.
     */
    private final void requestVoiceDownload(VoiceItem voice, int position) {
        if (!NetworkUtils.isConnected(this)) {
            Toast.makeText(this, getString(R.string.toast_network_error), Toast.LENGTH_SHORT).show();
            LogWriter2.logActivity(StringDecoder.decode("", ""));
            return;
        }
        if (NetworkHelper.isNetworkAvailable(this)) {
            voice.setState(DownloadState.DOWNLOADING);
            adapter.notifyItemChanged(position, 0);
            downloadAndPlay(voice, true, position);
        } else {
            new NetworkErrorDialog(this).show();
            LogWriter2.logActivity(StringDecoder.decode("", ""));
        }
    }


    /**
     * true means the device engine is chosen. bt_select gets the selected style, using the male
     * drawable when gender is 1, and the six menu rows are shown. false restores the unselected
     * style and hides those rows.
     */
    private final void setVoiceButtons(boolean selected) {
        if (selected) {
            if (AppPrefs.getUserGender(this) == 1) {
                findViewCached(R.id.bt_select).setBackgroundResource(R.drawable.bg_voice_select_btn_selected_man);
            } else {
                findViewCached(R.id.bt_select).setBackgroundResource(R.drawable.bg_voice_select_btn_selected);
            }
            ((TextView) findViewCached(R.id.bt_select)).setText(getString(R.string.voice_selected));
        } else {
            ((TextView) findViewCached(R.id.bt_select)).setBackgroundResource(R.drawable.bg_voice_select_btn_not_select);
            ((TextView) findViewCached(R.id.bt_select)).setText(getString(R.string.voice_select));
        }

        int visibility = selected ? View.VISIBLE : View.GONE;
        findViewCached(R.id.menuTestTts).setVisibility(visibility);
        findViewCached(R.id.menuSelectTts).setVisibility(visibility);
        findViewCached(R.id.menuDownloadTtsData).setVisibility(visibility);
        findViewCached(R.id.menuLanguage).setVisibility(visibility);
        findViewCached(R.id.menuDownloadTts).setVisibility(visibility);
        findViewCached(R.id.menuTtsSetting).setVisibility(visibility);
    }

    /**
     * Needs voiceList and adapter from setupVoiceList. Each card starts DOWNLOADED or
     * NOT_DOWNLOADED depending on whether its audio is verified on disk. The saved choice is then
     * restored. A downloaded match becomes SELECTED, and a missing one starts a download that
     * selects it on success.
     */
    private final void loadVoiceList() {
        LogWriter2.logActivity(StringDecoder.decode("", ""));
        String saved = AppPrefs.getTtsCoachVoiceSelectType(this);

        // Every check uses baseDataVersion 3, the same value downloadAndPlay sets. If the two
        // differ, a completed download could be reported as missing.
        AudioParams request1 = new AudioParams();
        request1.setTtsType(TtsType.MICROSOFT);
        request1.setAudioMan(FlagHelper.isFeatureOn());
        request1.setText(StringDecoder.decode("", ""));
        request1.setPitch(StringDecoder.decode("", ""));
        request1.setBaseDataVersion(3);
        boolean saraExists = AudioFileValidator.INSTANCE.isAudioVerified(this, request1);

        AudioParams request2 = new AudioParams();
        request2.setTtsType(TtsType.MICROSOFT);
        // Unlike the other four checks, this one sets audioMan to true outright instead of
        // following FlagHelper.isFeatureOn().
        request2.setAudioMan(true);
        request2.setText(StringDecoder.decode("", ""));
        request2.setPitch(StringDecoder.decode("", ""));
        request2.setBaseDataVersion(3);
        boolean tonyExists = AudioFileValidator.INSTANCE.isAudioVerified(this, request2);

        AudioParams request3 = new AudioParams();
        request3.setTtsType(TtsType.MICROSOFT);
        request3.setAudioMan(FlagHelper.isFeatureOn());
        request3.setText(StringDecoder.decode("", ""));
        request3.setPitch(StringDecoder.decode("", ""));
        request3.setBaseDataVersion(3);
        boolean amberExists = AudioFileValidator.INSTANCE.isAudioVerified(this, request3);

        AudioParams request4 = new AudioParams();
        request4.setTtsType(TtsType.MICROSOFT);
        request4.setAudioMan(FlagHelper.isFeatureOn());
        request4.setText(StringDecoder.decode("", ""));
        request4.setPitch(StringDecoder.decode("", ""));
        request4.setBaseDataVersion(3);
        boolean imaniExists = AudioFileValidator.INSTANCE.isAudioVerified(this, request4);

        AudioParams request5 = new AudioParams();
        // The only check on the AMAZON type and generated source; the other four use MICROSOFT.
        request5.setTtsType(TtsType.AMAZON);
        request5.setGeneratedSource(GeneratedSource.AMAZON);
        request5.setAudioMan(FlagHelper.isFeatureOn());
        request5.setText(StringDecoder.decode("", ""));
        request5.setPitch(StringDecoder.decode("", ""));
        request5.setBaseDataVersion(3);
        boolean defaultExists = AudioFileValidator.INSTANCE.isAudioVerified(this, request5);

        VoiceItem sara = new VoiceItem(StringDecoder.decode("", ""), R.drawable.icon_head_sara, getString(R.string.voice_sara));
        VoiceItem tony = new VoiceItem(StringDecoder.decode("", ""), R.drawable.icon_head_tony, getString(R.string.voice_tony));
        VoiceItem amber = new VoiceItem(StringDecoder.decode("", ""), R.drawable.icon_head_amber, getString(R.string.voice_amber));
        VoiceItem imani = new VoiceItem(StringDecoder.decode("", ""), R.drawable.icon_head_imani, getString(R.string.voice_imani));
        VoiceItem defaultVoice = new VoiceItem(StringDecoder.decode("", ""), R.drawable.ic_coach_voice_human_head, getString(R.string.td_default_text));

        sara.setState(saraExists ? DownloadState.DOWNLOADED : DownloadState.NOT_DOWNLOADED);
        tony.setState(tonyExists ? DownloadState.DOWNLOADED : DownloadState.NOT_DOWNLOADED);
        amber.setState(amberExists ? DownloadState.DOWNLOADED : DownloadState.NOT_DOWNLOADED);
        imani.setState(imaniExists ? DownloadState.DOWNLOADED : DownloadState.NOT_DOWNLOADED);
        defaultVoice.setState(defaultExists ? DownloadState.DOWNLOADED : DownloadState.NOT_DOWNLOADED);

        // Grid order is fixed here. Row 0 is sara, which is the position playVoice hands to
        // downloadAndPlay.
        voiceList.add(sara);
        voiceList.add(tony);
        voiceList.add(amber);
        voiceList.add(imani);
        voiceList.add(defaultVoice);
        // The adapter gets this same list. The state changes made below on these objects show when
        // rows bind.
        adapter.setItems(voiceList);

        ((RecyclerView) findViewCached(R.id.rv_voice_list)).setAdapter(adapter);
        boolean matched = false;
        if (saved != null) {
            switch (saved.hashCode()) {
                case 3522813:
                    if (saved.equals(StringDecoder.decode("", ""))) {
                        matched = true;
                        // Not on disk, so a download starts via playVoice with isTestTip true. On
                        // success, that download marks the card SELECTED and saves the key.
                        if (!sara.getState().equals(DownloadState.DOWNLOADED)) {
                            playVoice(sara);
                        } else {
                            sara.setState(DownloadState.SELECTED);
                        }
                    }
                    break;
                case 3565958:
                    if (saved.equals(StringDecoder.decode("", ""))) {
                        matched = true;
                        if (!tony.getState().equals(DownloadState.DOWNLOADED)) {
                            playVoice(tony);
                        } else {
                            tony.setState(DownloadState.SELECTED);
                        }
                    }
                    break;
                case 3570846:
                    if (saved.equals(StringDecoder.decode("", ""))) {
                        matched = true;
                        // This key selects no card; it only switches on the button and menu rows.
                        setVoiceButtons(true);
                    }
                    break;
                case 3570847:
                    if (saved.equals(StringDecoder.decode("", ""))) {
                        matched = true;
                        if (!defaultVoice.getState().equals(DownloadState.DOWNLOADED)) {
                            playVoice(defaultVoice);
                        } else {
                            defaultVoice.setState(DownloadState.SELECTED);
                        }
                    }
                    break;
                case 92926179:
                    if (saved.equals(StringDecoder.decode("", ""))) {
                        matched = true;
                        if (!amber.getState().equals(DownloadState.DOWNLOADED)) {
                            playVoice(amber);
                        } else {
                            amber.setState(DownloadState.SELECTED);
                        }
                    }
                    break;
                case 100313656:
                    if (saved.equals(StringDecoder.decode("", ""))) {
                        matched = true;
                        if (!imani.getState().equals(DownloadState.DOWNLOADED)) {
                            playVoice(imani);
                        } else {
                            imani.setState(DownloadState.SELECTED);
                        }
                    }
                    break;
            }
        }

        // No saved voice recognised: fall back to a default choice by gender
        if (!matched) {
            // For gender 1 the tony card is selected if downloaded. Otherwise playVoice(sara,
            // false) runs, and with isTestTip false the download neither shows progress nor
            // selects a card on success.
            if (AppPrefs.getUserGender(this) == 1) {
                if (!tony.getState().equals(DownloadState.DOWNLOADED)) {
                    playVoice(sara, false);
                } else {
                    tony.setState(DownloadState.SELECTED);
                }
            } else {
                // For other genders the sara card is selected if downloaded, otherwise the same
                // silent download runs.
                if (!sara.getState().equals(DownloadState.DOWNLOADED)) {
                    playVoice(sara, false);
                } else {
                    sara.setState(DownloadState.SELECTED);
                }
            }
        }


        // Runs after the switch, so it decides the final button and menu-row state whatever the
        // switch set.
        if (Intrinsics.areEqual(saved, StringDecoder.decode("", ""))) {
            setVoiceButtons(true);
        } else {
            setVoiceButtons(false);
        }
    }

    /**
     * Position 0 and isTestTip true. Progress and failure updates therefore refer to row 0.
     */
    private void playVoice(VoiceItem voice) {
        downloadAndPlay(voice, true, 0);
    }

    /**
     * Same as above, but the caller picks isTestTip; false skips every grid update in the
     * callbacks.
     */
    private void playVoice(VoiceItem voice, boolean isTestTip) {
        downloadAndPlay(voice, isTestTip, 0);
    }

    /**
     * Builds the request, then downloads with a callback that updates the grid. One key uses
     * AMAZON with an empty rate and the audioMan left unset. Every other key uses MICROSOFT with
     * audioMan from the flag. Pitch carries the voice key in both cases. isTestTip gates all
     * card-state changes in the callbacks.
     */
    private void downloadAndPlay(final VoiceItem voice, final boolean isTestTip, final int position) {
        LogWriter2.logActivity(StringDecoder.decode("", "") + voice.getKey());
        AudioParams request = new AudioParams();

        if (!Intrinsics.areEqual(voice.getKey(), StringDecoder.decode("", ""))) {
            request.setAudioMan(FlagHelper.isFeatureOn());
        }
        if (Intrinsics.areEqual(voice.getKey(), StringDecoder.decode("", ""))) {
            request.setTtsType(TtsType.AMAZON);
            request.setGeneratedSource(GeneratedSource.AMAZON);
            request.setText(StringDecoder.decode("", ""));
            request.setRate("");
        } else {
            request.setTtsType(TtsType.MICROSOFT);
            request.setText(StringDecoder.decode("", ""));
        }
        request.setBaseDataVersion(3);
        // baseDataVersion must match the value loadVoiceList checks, or a finished download would
        // still show as not downloaded.
        request.setPitch(voice.getKey());


        DownloadCallback listener = new DownloadCallback() {

            @Override
            public void onProgress(String key, int percent) {
                // Runs the interface's default handling before writing the percent to the card.
                DownloadCallback.DefaultImpls.onProgress(this, key, percent);
                if (isTestTip) {
                    voice.setDownloadProcess(percent);
                    adapter.notifyItemChanged(position, 0);
                }
            }

            @Override
            public void onSuccess(String key) {
                LogWriter2.logActivity(StringDecoder.decode("", "") + voice.getKey());
                AnalyzeUtils.logEvent(CoachVoiceMicrosoftActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                // Runs on every success, even with isTestTip false, so the system-TTS rows are
                // hidden whenever a download finishes.
                setVoiceButtons(false);

                if (isTestTip) {
                    // Two passes: the first demotes whatever was SELECTED, and the second marks
                    // each row whose key equals the downloaded voice's key. Doing them in the
                    // other order would demote the new selection.
                    int size = adapter.getItems().size();
                    for (int i = 0; i < size; i++) {
                        VoiceItem item = (VoiceItem) adapter.getItems().get(i);
                        if (item.getState() == DownloadState.SELECTED) {
                            item.setState(DownloadState.DOWNLOADED);
                            adapter.notifyItemChanged(i, 0);
                        }
                    }

                    int isize = adapter.getItems().size();
                    for (int i = 0; i < isize; i++) {
                        VoiceItem item = (VoiceItem) adapter.getItems().get(i);
                        if (Intrinsics.areEqual(item.getKey(), voice.getKey())) {
                            item.setState(DownloadState.SELECTED);
                            adapter.notifyItemChanged(i, 0);
                        }
                    }
                    AppPrefs.setTtsCoachVoiceType(CoachVoiceMicrosoftActivity.this, voice.getKey());
                    LogWriter2.logActivity(StringDecoder.decode("", "") + voice.getKey());
                }
            }

            @Override
            public void onFailure(String key, String message) {
                WorkoutUtils.showSnackbarWithIcon(findViewCached(R.id.root_layout), getString(R.string.download_failed), Snackbar.LENGTH_LONG);
                AnalyzeUtils.logEvent(CoachVoiceMicrosoftActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                LogWriter2.logActivity(StringDecoder.decode("", "") + voice.getKey());
                if (isTestTip) {
                    // The row at position is reset only if it still holds this voice's key.
                    // Example: playVoice(amber) passes position 0, the sara row, so on failure the
                    // key check fails and row 0 is left alone.
                    VoiceItem item = (VoiceItem) adapter.getItems().get(position);
                    if (Intrinsics.areEqual(item.getKey(), voice.getKey())) {
                        item.setState(DownloadState.NOT_DOWNLOADED);
                        adapter.notifyItemChanged(position, 0);
                    }
                }
            }
        };
        LogWriter2.logActivity(StringDecoder.decode("", "") + voice.getKey() + StringDecoder.decode("", "") + sessionId + StringDecoder.decode("", "") + stepIndex + StringDecoder.decode("", "") + mode);
        // The download goes through the application context with the session and step read in
        // initViews.
        NetworkHelper.downloadAudio(AppContext.applicationContext(), request, sessionId, stepIndex, listener);
    }

    /**
     * Must run before loadVoiceList, which fills the list and attaches the adapter created here.
     * Cards are laid out in a two-column grid. Clicks on a card's action image play a preview, and
     * clicks on its container select it.
     */
    private final void setupVoiceList() {
        voiceList = new ArrayList<>();
        ((RecyclerView) findViewCached(R.id.rv_voice_list)).setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new MultiTypeAdapter();

        adapter.register(VoiceItem.class, new WorkoutItemAdapter2(new ItemClickListener<VoiceItem>() {
            @Override
            public void onItemClick(VoiceItem item, int position) {
            }

            @Override
            public void onItemViewClick(VoiceItem item, int position, View view) {
                if (view.getId() == R.id.action_image) {
                    // Stops the play flag on every other card so only the tapped card shows as
                    // playing.
                    for (int i = 0, size = adapter.getItems().size(); i < size; i++) {
                        VoiceItem v = (VoiceItem) adapter.getItems().get(i);
                        if (v.isPlay() && position != i) {
                            v.setPlay(false);
                            adapter.notifyItemChanged(i, 0);
                        }
                    }
                    if (!item.isPlay()) {
                        item.setPlay(true);
                        adapter.notifyItemChanged(position, 0);
                    }
                    SoundEffectPlayer instance;
                    int voice;
                    String key = item.getKey();
                    // Each recognised key calls pauseAll and then plays its own sound id through
                    // the shared player. A key with no case plays nothing, but the play flag and
                    // the nine-second reset still apply.
                    switch (key.hashCode()) {
                        case 3522813:
                            if (!key.equals(StringDecoder.decode("", ""))) {
                                break;
                            }
                            instance = SoundEffectPlayer.INSTANCE;
                            instance.pauseAll();
                            voice = 4;

                            // When the player was muted at creation, it is unmuted for this one
                            // sound and muted again, so the preview is heard without changing the
                            // stored mute state.
                            if (isPremium) {
                                instance.setMuted(false);
                                instance.playSound(voice);
                                instance.setMuted(true);
                                break;
                            } else {
                                instance.playSound(voice);
                                break;
                            }
                        case 3565958:
                            if (!key.equals(StringDecoder.decode("", ""))) {
                                break;
                            }
                            instance = SoundEffectPlayer.INSTANCE;
                            instance.pauseAll();
                            voice = 5;

                            if (isPremium) {
                                instance.setMuted(false);
                                instance.playSound(voice);
                                instance.setMuted(true);
                                break;
                            } else {
                                instance.playSound(voice);
                                break;
                            }
                        case 3570847:
                            if (!key.equals(StringDecoder.decode("", ""))) {
                                break;
                            }
                            instance = SoundEffectPlayer.INSTANCE;
                            instance.pauseAll();
                            voice = 8;

                            if (isPremium) {
                                instance.setMuted(false);
                                instance.playSound(voice);
                                instance.setMuted(true);
                                break;
                            } else {
                                instance.playSound(voice);
                                break;
                            }
                        case 92926179:
                            if (!key.equals(StringDecoder.decode("", ""))) {
                                break;
                            }
                            instance = SoundEffectPlayer.INSTANCE;
                            instance.pauseAll();
                            voice = 6;

                            if (isPremium) {
                                instance.setMuted(false);
                                instance.playSound(voice);
                                instance.setMuted(true);
                                break;
                            } else {
                                instance.playSound(voice);
                                break;
                            }
                        case 100313656:
                            if (!key.equals(StringDecoder.decode("", ""))) {
                                break;
                            }
                            instance = SoundEffectPlayer.INSTANCE;
                            instance.pauseAll();
                            voice = 7;

                            if (isPremium) {
                                instance.setMuted(false);
                                instance.playSound(voice);
                                instance.setMuted(true);
                                break;
                            } else {
                                instance.playSound(voice);
                                break;
                            }
                        default:
                            break;
                    }
                    // Cancelling first means only the latest preview's timer clears the flags.
                    // Example: previews tapped at 0 s and 5 s end at 14 s, not 9 s.
                    getHandler().removeMessages(500);
                    getHandler().sendEmptyMessageDelayed(500, 9000L);
                } else if (view.getId()==R.id.container){
                    LogWriter2.logActivity(StringDecoder.decode("", "") + item.getKey());
                    // Set before the state check, so a tap ignored during another download still
                    // counts as a change for finish().
                    voiceChanged = true;
                    applyVoiceSelection(item, position);
                }
            }
        }));

        // Dimension values are in pixels and are truncated by the int cast.
        int topSpace = (int) getResources().getDimension(R.dimen.dp_12);
        int sideSpace = (int) getResources().getDimension(R.dimen.dp_5);
        ((RecyclerView) findViewCached(R.id.rv_voice_list)).addItemDecoration(new WorkoutFragment.SpacingItemDecoration(topSpace, sideSpace));
        // Runs after the binder is registered and the decoration added, so the first bind already
        // has click handling and spacing.
        loadVoiceList();
        ((LinearLayout) findViewCached(R.id.ll_state)).setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {

                // Nothing happens if the device engine is already the saved choice, so
                // voiceChanged stays as it was.
                if (Intrinsics.areEqual(AppPrefs.getTtsCoachVoiceSelectType(CoachVoiceMicrosoftActivity.this), StringDecoder.decode("", ""))) {
                    return;
                }
                // Shows the menu rows and demotes any SELECTED card to DOWNLOADED before the key
                // is saved, so the grid and the saved pref agree.
                setVoiceButtons(true);

                int size = adapter.getItems().size();
                for (int i = 0; i < size; i++) {
                    VoiceItem voice = (VoiceItem) adapter.getItems().get(i);
                    if (voice.getState() == DownloadState.SELECTED) {
                        voice.setState(DownloadState.DOWNLOADED);
                        adapter.notifyItemChanged(i, 0);
                    }
                }
                voiceChanged = true;

                AppPrefs.setTtsCoachVoiceType(CoachVoiceMicrosoftActivity.this, StringDecoder.decode("", ""));
                LogWriter2.logActivity(StringDecoder.decode("", ""));
            }
        });
    }

    /**
     * Fills six include rows with an icon and a title, and gives each a click handler. Each
     * handler logs the click and then calls TtsManager: speak a test line, open the engine dialog,
     * open a store search, choose the voice language, open data install, or open system TTS
     * settings. Two rows also show a subtitle that their actions refresh.
     */
    private final void setupMenuItems() {
        ((ImageView) findViewCached(R.id.menuTestTts).findViewById(R.id.iv_icon)).setImageResource(R.drawable.ic_coach_voice_test_voice);

        ((TextView) findViewCached(R.id.menuTestTts).findViewById(R.id.tv_title)).setText(getString(R.string.tts_test));

        findViewCached(R.id.menuTestTts).setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                AnalyzeUtils.logClickEvent(CoachVoiceMicrosoftActivity.this, StringDecoder.decode("", ""));
                // Speaks with whatever engine and language TtsManager has at that moment.
                TtsManager.getInstance(CoachVoiceMicrosoftActivity.this).speakSimple(CoachVoiceMicrosoftActivity.this.getString(R.string.test_result_tip));
            }
        });

        ((ImageView) findViewCached(R.id.menuSelectTts).findViewById(R.id.iv_icon)).setImageResource(R.drawable.ic_coach_voice_select_tts);
        ((TextView) findViewCached(R.id.menuSelectTts).findViewById(R.id.tv_title)).setText(getString(R.string.select_tts));
        // Captured by showTtsDialog's pending action, so the subtitle is refreshed when that
        // action runs.
        TextView subTitle = (TextView) findViewCached(R.id.menuSelectTts).findViewById(R.id.tv_sub_title);
        subTitle.setText(TtsManager.getEngineLabel(this));
        subTitle.setVisibility(View.VISIBLE);

        findViewCached(R.id.menuSelectTts).setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                AnalyzeUtils.logClickEvent(CoachVoiceMicrosoftActivity.this, StringDecoder.decode("", ""));
                showTtsDialog(subTitle);
            }
        });

        ((ImageView) findViewCached(R.id.menuDownloadTtsData).findViewById(R.id.iv_icon)).setImageResource(R.drawable.ic_coach_voice_download_tts);
        ((TextView) findViewCached(R.id.menuDownloadTtsData).findViewById(R.id.tv_title)).setText(getString(R.string.download_tts));
        findViewCached(R.id.menuDownloadTtsData).setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                AnalyzeUtils.logClickEvent(CoachVoiceMicrosoftActivity.this, StringDecoder.decode("", ""));
                TtsManager.openStoreSearch(CoachVoiceMicrosoftActivity.this);
            }
        });

        ((ImageView) findViewCached(R.id.menuLanguage).findViewById(R.id.iv_icon)).setImageResource(R.drawable.ic_coach_voice_language);
        ((TextView) findViewCached(R.id.menuLanguage).findViewById(R.id.tv_title)).setText(getString(R.string.tts_name));
        final TextView languageSubTitle = (TextView) findViewCached(R.id.menuLanguage).findViewById(R.id.tv_sub_title);
        languageSubTitle.setVisibility(View.VISIBLE);
        // Set once here and again in onLanguageSelected after each choice.
        languageSubTitle.setText(getLanguageName());
        findViewCached(R.id.menuLanguage).setOnClickListener(new ClickListener() {
            private final void onLanguageSelected(final CoachVoiceMicrosoftActivity activity, TextView tv, DialogInterface dialog, int i) {
                // Stores the spoken check as pendingAction and refreshes the subtitle at once; the
                // speech runs only when TtsManager runs that action.
                TtsManager.getInstance(activity).pendingAction = () -> speakTestTip(activity);
                tv.setText(activity.getLanguageName());
            }

            private final void speakTestTip(CoachVoiceMicrosoftActivity activity) {
                // Any exception from speaking is printed and swallowed, so it does not escape the
                // pending action.
                try {
                    TtsManager.getInstance(activity).speakSimple(activity.getString(R.string.test_result_tip));
                    TtsManager.getInstance(activity).pendingAction = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSingleClick(View v) {
                AnalyzeUtils.logClickEvent(CoachVoiceMicrosoftActivity.this, StringDecoder.decode("", ""));
                // The chooser reports a choice through this listener, which passes the dialog and
                // index to onLanguageSelected.
                TtsManager.getInstance(CoachVoiceMicrosoftActivity.this).showVoiceLanguageChooser(CoachVoiceMicrosoftActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        CoachVoiceMicrosoftActivity activity = CoachVoiceMicrosoftActivity.this;
                        TextView tv = languageSubTitle;
                        onLanguageSelected(activity, tv, dialogInterface, i);
                    }
                });
            }
        });

        ((ImageView) findViewCached(R.id.menuDownloadTts).findViewById(R.id.iv_icon)).setImageResource(R.drawable.ic_coach_voice_download_language);
        ((TextView) findViewCached(R.id.menuDownloadTts).findViewById(R.id.tv_title)).setText(getString(R.string.tts_data));
        findViewCached(R.id.menuDownloadTts).setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                AnalyzeUtils.logClickEvent(CoachVoiceMicrosoftActivity.this, StringDecoder.decode("", ""));
                TtsManager.openDataInstall(CoachVoiceMicrosoftActivity.this);
            }
        });

        ((ImageView) findViewCached(R.id.menuTtsSetting).findViewById(R.id.iv_icon)).setImageResource(R.drawable.ic_coach_voice_tts_setting);
        ((TextView) findViewCached(R.id.menuTtsSetting).findViewById(R.id.tv_title)).setText(getString(R.string.device_tts_setting));
        findViewCached(R.id.menuTtsSetting).setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                AnalyzeUtils.logClickEvent(CoachVoiceMicrosoftActivity.this, StringDecoder.decode("", ""));
                TtsManager.openTtsSettings(CoachVoiceMicrosoftActivity.this);
            }
        });
    }

    /**
     * Logs its own click event, in addition to the one logged by the row's handler, and opens the
     * engine dialog. The pendingAction set right after it will speak the tip and show the new
     * engine label in textView.
     */
    private void showTtsDialog(final TextView textView) {
        AnalyzeUtils.logClickEvent(this, StringDecoder.decode("", ""));

        TtsManager.getInstance(this).showEngineDialog(this);
        final CoachVoiceMicrosoftActivity activity = this;
        TtsManager.getInstance(this).pendingAction = () -> showTestResultTip(activity, textView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coach_voice_microsoft;
    }
    /**
     * TtsManager sees the result before the superclass, so voice-check results from its own
     * requests are handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        TtsManager.getInstance(this).onVoiceCheckResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts like Back and the event is consumed.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * An empty code shows default_text. Otherwise the code is split by the decoded pattern and
     * trailing empty parts are dropped. One part gives a language name, two or more give
     * language-country built from the first two, and none gives the raw code. Names are shown in
     * the app's current locale; example: parts [en, US, ""] become Locale(en, US), which an
     * English UI shows as English-United States.
     */
    private final String getLanguageName() {
        String defaultText;
        String languageCode = TtsManager.getVoiceLanguage(this);
        if (Intrinsics.areEqual(languageCode, "")) {
            defaultText = getString(R.string.default_text);
        } else {
            // A limit of 0 lets the split keep trailing empty parts, which the loop below removes.
            List<String> parts = new Regex(StringDecoder.decode("", "")).split(languageCode, 0);
            // Drop trailing empty parts of the split
            Collection<String> trimmed = CollectionsKt.emptyList();
            // Walks back from the end to the last non-empty part and keeps everything up to it. If
            // every part is empty, trimmed stays empty and the raw code is shown.
            if (!parts.isEmpty()) {
                ListIterator<String> iterator = parts.listIterator(parts.size());
                while (iterator.hasPrevious()) {
                    if (iterator.previous().length() != 0) {
                        trimmed = CollectionsKt.take(parts, iterator.nextIndex() + 1);
                        break;
                    }
                }
            }
            String[] languageCodes = trimmed.toArray(new String[0]);
            Locale currentLang = getResources().getConfiguration().locale;
            if (languageCodes.length == 1) {
                defaultText = new Locale(languageCodes[0]).getDisplayLanguage(currentLang);
            } else if (languageCodes.length > 1) {
                Locale selectLang = new Locale(languageCodes[0], languageCodes[1]);
                String language = selectLang.getDisplayLanguage(currentLang);
                String country = selectLang.getDisplayCountry(currentLang);
                defaultText = language + "-" + country;
            } else {
                defaultText = languageCode;
            }
        }
        return defaultText;
    }

    /**
     * Looks each id up once and reuses the view afterwards. A null result is not stored, so a view
     * that appears later is still found.
     */
    public View findViewCached(int id) {
        View v = viewCache.get(id);
        if (v == null) {
            v = findViewById(id);
            if (v != null) {
                viewCache.put(id, v);
            } else {
                return null;
            }
        }
        return v;
    }

    /**
     * Map keyed by boxed view id. It is filled at construction, before any lookup, because
     * initViews runs later in the lifecycle.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public static final class Starter {
        private Starter() {
        }


        /**
         * Writes source, sessionId, stepIndex and mode as extras. A requestCode of -1 starts the
         * screen plainly, and any other value starts it for a result.
         */
        public final void start(Activity activity, String source, long sessionId, int stepIndex, int mode, int requestCode) {
            Intent intent = new Intent(activity, CoachVoiceMicrosoftActivity.class);
            intent.putExtra(StringDecoder.decode("", ""), source);
            intent.putExtra(StringDecoder.decode("", ""), sessionId);
            intent.putExtra(StringDecoder.decode("", ""), stepIndex);
            intent.putExtra(StringDecoder.decode("", ""), mode);
            if (requestCode == -1) {
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        }

    }


}
