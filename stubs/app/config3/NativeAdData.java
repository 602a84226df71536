package app.config3;

/** Stand-in for the myTarget (VK) ad SDK: a native ad's texts and whether it has a video. */
public class NativeAdData {
    private final String title;
    private final String description;
    private final String callToAction;
    private final boolean video;

    public NativeAdData(String title, String description, String callToAction, boolean video) {
        this.title = title;
        this.description = description;
        this.callToAction = callToAction;
        this.video = video;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public boolean hasVideo() {
        return video;
    }
}
