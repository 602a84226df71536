package app.ads5;

import android.view.View;

import androidx.annotation.NonNull;

import com.my.target.r_2;

import java.util.List;

/**
 * The interface is implemented by the view displaying cards.
 */
public interface CardsView extends r_2 {

    /**
     * @return the view displaying the cards
     */
    @NonNull
    View getView();

    /**
     * Set visibility of the view
     *
     * @param visibility New visibility
     */
    void setVisibility(int visibility);

    /**
     * Setup cards list
     *
     * @param cards Cards list
     */
    void setupCards(@NonNull List cards);
}
