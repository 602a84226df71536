package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import adapter.SettingsListAdapter;

import base2.BaseActivity;
import app.calendar.DebugOption;
import app.prefs.AdHelper;
import app.strings.StringDecoder;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import decor.DecorHelper;
import screen.ScreenInitializer;

import java.util.ArrayList;

import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppSettings;

public class DebugAdActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final String KEY_PRIMARY = StringDecoder.decode("", "");
    public static final String KEY_SECONDARY = StringDecoder.decode("", "");
    public static final String KEY_TERTIARY = StringDecoder.decode("", "");
    public static final String KEY_QUATERNARY = StringDecoder.decode("", "");
    public static final String KEY_QUINARY = StringDecoder.decode("", "");
    private ArrayList<DebugOption> items = new ArrayList<>();
    private SettingsListAdapter adapter;
    private ListView listView;

    static void refreshItems(DebugAdActivity debugAdActivity) {
        debugAdActivity.buildItems();
    }

    private void closeScreen() {
        finish();
    }

    private void bindViews() {
        this.listView = (ListView) findViewById(2131364196);
    }

    @NonNull
    private String joinSelected(String[] names, boolean[] selected) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            if (selected[i]) {
                sb.append(names[i]);
                sb.append(StringDecoder.decode("", ""));
            }
        }
        if (sb.length() >= 1 && sb.charAt(sb.length() - 1) == ',') {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    private void buildItems() {
        this.items.clear();
        final DebugOption debugOption = new DebugOption();
        debugOption.setId(0);
        debugOption.setTitle(KEY_PRIMARY);
        AppSettings instance = AppSettings.INSTANCE;
        String country = instance.getCountry();
        selectMatching(country, AdHelper.adIdKeys, AdHelper.adNetworkEnabled);
        debugOption.setSubtitle(joinSelected(AdHelper.adNetworkNames, AdHelper.adNetworkEnabled));
        this.items.add(debugOption);
        final DebugOption debugOption2 = new DebugOption();
        debugOption2.setId(0);
        debugOption2.setTitle(KEY_SECONDARY);
        String language = instance.getLanguage();
        selectMatching(language, AdHelper.adPlacementKeys, AdHelper.adPlacementEnabled);
        debugOption2.setSubtitle(joinSelected(AdHelper.adNetworkLabels, AdHelper.adPlacementEnabled));
        this.items.add(debugOption2);
        final DebugOption debugOption3 = new DebugOption();
        debugOption3.setId(0);
        debugOption3.setTitle(KEY_TERTIARY);
        String region = instance.getRegion();
        selectMatching(region, AdHelper.interstitialIdKeys, AdHelper.interstitialEnabled);
        debugOption3.setSubtitle(joinSelected(AdHelper.interstitialNetworkNames, AdHelper.interstitialEnabled));
        this.items.add(debugOption3);
        final DebugOption debugOption4 = new DebugOption();
        debugOption4.setId(0);
        debugOption4.setTitle(KEY_QUATERNARY);
        String deviceId = instance.getDeviceId();
        selectMatching(deviceId, AdHelper.videoIdKeys, AdHelper.videoEnabled);
        debugOption4.setSubtitle(joinSelected(AdHelper.videoNetworkNames, AdHelper.videoEnabled));
        this.items.add(debugOption4);
        final DebugOption debugOption5 = new DebugOption();
        debugOption5.setId(0);
        debugOption5.setTitle(KEY_QUINARY);
        String email = instance.getEmail();
        selectMatching(email, AdHelper.nativeIdKeys, AdHelper.nativeEnabled);
        debugOption5.setSubtitle(joinSelected(AdHelper.nativeNetworkNames, AdHelper.nativeEnabled));
        this.items.add(debugOption5);
        this.adapter.notifyDataSetChanged();
    }

    private void setupAdapter() {
        DecorHelper.setup(this);
        ScreenInitializer.setup(this);
        this.adapter = new SettingsListAdapter(this, this.items);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
    }

    private void showSelectionDialog(final String key, String[] labels, final boolean[] checked, final String[] idKeys) {
        new androidx.appcompat.app.AlertDialog.Builder(this).setMultiChoiceItems(labels, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                checked[which] = isChecked;
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode("", ""));
                for (int i = 0; i < idKeys.length; i++) {
                    if (checked[i]) {
                        sb.append(idKeys[i]);
                        sb.append(StringDecoder.decode("", ""));
                    }
                }
                if (sb.length() >= 1 && sb.charAt(sb.length() - 1) == ',') {
                    sb.deleteCharAt(sb.length() - 1);
                }
                sb.append(StringDecoder.decode("", ""));
                if (key.equals(StringDecoder.decode("", ""))) {
                    AppSettings.INSTANCE.setCountry(sb.toString());
                } else if (key.equals(StringDecoder.decode("", ""))) {
                    AppSettings.INSTANCE.setLanguage(sb.toString());
                } else if (key.equals(StringDecoder.decode("", ""))) {
                    AppSettings.INSTANCE.setRegion(sb.toString());
                } else if (key.equals(StringDecoder.decode("", ""))) {
                    AppSettings.INSTANCE.setDeviceId(sb.toString());
                } else if (key.equals(StringDecoder.decode("", ""))) {
                    AppSettings.INSTANCE.setEmail(sb.toString());
                }
                DebugAdActivity.refreshItems(DebugAdActivity.this);
                new Intent(DebugAdActivity.this.getApplicationContext(), LWIndexActivity.class).putExtra(StringDecoder.decode("", ""), 3);
            }
        }).show();
    }

    private void selectMatching(String config, String[] keys, boolean[] selected) {
        for (int i = 0; i < keys.length; i++) {
            if (config.contains(keys[i])) {
                selected[i] = true;
            }
        }
    }

    @Override
    public void initViews() {
        bindViews();
    }

    @Override
    public int getLayoutId() {
        return 2131558492;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String title = this.items.get(position).getTitle();
        String primaryKey = KEY_PRIMARY;
        if (primaryKey.equals(title)) {
            showSelectionDialog(primaryKey, AdHelper.adNetworkNames, AdHelper.adNetworkEnabled, AdHelper.adIdKeys);
            return;
        }
        String secondaryKey = KEY_SECONDARY;
        if (secondaryKey.equals(title)) {
            showSelectionDialog(secondaryKey, AdHelper.adNetworkLabels, AdHelper.adPlacementEnabled, AdHelper.adPlacementKeys);
            return;
        }
        String tertiaryKey = KEY_TERTIARY;
        if (tertiaryKey.equals(title)) {
            showSelectionDialog(tertiaryKey, AdHelper.interstitialNetworkNames, AdHelper.interstitialEnabled, AdHelper.interstitialIdKeys);
            return;
        }
        String quaternaryKey = KEY_QUATERNARY;
        if (quaternaryKey.equals(title)) {
            showSelectionDialog(quaternaryKey, AdHelper.videoNetworkNames, AdHelper.videoEnabled, AdHelper.videoIdKeys);
            return;
        }
        String quinaryKey = KEY_QUINARY;
        if (quinaryKey.equals(title)) {
            showSelectionDialog(quinaryKey, AdHelper.nativeNetworkNames, AdHelper.nativeEnabled, AdHelper.nativeIdKeys);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeScreen();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            closeScreen();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        buildItems();
    }

    @Override
    public String getPageName() {
        return StringDecoder.decode("", "");
    }

    @Override
    public void initData() {
        setupAdapter();
    }

    @Override
    protected boolean shouldTrack() {
        return false;
    }

    @Override
    public void initListeners() {
        getSupportActionBar().setTitle(StringDecoder.decode("", ""));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
