/*
 * Started service that writes the app's workout records to the fitness history as sessions, each
 * with a single calorie data point. onCreate starts a worker thread that loads the stored last
 * sync time and the records. It inserts them one at a time and blocks on a latch until
 * SessionInsertListener reports the result. Each success moves the stored time forward, and the
 * first failure stops the loop. The worker then posts exactly one result code to resultHandler,
 * which logs it, may show a toast, and stops the service.
 */
package com.cylalor.fit;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

import ge.GoogleFitHelper;
import pribemex.dailyyoga.go.weightloss.loseweight.R;
import ge.SyncPrefs;
import ge.SyncRecord;

import logging.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import q8.FitAccessOptions;
import q8.FitnessClients;

import r8.FitDataSource;
import r8.FitField;
import r8.WorkoutSession;

import s8.SessionWriteRequest;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Google Fit 同步
 */
public final class GoogleFitService extends Service {

    /**
     * A holder with no members; it is created once through the marker overload, which only
     * delegates to the private constructor.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * The what codes of the message the worker posts. The handler compares against them, so each
     * must stay distinct.
     */
    private final int syncSuccessCode = 1;
    private final int syncFailedCode = 2;
    private final int noDataCode = 3;
    private final int connectFailedCode = 4;

    @SuppressLint("HandlerLeak")
    private final Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final String TAG = "GoogleFitService";
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            if (msg.what == GoogleFitService.this.syncSuccessCode) {
                Logger.d(GoogleFitService.this, TAG, "同步成功");
                if (GoogleFitHelper.shouldShowToast()) {
                    Toast.makeText(GoogleFitService.this, GoogleFitService.this.getString(R.string.sync_success), Toast.LENGTH_LONG).show();
                }
            } else if (msg.what == GoogleFitService.this.syncFailedCode || msg.what == GoogleFitService.this.connectFailedCode) {
                if (msg.what == GoogleFitService.this.syncFailedCode) {
                    Logger.d(GoogleFitService.this, TAG, "同步失败");
                } else {
                    Logger.d(GoogleFitService.this, TAG, "连接失败");
                }
            } else if (msg.what == GoogleFitService.this.noDataCode) {
                Logger.d(GoogleFitService.this, TAG, "结束-没有数据需要同步");
            }
            // Every code, including any unknown one, ends the service, so each worker message is
            // its last step.
            GoogleFitService.this.stopSelf();
        }
    };

    /**
     * Static accessors through which the worker Runnable reaches the private handler and codes.
     */
    public static final int getConnectFailedCode(GoogleFitService service) {
        return service.connectFailedCode;
    }

    public static final Handler getResultHandler(GoogleFitService service) {
        return service.resultHandler;
    }

    public static final int getSyncFailedCode(GoogleFitService service) {
        return service.syncFailedCode;
    }

    public static final int getNoDataCode(GoogleFitService service) {
        return service.noDataCode;
    }

    public static final int getSyncSuccessCode(GoogleFitService service) {
        return service.syncSuccessCode;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        // Returning null means clients cannot bind; the service only runs when started.
        return null;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Intrinsics.checkParameterIsNotNull(newBase, "base");
        // Wraps the base context through MultiLanguageUtil before attaching, so getString here
        // uses the context it returns.
        super.attachBaseContext(app.language.MultiLanguageUtil.attachBaseContext(newBase));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.startSync();
    }

    private final void startSync() {
        // All sync work runs on this new thread because latch2.await blocks until each insert
        // completes.
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    long minTime = SyncPrefs.getLastSyncTime(GoogleFitService.this);
                    List<SyncRecord> records = GoogleFitHelper.getRecords();
                    // An empty list ends the run with noDataCode, and no request is made.
                    if (records.isEmpty()) {
                        GoogleFitService.getResultHandler(GoogleFitService.this).sendEmptyMessage(GoogleFitService.getNoDataCode(GoogleFitService.this));
                    } else {
                        boolean result = false;
                        boolean success = true;
                        Iterator<SyncRecord> iterator = records.iterator();

                        while (iterator.hasNext()) {
                            SyncRecord record = iterator.next();
                            // Skips records already synced or with no positive duration. minTime
                            // rises after each success, so if the last sync time is 1000 and the
                            // records end at 1500 then 1200, the first is sent and the second is
                            // skipped, since 1200 ≤ 1500.
                            if (record.getEndTime() > minTime && record.getEndTime() > record.getStartTime()) {
                                String appName = record.getTitle();
                                boolean position;
                                boolean dstSession;
                                String sessionDescription;
                                String activityType;
                                WorkoutSession session;
                                FitDataSource dataSourceWriter;
                                DataPoint dataPoint;
                                DataSet dataSet;
                                SessionWriteRequest insertRequest;
                                BooleanRef insertResult;
                                if (appName != null) {
                                    position = appName.length() == 0;
                                } else {
                                    position = true;
                                }

                                // A null or empty title falls back to the app name, which is used
                                // for both the session name and its description.
                                if (position) {
                                    appName = GoogleFitService.this.getString(R.string.app_name);
                                    Intrinsics.checkExpressionValueIsNotNull(appName, "getString(R.string.app_name)");
                                }

                                activityType = record.getActivityType();
                                if (activityType != null) {
                                    dstSession = activityType.length() == 0;
                                } else {
                                    dstSession = true;
                                }

                                // A null or empty activity type becomes "calisthenics".
                                if (dstSession) {
                                    sessionDescription = "calisthenics";
                                } else {
                                    sessionDescription = record.getActivityType();
                                    if (sessionDescription == null) {
                                        Intrinsics.throwNpe();
                                    }
                                }

                                WorkoutSession.Builder sessionStart = new WorkoutSession.Builder();
                                sessionStart.setName(appName);
                                sessionStart.setDescription(appName);
                                // The identifier is the record's end time as text, so records that
                                // end at the same millisecond share an identifier.
                                sessionStart.setIdentifier("" + String.valueOf(record.getEndTime()));
                                sessionStart.setActivity(sessionDescription);
                                sessionStart.setStartTime(record.getStartTime(), TimeUnit.MILLISECONDS);
                                sessionStart.setEndTime(record.getEndTime(), TimeUnit.MILLISECONDS);
                                session = sessionStart.build();

                                // Data source the data point is written to
                                FitDataSource.Builder builder = new FitDataSource.Builder();
                                builder.setAppPackageName(GoogleFitService.this.getPackageName());
                                builder.setDataType(DataType.A);
                                builder.setType(0);
                                dataSourceWriter = builder.build();

                                // The calories are cast to float and stored under CALORIES,
                                // covering the record's start to end, with its timestamp set to
                                // the end time.
                                dataPoint = DataPoint.t(dataSourceWriter).b(FitField.CALORIES, (float) record.getCalories()).d(record.getEndTime(), TimeUnit.MILLISECONDS).c(record.getStartTime(), record.getEndTime(), TimeUnit.MILLISECONDS).a();

                                dataSet = DataSet.u(dataSourceWriter).a(dataPoint).b();
                                SessionWriteRequest.Builder requestBuilder;
                                requestBuilder = new SessionWriteRequest.Builder();
                                requestBuilder.setSession(session).addDataSet(dataSet);
                                insertRequest = requestBuilder.build();
                                FitAccessOptions fitnessOptions = FitAccessOptions.builder().addDataType(DataType.U, 1).build();
                                CountDownLatch latch2 = new CountDownLatch(1);
                                // Set by SessionInsertListener before it counts down the latch.
                                insertResult = new BooleanRef();
                                insertResult.element = false;
                                FitnessClients.getSessionsClient(GoogleFitService.this, com.google.android.gms.auth.api.signin.a_2.a(GoogleFitService.this, fitnessOptions)).insertSession(insertRequest).addOnCompleteListener(new SessionInsertListener<>(insertResult, latch2));
                                // Waits with no timeout, so the loop pauses until the listener
                                // runs.
                                latch2.await();
                                if (insertResult.element) {
                                    Log.d("GoogleFitService", appName + " -- 同步成功 -- " + record);
                                    minTime = record.getEndTime();
                                    // The time is saved after every success and not only at the
                                    // end, so a later failure or exception keeps the progress
                                    // already made.
                                    SyncPrefs.setLastSyncTime(GoogleFitService.this, minTime);
                                    result = true;
                                    continue;
                                } else {
                                    Log.d("GoogleFitService", appName + " -- 同步失败 -- " + record);
                                    success = false;
                                    result = true;
                                    // A failure stops the loop. Later records stay unsynced, and
                                    // the stored time is left at the last success, so the next run
                                    // resumes after it.
                                    break;
                                }
                            }
                        }

                        // result is true once any insert has been tried. When every record is
                        // filtered out, noDataCode is sent, the same as for an empty list.
                        if (!result) {
                            GoogleFitService.getResultHandler(GoogleFitService.this).sendEmptyMessage(GoogleFitService.getNoDataCode(GoogleFitService.this));
                        } else {
                            if (success) {
                                GoogleFitService.getResultHandler(GoogleFitService.this).sendEmptyMessage(GoogleFitService.getSyncSuccessCode(GoogleFitService.this));
                            } else {
                                GoogleFitService.getResultHandler(GoogleFitService.this).sendEmptyMessage(GoogleFitService.getSyncFailedCode(GoogleFitService.this));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception anywhere, including in the wait or the builders, reports
                    // syncFailedCode.
                    GoogleFitService.getResultHandler(GoogleFitService.this).sendEmptyMessage(GoogleFitService.getSyncFailedCode(GoogleFitService.this));
                } catch (Error e) {
                    // An Error is only printed. No message is posted, so the handler's stopSelf is
                    // not reached on this path.
                    e.printStackTrace();
                }
            }
        };
        (new Thread(runnable)).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
