package app.firebase;

import workout.WorkoutRepository;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerConfig {
    private String basePath = "";
    private String htmlUrl = "";
    private String assetUrl = "";
    private String filePath = "";
    /**
     * Maps a time in seconds to a video path; filled by Builder.addVideoPath.
     */
    private Map<Long, String> videoPaths;
    private WorkoutRepository.PlaybackListener listener;
    private boolean finishOnEnd;
    private boolean autoplay;
    private boolean showControls = true;
    private int retries = 2;
    private List<Long> selectedIds = new ArrayList<>();
    private List<Long> extraIds;
    private String reportUrl = "";
    private String subscribeUrl = "";

    /**
     * Collects values with chainable setters; the path-producing setters read basePath when they
     * are called, not when build runs.
     */
    public static class Builder {
        private String basePath = "";
        private String htmlUrl = "";
        private String assetUrl = "";
        private String filePath = "";
        private Map<Long, String> videoPaths = new HashMap<>();
        private WorkoutRepository.PlaybackListener listener;
        private boolean finishOnEnd;
        /**
         * Builds default to autoplay on, although the PlayerConfig field by itself starts false;
         * every config from build takes the Builder's value.
         */
        private boolean autoplay = true;
        private boolean showControls = true;
        private int retries = 2;
        private List<Long> selectedIds = new ArrayList<>();
        private List<Long> extraIds = new ArrayList<>();
        private String reportUrl = "";
        private String subscribeUrl = "";

        public Builder setBasePath(String path) {
            this.basePath = path;
            return this;
        }

        public Builder setRetries(int val) {
            this.retries = val;
            return this;
        }

        public Builder setAutoplay(boolean val) {
            this.autoplay = val;
            return this;
        }

        public Builder setFinishOnEnd(boolean val) {
            this.finishOnEnd = val;
            return this;
        }

        public Builder setFilePath(String p) {
            // With basePath "videos" and p "intro.mp4" this stores "videos/intro.mp4" on Android's
            // "/" separator; with an empty basePath it stores p unchanged.
            this.filePath = TextUtils.isEmpty(basePath) ? p : basePath + File.separator + p;
            return this;
        }

        public Builder setHtmlUrl(String url) {
            this.htmlUrl = "file:///android_asset/" + (TextUtils.isEmpty(basePath) ? url : basePath + File.separator + url);
            return this;
        }

        public Builder setExtraIds(List<Long> ids) {
            // Replaces the contents rather than the list object, so a config returned by an
            // earlier build, which holds this same list, sees the new ids too.
            this.extraIds.clear();
            this.extraIds.addAll(ids);
            return this;
        }

        public Builder setSelectedIds(List<Long> ids) {
            this.selectedIds.clear();
            this.selectedIds.addAll(ids);
            return this;
        }

        public Builder setAssetUrl(String url) {
            this.assetUrl = "file:///android_asset/" + (TextUtils.isEmpty(basePath) ? url : basePath + File.separator + url);
            return this;
        }

        public Builder setListener(WorkoutRepository.PlaybackListener l) {
            this.listener = l;
            return this;
        }

        /**
         * Adding two paths for the same second keeps only the last one, because the map key is
         * overwritten.
         */
        public Builder addVideoPath(long seconds, String path) {
            this.videoPaths.put(seconds, TextUtils.isEmpty(basePath) ? path : basePath + File.separator + path);
            return this;
        }

        public PlayerConfig build() {
            // Passes subscribeUrl before reportUrl to match the constructor's parameter order; the
            // map and lists are passed by reference, not copied.
            return new PlayerConfig(basePath, htmlUrl, assetUrl, filePath, videoPaths, listener, finishOnEnd, autoplay, showControls, retries, selectedIds, extraIds, subscribeUrl, reportUrl);
        }
    }

    private PlayerConfig(String basePath, String htmlUrl, String assetUrl, String filePath, Map<Long, String> videoPaths, WorkoutRepository.PlaybackListener listener, boolean finishOnEnd, boolean autoPlay, boolean showControls, int retries, List<Long> selectedIds, List<Long> extraIds, String subscribeUrl, String reportUrl) {
        this.basePath = basePath;
        this.htmlUrl = htmlUrl;
        this.assetUrl = assetUrl;
        this.filePath = filePath;
        this.videoPaths = videoPaths;
        this.listener = listener;
        this.finishOnEnd = finishOnEnd;
        this.autoplay = autoPlay;
        this.showControls = showControls;
        this.retries = retries;
        this.selectedIds = selectedIds;
        this.extraIds = extraIds;
        this.subscribeUrl = subscribeUrl;
        this.reportUrl = reportUrl;
    }

    public int getRetries() {
        return retries;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public Map<Long, String> getVideoPaths() {
        return videoPaths;
    }

    public List<Long> getExtraIds() {
        return extraIds;
    }

    public List<Long> getSelectedIds() {
        return selectedIds;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getSubscribeUrl() {
        return subscribeUrl;
    }

    public String getAssetUrl() {
        return assetUrl;
    }

    public WorkoutRepository.PlaybackListener getListener() {
        return listener;
    }

    public boolean isAutoplay() {
        return autoplay;
    }

    public boolean isFinishOnEnd() {
        return finishOnEnd;
    }

    public boolean isShowControls() {
        return showControls;
    }

    public void setFinishOnEnd(boolean finishOnEnd) {
        this.finishOnEnd = finishOnEnd;
    }

    public void setSelectedIds(List<Long> ids) {
        // Copies first because ids may be this very list, for example the result of
        // getSelectedIds; clearing it before addAll would otherwise leave it empty.
        List<Long> copy = new ArrayList<>(ids);
        this.selectedIds.clear();
        this.selectedIds.addAll(copy);
    }
}
