/*
 * Mutable holder of one text string, set by the constructor or the setter and read back by
 * getText.
 */
package ad.model;

public class AdPositionConfig {
    private String text;

    /**
     * Sets new Text only
     */
    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public AdPositionConfig(String text) {
        setText(text);
    }
}
