/*
 * DeviceUtils subtype storing title, subtitle, description, footer, label and URL text plus
 * integer position and size, with every instance marked as companion markup.
 */
package app.ads5;

public class TrackingInfo extends DeviceUtils {

    public String title4;
    public String description;
    public String subtitle2;
    public String footer;
    public String label;
    public String url;
    public int x;
    public int y;
    public int height2;
    public int width2;

    public TrackingInfo() {
        // Every constructed instance, including those from newInstance, sets the inherited
        // adMarkup to "companion".
        adMarkup = "companion";
    }

    public static TrackingInfo newInstance() {
        return new TrackingInfo();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSubtitle2(String subtitle2) {
        this.subtitle2 = subtitle2;
    }

    public void setTitle4(String title4) {
        this.title4 = title4;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Only title4 and url have getters; the other fields are public and read directly.
     */
    public String getTitle4() {
        return title4;
    }

    public String getUrl() {
        return url;
    }

    public void setHeight2(int height2) {
        this.height2 = height2;
    }

    public void setWidth2(int width2) {
        this.width2 = width2;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setX(int x) {
        this.x = x;
    }
}
