package app.calendar;

public class DebugOption {
    private int id = 0;
    private boolean enabled;
    private String key;
    private int count;
    private String title = "";
    private String subtitle = "";
    private boolean checked = false;
    private boolean visible = true;
    private boolean expanded = false;

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getCount() {
        return this.count;
    }

    public String getKey() {
        return this.key;
    }

    public String getTitle() {
        return this.title;
    }

    public int getId() {
        return this.id;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }
}
