/*
 * Shows a status panel for UiTestDownloader by polling its shared UiTestStatus. onCreateView
 * inflates the panel and starts a Handler that writes a status label and the current message on
 * each update. While the download runs, the Handler posts the next update a second later; once it
 * stops, it writes a final label and stops posting. onPause and onDistory drop pending messages,
 * and onResume restarts polling only if a download is still running.
 */
package com.cylalor.explore.module;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.explore.UiTestDownloader;

import com.google.gson.avo.module.ExploreModuleBase;

import vo.ModuleVoBase;

import org.json.JSONObject;

import event.EventParser;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

public final class UiTestViewModule extends ExploreModuleBase<UiTestViewModule.UiTestViewVo> {
    public static final int TYPE = 99999;

    public UiTestViewModule(Activity activity) {
        super(activity);
    }

    @Override
    public int getModuleType() {
        return TYPE;
    }

    /**
     * Nothing from the Vo is used; the panel reads only the downloader status.
     */
    @Override
    public void initData(UiTestViewVo baseVo) {

    }

    private Handler mHanlder;

    @Override
    public View onCreateView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.explore_module_ui_test, parent, false);
        final TextView explore_statue_tv = view.findViewById(R.id.explore_statue_tv);
        final TextView explore_message_tv = view.findViewById(R.id.explore_message_tv);
        // A Handler built without a Looper argument uses the Looper of the thread that runs
        // onCreateView. The two text views are captured for the callbacks.
        mHanlder = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == HANLDER_UPDATE) {
                    if (UiTestDownloader.UiTestStatus.getInstance().isRunning()) {
                        explore_statue_tv.setText("正在下载");
                        // Re-posts itself every 1000 ms only while the download runs, so polling
                        // ends on its own when it stops.
                        mHanlder.sendEmptyMessageDelayed(HANLDER_UPDATE, 1000);
                    } else {
                        explore_statue_tv.setText("正在加载");
                    }
                    explore_message_tv.setText(UiTestDownloader.UiTestStatus.getInstance().getMessage());
                }
            }
        };
        // The first update is sent without delay.
        mHanlder.sendEmptyMessage(HANLDER_UPDATE);
        return view;
    }

    private final static int HANLDER_UPDATE = 1;

    @Override
    public void onDistory() {
        if (mHanlder != null) {
            // Passing null removes every pending callback and message, which ends the polling
            // loop.
            mHanlder.removeCallbacksAndMessages(null);
        }
        super.onDistory();
    }

    @Override
    public void onPause() {
        if (mHanlder != null) {
            mHanlder.removeCallbacksAndMessages(null);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Restarts the loop that onPause cut. When no download is running, the texts keep their
        // last values.
        if (UiTestDownloader.UiTestStatus.getInstance().isRunning() && mHanlder != null) {
            mHanlder.sendEmptyMessage(HANLDER_UPDATE);
        }
        super.onResume();
    }

    public static class UiTestViewVo extends ModuleVoBase {
        /**
         * Accepts any input and holds no data.
         */
        @Override
        public boolean init(int moduleId, JSONObject json, EventParser clickEventFactory, Object obj) {
            return true;
        }

        @Override
        public int getModuleType() {
            return TYPE;
        }
    }
}
