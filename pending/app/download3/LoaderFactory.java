/*
 * Routes workout, language and day load requests to three loaders, each created on first use with
 * the argument 5, and wraps each returned task in a result object. One shared instance keeps the
 * loaders. Its load methods are synchronized, so the lazy creation and load call of one request do
 * not interleave with another request. Every call passes the application context rather than the
 * caller's.
 */
package app.download3;

import android.content.Context;

import com.google.gson.avo.ActionListVo;

import loader.DayLoader;
import loader.LanguageSource;
import loader.WorkoutSource;

import db.ActionCountdown;
import db.LanguageResult;
import db.RestCountdown;

import java.util.List;

public class LoaderFactory {
    private static LoaderFactory instance;
    private DayLoader dayLoader;
    private LanguageSource languageSource;
    private WorkoutSource workoutSource;

    public static LoaderFactory getInstance() {
        if (instance == null) {
            instance = new LoaderFactory();
        }

        return instance;
    }

    private LoaderFactory() {
    }

    public synchronized ActionCountdown loadWorkout(Context context, long id, int version, boolean cache, boolean noImage) {
        if (this.workoutSource == null) {
            this.workoutSource = new WorkoutSource(5);
        }

        WorkoutDownloader downloader = this.workoutSource.load(context.getApplicationContext(), id, version, cache, noImage);
        return new ActionCountdown(downloader);
    }

    public synchronized LanguageResult loadLanguage(Context context, boolean reDownload, String language) {
        if (this.languageSource == null) {
            this.languageSource = new LanguageSource(5);
        }

        ExerciseImageLoader imageLoader = this.languageSource.load(context.getApplicationContext(), reDownload, language);
        return new LanguageResult(imageLoader);
    }

    public synchronized RestCountdown loadDay(Context context, long id, boolean cache, String language, int dayIndex, List<ActionListVo> dayList, boolean autoDownload) {
        if (this.dayLoader == null) {
            this.dayLoader = new DayLoader(5);
        }

        // The fifth argument to DayLoader.load is fixed at false here, so callers of loadDay
        // cannot set it.
        WorkoutLoadTask loadTask = this.dayLoader.load(context.getApplicationContext(), id, cache, dayIndex, false, language, dayList, autoDownload);
        return new RestCountdown(loadTask);
    }
}
