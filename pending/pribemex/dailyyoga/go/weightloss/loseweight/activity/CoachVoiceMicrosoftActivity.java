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

import ac.VoiceDownloadListener;

import bc.VoiceRequest;

import cc.VoiceFileChecker;

import e4.AppHolder;

import fc.TtsConfig;
import fc.TtsHelper;

import hj.Regex;

import i4.WindowHelper;

import ih.NetworkUtil;

import app.strings.StringDecoder;
import ik.ViewIds;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

import lk.VoiceItemBinder;

import mk.ItemClickListener;

import ni.CollectionsKt;

import o3.ThrottleClickListener;

import oh.AnalyticsHelper;
import oh.AnalyticsLogger;

import com.drakeet.multitype.MultiTypeAdapter;

import p3.DebugLog;

import qc.PageTracker;

import rc.ScreenTracker;

import base2.BaseActivity;

import tk.NetworkDialog;

import xf.CouponPrefs;

import yi.Intrinsics;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.data.VoiceItem;
import pribemex.dailyyoga.go.weightloss.loseweight.data.VoiceStatus;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ImmersiveUtil;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.StorageUtil;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.Utils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VoiceDownloader;

public final class CoachVoiceMicrosoftActivity extends BaseActivity {

    public static final Starter starter = new Starter();

    private String source = "";
    private long sessionId;
    private int stepIndex;
    private int mode;

    private MultiTypeAdapter adapter;
    private List<VoiceItem> voiceList;
    private boolean isPremium = TtsConfig.INSTANCE.isPremium();

    private boolean voiceChanged = false;
    @Override
    protected String getScreenName() {
        return StringDecoder.decode("", "");
    }

    @Override
    public String getPageTag() {
        return StringDecoder.decode("", "");
    }

    @Override
    public void initData() {

    }

    @Override
    public void readIntentExtras() {
        ScreenTracker.initWithDefaultBase(this);
        PageTracker.initScreenAndPage(this);
        Intent intent = getIntent();
        source = String.valueOf(intent.getStringExtra(StringDecoder.decode("", "")));
        sessionId = intent.getLongExtra(StringDecoder.decode("", ""), 0);
        stepIndex = intent.getIntExtra(StringDecoder.decode("", ""), -1);
        mode = intent.getIntExtra(StringDecoder.decode("", ""), 0);
        if (mode == 1) {
            sessionId = 0;
            stepIndex = -1;
        }
        setupVoiceList();
        setupMenuItems();
        onInitFinished();
    }

