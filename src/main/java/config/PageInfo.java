/*
 * One shared holder; callers write currentPage directly, and it reads empty until a screen sets
 * it.
 */
package config;

/** The screen in front, by its class's simple name. */
public final class PageInfo {
    private static final PageInfo INSTANCE = new PageInfo();

    public String currentPage = "";

    public static PageInfo getInstance() {
        return INSTANCE;
    }
}
