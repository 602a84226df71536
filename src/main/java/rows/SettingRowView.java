/*
 * Base class of the settings rows. The constructor stores the context and then calls initViews,
 * where the subclass builds its children. bind must store the item in the protected field itself,
 * because getDescriptor only returns that field. Rows report value changes through the listener
 * passed to setOnRowChangedListener.
 */
package rows;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.android.ui.widget.setting.view.Dimens;

import items.SettingItem;
import pribemex.dailyyoga.go.weightloss.loseweight.R;

/**
 * One row of a settings group: inflates its views in initViews (from the constructor) and shows
 * an item in bind.
 */
public abstract class SettingRowView<T extends SettingItem> extends LinearLayout {

    /** Told when the row changes its item's value. */
    public interface OnRowChangedListener {
        void onRowChanged(SettingItem item);
    }

    protected Context context;
    /**
     * Null until bind first stores an item.
     */
    protected T item;
    protected OnRowChangedListener rowChangedListener;

    public SettingRowView(Context context) {
        super(context);
        // Set before initViews, which builds its views with it.
        this.context = context;
        // initViews runs inside the super constructor, before a subclass's own field initializers
        // run. A subclass field with an initializer would overwrite a view stored here, so such
        // fields are declared without one.
        initViews();
    }

    protected abstract void initViews();

    public abstract void bind(T item);

    public void setOnRowChangedListener(OnRowChangedListener listener) {
        this.rowChangedListener = listener;
    }

    /** The item the row was last bound to. */
    public T getDescriptor() {
        return item;
    }

    /**
     * Rows with no value to report give an empty string; subclasses that have one override it.
     */
    public String getContent() {
        return "";
    }

    /** Gives the row a background of the settings colour with 15 dp rounded corners. */
    protected void applyRounded() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(context, R.color.setting_background));
        background.setCornerRadius(Dimens.toPx(context, 15));
        setBackground(background);
    }
}
