package v8;

/**
 * Stand-in for the myTarget (VK) ad SDK, under the shrunk name the VK adapters call: a native
 * video ad's data. None is ever loaded here.
 */
public class b_2 extends a_2 {
    public b_2(String title, String description, String callToAction) {
        super(title, description, callToAction);
    }
}