    @Override
    public void finish() {
        TtsConfig.INSTANCE.stop();
        if (voiceChanged) {
            String voice = CouponPrefs.getVoice(this);
            if (voice == null) {
                voice = "";
            }
            String voiceKey = "";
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
                AnalyticsLogger.logEvent(this, StringDecoder.decode("", ""), source + "_" + voiceKey);
            }
        }
        super.finish();
    }
    @Override
    public void setupToolbar() {
        if (Build.VERSION.SDK_INT >= 21) {
            findViewById(R.id.toolbar_layout).setOutlineProvider(null);
        }
        ImmersiveUtil.setImmersive(this,true);
        WindowHelper.setup(this);
        ActionBar ab = getSupportActionBar();

        if (ab != null) {
            ab.setTitle(getString(R.string.coach_voice));
        }

        ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int size = adapter.getItems().size();
            for (int i = 0; i < size; i++) {
                VoiceItem voice = (VoiceItem) adapter.getItems().get(i);
                if (voice.isPlaying()) {
                    voice.setPlaying(false);
                    adapter.notifyItemChanged(i, 0);
                }
            }

        }
    };

    public final Handler getHandler() {
        return uiHandler;
    }

    private static final void showTestResultTip(final CoachVoiceMicrosoftActivity activity, final TextView tv) {
        TtsHelper.getInstance(activity).speak(activity.getString(R.string.test_result_tip));
        TtsHelper.getInstance(activity).callback = null;
        tv.setText(TtsHelper.getCurrentName(activity));
    }



    private final void applyVoiceSelection(VoiceItem voice, int position) {
        switch (voice.getState()) {
            case NOT_DOWNLOADED:
                int size = adapter.getItems().size();
                int index = 0;
                while (index < size) {
                    if (((VoiceItem) adapter.getItems().get(index)).getState() == VoiceStatus.DOWNLOADING) {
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
                    if (item.getState() == VoiceStatus.SELECTED) {
                        item.setState(VoiceStatus.DOWNLOADED);
                        adapter.notifyItemChanged(i, 0);
                    }
                }
                voice.setState(VoiceStatus.SELECTED);
                adapter.notifyItemChanged(position, 0);
                setVoiceButtons(false);
                CouponPrefs.saveVoice(this, voice.getKey());
                DebugLog.log(StringDecoder.decode("", "") + voice.getKey());
                break;
            default:
        }
    }

    private final void requestVoiceDownload(VoiceItem voice, int position) {
        if (!NetworkUtil.isConnected(this)) {
            Toast.makeText(this, getString(R.string.toast_network_error), Toast.LENGTH_SHORT).show();
            DebugLog.log(StringDecoder.decode("", ""));
            return;
        }
        if (VoiceDownloader.INSTANCE.checkStorage(this)) {
            voice.setState(VoiceStatus.DOWNLOADING);
            adapter.notifyItemChanged(position, 0);
            downloadAndPlay(voice, true, position);
        } else {
            new NetworkDialog(this).show();
            DebugLog.log(StringDecoder.decode("", ""));
        }
    }


    private final void setVoiceButtons(boolean selected) {
        if (selected) {
            if (CouponPrefs.getGender(this) == 1) {
                findViewCached(ViewIds.bt_select).setBackgroundResource(R.drawable.bg_voice_select_btn_selected_man);
            } else {
                findViewCached(ViewIds.bt_select).setBackgroundResource(R.drawable.bg_voice_select_btn_selected);
            }
            ((TextView) findViewCached(ViewIds.bt_select)).setText(getString(R.string.voice_selected));
        } else {
            ((TextView) findViewCached(ViewIds.bt_select)).setBackgroundResource(R.drawable.bg_voice_select_btn_not_select);
            ((TextView) findViewCached(ViewIds.bt_select)).setText(getString(R.string.voice_select));
        }

        int visibility = selected ? View.VISIBLE : View.GONE;
        findViewCached(ViewIds.menuTestTts).setVisibility(visibility);
        findViewCached(ViewIds.menuSelectTts).setVisibility(visibility);
        findViewCached(ViewIds.menuDownloadTtsData).setVisibility(visibility);
        findViewCached(ViewIds.menuLanguage).setVisibility(visibility);
        findViewCached(ViewIds.menuDownloadTts).setVisibility(visibility);
        findViewCached(ViewIds.menuTtsSetting).setVisibility(visibility);
    }

    private final void loadVoiceList() {
        DebugLog.log(StringDecoder.decode("", ""));
        String saved = CouponPrefs.getVoice(this);

        VoiceRequest request1 = new VoiceRequest(null, false, null, 0, null, false, null, null, 255, null);
        request1.setSystemVoice(false);
        request1.setDir(StorageUtil.getVoiceDir());
        request1.setLocale(StringDecoder.decode("", ""));
        request1.setKey(StringDecoder.decode("", ""));
        request1.setRetries(3);
        boolean saraExists = VoiceFileChecker.check(this, request1);

        VoiceRequest request2 = new VoiceRequest(null, false, null, 0, null, false, null, null, 255, null);
        request2.setSystemVoice(false);
        request2.setDir(true);
        request2.setLocale(StringDecoder.decode("", ""));
        request2.setKey(StringDecoder.decode("", ""));
        request2.setRetries(3);
        boolean tonyExists = VoiceFileChecker.check(this, request2);

        VoiceRequest request3 = new VoiceRequest(null, false, null, 0, null, false, null, null, 255, null);
        request3.setSystemVoice(false);
        request3.setDir(StorageUtil.getVoiceDir());
        request3.setLocale(StringDecoder.decode("", ""));
        request3.setKey(StringDecoder.decode("", ""));
        request3.setRetries(3);
        boolean amberExists = VoiceFileChecker.check(this, request3);

        VoiceRequest request4 = new VoiceRequest(null, false, null, 0, null, false, null, null, 255, null);
        request4.setSystemVoice(false);
        request4.setDir(StorageUtil.getVoiceDir());
        request4.setLocale(StringDecoder.decode("", ""));
        request4.setKey(StringDecoder.decode("", ""));
        request4.setRetries(3);
        boolean imaniExists = VoiceFileChecker.check(this, request4);

        VoiceRequest request5 = new VoiceRequest(null, false, null, 0, null, false, null, null, 255, null);
        request5.setSystemVoice(true);
        request5.setDir(StorageUtil.getVoiceDir());
        request5.setLocale(StringDecoder.decode("", ""));
        request5.setKey(StringDecoder.decode("", ""));
        request5.setRetries(3);
        boolean defaultExists = VoiceFileChecker.check(this, request5);

        VoiceItem sara = new VoiceItem(StringDecoder.decode("", ""), R.drawable.icon_head_sara, getString(R.string.voice_sara));
        VoiceItem tony = new VoiceItem(StringDecoder.decode("", ""), R.drawable.icon_head_tony, getString(R.string.voice_tony));
        VoiceItem amber = new VoiceItem(StringDecoder.decode("", ""), R.drawable.icon_head_amber, getString(R.string.voice_amber));
        VoiceItem imani = new VoiceItem(StringDecoder.decode("", ""), R.drawable.icon_head_imani, getString(R.string.voice_imani));
        VoiceItem defaultVoice = new VoiceItem(StringDecoder.decode("", ""), R.drawable.ic_coach_voice_human_head, getString(R.string.td_default_text));

        sara.setState(saraExists ? VoiceStatus.DOWNLOADED : VoiceStatus.NOT_DOWNLOADED);
        tony.setState(tonyExists ? VoiceStatus.DOWNLOADED : VoiceStatus.NOT_DOWNLOADED);
        amber.setState(amberExists ? VoiceStatus.DOWNLOADED : VoiceStatus.NOT_DOWNLOADED);
        imani.setState(imaniExists ? VoiceStatus.DOWNLOADED : VoiceStatus.NOT_DOWNLOADED);
        defaultVoice.setState(defaultExists ? VoiceStatus.DOWNLOADED : VoiceStatus.NOT_DOWNLOADED);

        voiceList.add(sara);
        voiceList.add(tony);
        voiceList.add(amber);
        voiceList.add(imani);
        voiceList.add(defaultVoice);
        adapter.setItems(voiceList);

        ((RecyclerView) findViewCached(ViewIds.rv_voice_list)).setAdapter(adapter);
        boolean matched = false;
        if (saved != null) {
            switch (saved.hashCode()) {
                case 3522813:
                    if (saved.equals(StringDecoder.decode("", ""))) {
                        matched = true;
                        if (!sara.getState().equals(VoiceStatus.DOWNLOADED)) {
                            playVoice(sara);
                        } else {
                            sara.setState(VoiceStatus.SELECTED);
                        }
                    }
                    break;
                case 3565958:
                    if (saved.equals(StringDecoder.decode("", ""))) {
                        matched = true;
                        if (!tony.getState().equals(VoiceStatus.DOWNLOADED)) {
                            playVoice(tony);
                        } else {
                            tony.setState(VoiceStatus.SELECTED);
                        }
                    }
                    break;
                case 3570846:
                    if (saved.equals(StringDecoder.decode("", ""))) {
                        matched = true;
                        setVoiceButtons(true);
                    }
                    break;
                case 3570847:
                    if (saved.equals(StringDecoder.decode("", ""))) {
                        matched = true;
                        if (!defaultVoice.getState().equals(VoiceStatus.DOWNLOADED)) {
                            playVoice(defaultVoice);
                        } else {
                            defaultVoice.setState(VoiceStatus.SELECTED);
                        }
                    }
                    break;
                case 92926179:
                    if (saved.equals(StringDecoder.decode("", ""))) {
                        matched = true;
                        if (!amber.getState().equals(VoiceStatus.DOWNLOADED)) {
                            playVoice(amber);
                        } else {
                            amber.setState(VoiceStatus.SELECTED);
                        }
                    }
                    break;
                case 100313656:
                    if (saved.equals(StringDecoder.decode("", ""))) {
                        matched = true;
                        if (!imani.getState().equals(VoiceStatus.DOWNLOADED)) {
                            playVoice(imani);
                        } else {
                            imani.setState(VoiceStatus.SELECTED);
                        }
                    }
                    break;
            }
        }

        // No saved voice recognised: fall back to a default choice by gender
        if (!matched) {
            if (CouponPrefs.getGender(this) == 1) {
                if (!tony.getState().equals(VoiceStatus.DOWNLOADED)) {
                    playVoice(sara, false);
                } else {
                    tony.setState(VoiceStatus.SELECTED);
                }
            } else {
                if (!sara.getState().equals(VoiceStatus.DOWNLOADED)) {
                    playVoice(sara, false);
                } else {
                    sara.setState(VoiceStatus.SELECTED);
                }
            }
        }


        if (Intrinsics.areEqual(saved, StringDecoder.decode("", ""))) {
            setVoiceButtons(true);
        } else {
            setVoiceButtons(false);
        }
    }

    private void playVoice(VoiceItem voice) {
        downloadAndPlay(voice, true, 0);
    }

    private void playVoice(VoiceItem voice, boolean isTestTip) {
        downloadAndPlay(voice, isTestTip, 0);
    }

    private void downloadAndPlay(final VoiceItem voice, final boolean isTestTip, final int position) {
        DebugLog.log(StringDecoder.decode("", "") + voice.getKey());
        VoiceRequest request = new VoiceRequest(null, false, null, 0, null, false, null, null, 255, null);

        if (!Intrinsics.areEqual(voice.getKey(), StringDecoder.decode("", ""))) {
            request.setDir(StorageUtil.getVoiceDir());
        }
        if (Intrinsics.areEqual(voice.getKey(), StringDecoder.decode("", ""))) {
            request.setSystemVoice(true);
            request.setLocale(StringDecoder.decode("", ""));
            request.setSuffix("");
        } else {
            request.setSystemVoice(false);
            request.setLocale(StringDecoder.decode("", ""));
        }
        request.setRetries(3);
        request.setKey(voice.getKey());


        VoiceDownloadListener listener = new VoiceDownloadListener() {

            @Override
            public void onProgress(String key, int percent) {
                VoiceDownloadListener.DefaultImpls.onProgress(this, key, percent);
                if (isTestTip) {
                    voice.setProgress(percent);
                    adapter.notifyItemChanged(position, 0);
                }
            }

            @Override
            public void onSuccess(String key) {
                DebugLog.log(StringDecoder.decode("", "") + voice.getKey());
                AnalyticsHelper.logEvent(CoachVoiceMicrosoftActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                setVoiceButtons(false);

                if (isTestTip) {
                    int size = adapter.getItems().size();
                    for (int i = 0; i < size; i++) {
                        VoiceItem item = (VoiceItem) adapter.getItems().get(i);
                        if (item.getState() == VoiceStatus.SELECTED) {
                            item.setState(VoiceStatus.DOWNLOADED);
                            adapter.notifyItemChanged(i, 0);
                        }
                    }

                    int isize = adapter.getItems().size();
                    for (int i = 0; i < isize; i++) {
                        VoiceItem item = (VoiceItem) adapter.getItems().get(i);
                        if (Intrinsics.areEqual(item.getKey(), voice.getKey())) {
                            item.setState(VoiceStatus.SELECTED);
                            adapter.notifyItemChanged(i, 0);
                        }
                    }
                    CouponPrefs.saveVoice(CoachVoiceMicrosoftActivity.this, voice.getKey());
                    DebugLog.log(StringDecoder.decode("", "") + voice.getKey());
                }
            }

            @Override
            public void onError(String key, String message) {
                Utils.showSnackbar(findViewCached(ViewIds.root_layout), getString(R.string.download_failed), 0);
                AnalyticsHelper.logEvent(CoachVoiceMicrosoftActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                DebugLog.log(StringDecoder.decode("", "") + voice.getKey());
                if (isTestTip) {
                    VoiceItem item = (VoiceItem) adapter.getItems().get(position);
                    if (Intrinsics.areEqual(item.getKey(), voice.getKey())) {
                        item.setState(VoiceStatus.NOT_DOWNLOADED);
                        adapter.notifyItemChanged(position, 0);
                    }
                }
            }
        };
        DebugLog.log(StringDecoder.decode("", "") + voice.getKey() + StringDecoder.decode("", "") + sessionId + StringDecoder.decode("", "") + stepIndex + StringDecoder.decode("", "") + mode);
        VoiceDownloader.download(AppHolder.get(), request, sessionId, stepIndex, listener);
    }

    private final void setupVoiceList() {
        voiceList = new ArrayList<>();
        ((RecyclerView) findViewCached(ViewIds.rv_voice_list)).setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new MultiTypeAdapter();

        adapter.register(VoiceItem.class, new VoiceItemBinder(new ItemClickListener<VoiceItem>() {
            @Override
            public void onBind(VoiceItem item, int position) {
            }

            @Override
            public void onClick(VoiceItem item, int position, View view) {
                if (view.getId() == R.id.iv_sound) {
                    for (int i = 0, size = adapter.getItems().size(); i < size; i++) {
                        VoiceItem v = (VoiceItem) adapter.getItems().get(i);
                        if (v.isPlaying() && position != i) {
                            v.setPlaying(false);
                            adapter.notifyItemChanged(i, 0);
                        }
                    }
                    if (!item.isPlaying()) {
                        item.setPlaying(true);
                        adapter.notifyItemChanged(position, 0);
                    }
                    TtsConfig instance;
                    int voice;
                    String key = item.getKey();
                    switch (key.hashCode()) {
                        case 3522813:
                            if (!key.equals(StringDecoder.decode("", ""))) {
                                break;
                            }
                            instance = TtsConfig.INSTANCE;
                            instance.stop();
                            voice = 4;

                            if (isPremium) {
                                instance.setPaused(false);
                                instance.setVoice(voice);
                                instance.setPaused(true);
                                break;
                            } else {
                                instance.setVoice(voice);
                                break;
                            }
                        case 3565958:
                            if (!key.equals(StringDecoder.decode("", ""))) {
                                break;
                            }
                            instance = TtsConfig.INSTANCE;
                            instance.stop();
                            voice = 5;

                            if (isPremium) {
                                instance.setPaused(false);
                                instance.setVoice(voice);
                                instance.setPaused(true);
                                break;
                            } else {
                                instance.setVoice(voice);
                                break;
                            }
                        case 3570847:
                            if (!key.equals(StringDecoder.decode("", ""))) {
                                break;
                            }
                            instance = TtsConfig.INSTANCE;
                            instance.stop();
                            voice = 8;

                            if (isPremium) {
                                instance.setPaused(false);
                                instance.setVoice(voice);
                                instance.setPaused(true);
                                break;
                            } else {
                                instance.setVoice(voice);
                                break;
                            }
                        case 92926179:
                            if (!key.equals(StringDecoder.decode("", ""))) {
                                break;
                            }
                            instance = TtsConfig.INSTANCE;
                            instance.stop();
                            voice = 6;

                            if (isPremium) {
                                instance.setPaused(false);
                                instance.setVoice(voice);
                                instance.setPaused(true);
                                break;
                            } else {
                                instance.setVoice(voice);
                                break;
                            }
                        case 100313656:
                            if (!key.equals(StringDecoder.decode("", ""))) {
                                break;
                            }
                            instance = TtsConfig.INSTANCE;
                            instance.stop();
                            voice = 7;

                            if (isPremium) {
                                instance.setPaused(false);
                                instance.setVoice(voice);
                                instance.setPaused(true);
                                break;
                            } else {
                                instance.setVoice(voice);
                                break;
                            }
                        default:
                            break;
                    }
                    getHandler().removeMessages(500);
                    getHandler().sendEmptyMessageDelayed(500, 9000L);
                } else if (view.getId()==R.id.ll_state){
                    DebugLog.log(StringDecoder.decode("", "") + item.getKey());
                    voiceChanged = true;
                    applyVoiceSelection(item, position);
                }
            }
        }));

        int topSpace = (int) getResources().getDimension(R.dimen.dp_12);
        int sideSpace = (int) getResources().getDimension(R.dimen.dp_5);
        ((RecyclerView) findViewCached(ViewIds.rv_voice_list)).addItemDecoration(new SpacingDecoration(topSpace, sideSpace));
        loadVoiceList();
        ((LinearLayout) findViewCached(ViewIds.ll_state)).setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onSingleClick(View v) {

                if (Intrinsics.areEqual(CouponPrefs.getVoice(CoachVoiceMicrosoftActivity.this), StringDecoder.decode("", ""))) {
                    return;
                }
                setVoiceButtons(true);

                int size = adapter.getItems().size();
                for (int i = 0; i < size; i++) {
                    VoiceItem voice = (VoiceItem) adapter.getItems().get(i);
                    if (voice.getState() == VoiceStatus.SELECTED) {
                        voice.setState(VoiceStatus.DOWNLOADED);
                        adapter.notifyItemChanged(i, 0);
                    }
                }
                voiceChanged = true;

                CouponPrefs.saveVoice(CoachVoiceMicrosoftActivity.this, StringDecoder.decode("", ""));
                DebugLog.log(StringDecoder.decode("", ""));
            }
        });
    }

    private final void setupMenuItems() {
        ((ImageView) findViewCached(ViewIds.menuTestTts).findViewById(R.id.iv_icon)).setImageResource(R.drawable.ic_coach_voice_test_voice);

        ((TextView) findViewCached(ViewIds.menuTestTts).findViewById(R.id.tv_title)).setText(getString(R.string.tts_test));

        findViewCached(ViewIds.menuTestTts).setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onSingleClick(View v) {
                AnalyticsHelper.logClick(CoachVoiceMicrosoftActivity.this, StringDecoder.decode("", ""));
                TtsHelper.getInstance(CoachVoiceMicrosoftActivity.this).speak(CoachVoiceMicrosoftActivity.this.getString(R.string.test_result_tip));
            }
        });

        ((ImageView) findViewCached(ViewIds.menuSelectTts).findViewById(R.id.iv_icon)).setImageResource(R.drawable.ic_coach_voice_select_tts);
        ((TextView) findViewCached(ViewIds.menuSelectTts).findViewById(R.id.tv_title)).setText(getString(R.string.select_tts));
        TextView subTitle = (TextView) findViewCached(ViewIds.menuSelectTts).findViewById(R.id.tv_sub_title);
        subTitle.setText(TtsHelper.getCurrentName(this));
        subTitle.setVisibility(View.VISIBLE);

        findViewCached(ViewIds.menuSelectTts).setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onSingleClick(View v) {
                AnalyticsHelper.logClick(CoachVoiceMicrosoftActivity.this, StringDecoder.decode("", ""));
                showTtsDialog(subTitle);
            }
        });

        ((ImageView) findViewCached(ViewIds.menuDownloadTtsData).findViewById(R.id.iv_icon)).setImageResource(R.drawable.ic_coach_voice_download_tts);
        ((TextView) findViewCached(ViewIds.menuDownloadTtsData).findViewById(R.id.tv_title)).setText(getString(R.string.download_tts));
        findViewCached(ViewIds.menuDownloadTtsData).setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onSingleClick(View v) {
                AnalyticsHelper.logClick(CoachVoiceMicrosoftActivity.this, StringDecoder.decode("", ""));
                TtsHelper.downloadTts(CoachVoiceMicrosoftActivity.this);
            }
        });

        ((ImageView) findViewCached(ViewIds.menuLanguage).findViewById(R.id.iv_icon)).setImageResource(R.drawable.ic_coach_voice_language);
        ((TextView) findViewCached(ViewIds.menuLanguage).findViewById(R.id.tv_title)).setText(getString(R.string.tts_name));
        final TextView languageSubTitle = (TextView) findViewCached(ViewIds.menuLanguage).findViewById(R.id.tv_sub_title);
        languageSubTitle.setVisibility(View.VISIBLE);
        languageSubTitle.setText(getLanguageName());
        findViewCached(ViewIds.menuLanguage).setOnClickListener(new ThrottleClickListener() {
            private final void onLanguageSelected(final CoachVoiceMicrosoftActivity activity, TextView tv, DialogInterface dialog, int i) {
                TtsHelper.getInstance(activity).callback = () -> speakTestTip(activity);
                tv.setText(activity.getLanguageName());
            }

            private final void speakTestTip(CoachVoiceMicrosoftActivity activity) {
                try {
                    TtsHelper.getInstance(activity).speak(activity.getString(R.string.test_result_tip));
                    TtsHelper.getInstance(activity).callback = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSingleClick(View v) {
                AnalyticsHelper.logClick(CoachVoiceMicrosoftActivity.this, StringDecoder.decode("", ""));
                TtsHelper.getInstance(CoachVoiceMicrosoftActivity.this).showLanguageDialog(CoachVoiceMicrosoftActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        CoachVoiceMicrosoftActivity activity = CoachVoiceMicrosoftActivity.this;
                        TextView tv = languageSubTitle;
                        onLanguageSelected(activity, tv, dialogInterface, i);
                    }
                });
            }
        });

        ((ImageView) findViewCached(ViewIds.menuDownloadTts).findViewById(R.id.iv_icon)).setImageResource(R.drawable.ic_coach_voice_download_language);
        ((TextView) findViewCached(ViewIds.menuDownloadTts).findViewById(R.id.tv_title)).setText(getString(R.string.tts_data));
        findViewCached(ViewIds.menuDownloadTts).setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onSingleClick(View v) {
                AnalyticsHelper.logClick(CoachVoiceMicrosoftActivity.this, StringDecoder.decode("", ""));
                TtsHelper.downloadData(CoachVoiceMicrosoftActivity.this);
            }
        });

        ((ImageView) findViewCached(ViewIds.menuTtsSetting).findViewById(R.id.iv_icon)).setImageResource(R.drawable.ic_coach_voice_tts_setting);
        ((TextView) findViewCached(ViewIds.menuTtsSetting).findViewById(R.id.tv_title)).setText(getString(R.string.device_tts_setting));
        findViewCached(ViewIds.menuTtsSetting).setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onSingleClick(View v) {
                AnalyticsHelper.logClick(CoachVoiceMicrosoftActivity.this, StringDecoder.decode("", ""));
                TtsHelper.openSetting(CoachVoiceMicrosoftActivity.this);
            }
        });
    }

    private void showTtsDialog(final TextView textView) {
        AnalyticsHelper.logClick(this, StringDecoder.decode("", ""));

        TtsHelper.getInstance(this).prepare(this);
        final CoachVoiceMicrosoftActivity activity = this;
        TtsHelper.getInstance(this).callback = () -> showTestResultTip(activity, textView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coach_voice_microsoft;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        TtsHelper.getInstance(this).handleActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    private final String getLanguageName() {
        String defaultText;
        String languageCode = TtsHelper.getLanguageCode(this);
        if (Intrinsics.areEqual(languageCode, "")) {
            defaultText = getString(R.string.default_text);
        } else {
            List<String> parts = new Regex(StringDecoder.decode("", "")).split(languageCode, 0);
            // Drop trailing empty parts of the split
            Collection<String> trimmed = CollectionsKt.emptyList();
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

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public static final class Starter {
        private Starter() {
        }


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
