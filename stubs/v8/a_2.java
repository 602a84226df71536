package v8;

/**
 * Stand-in for the myTarget (VK) ad SDK, under the shrunk name the VK adapters call: a native
 * banner's texts (n() title, f() description, e() call to action). None is ever loaded here.
 */
public class a_2 {
    private final String title;
    private final String description;
    private final String callToAction;

    public a_2(String title, String description, String callToAction) {
        this.title = title;
        this.description = description;
        this.callToAction = callToAction;
    }

    public String n() {
        return title;
    }

    public String f() {
        return description;
    }

    public String e() {
        return callToAction;
    }
}
