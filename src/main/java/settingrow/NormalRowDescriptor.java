/*
 * Chained setters fill inherited TextItem fields and return this. setValue writes trailingText,
 * not summary, so the value shows at the row's end.
 */
package settingrow;

import rows.TextItem;

/** A text row (title and trailing value) described with chained setters. */
public class NormalRowDescriptor extends TextItem {

    public NormalRowDescriptor(int id) {
        super(id);
    }

    public NormalRowDescriptor setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    /** The trailing text. */
    public NormalRowDescriptor setValue(String value) {
        this.trailingText = value;
        return this;
    }

    /**
     * Only stores the choice in the inherited field; the row view decides how to draw it.
     */
    public NormalRowDescriptor setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        return this;
    }

    public NormalRowDescriptor setOnClick(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }
}
