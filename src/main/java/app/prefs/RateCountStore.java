/*
 * Stores one int, "rate_count", in the private "instaget" preferences file; it reads 0 until
 * written.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class RateCountStore {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public RateCountStore(Context context) {
        prefs = context.getSharedPreferences("instaget", Context.MODE_PRIVATE);
        // One Editor is created here and reused for every setRateCount; it commits through apply()
        // each time.
        editor = prefs.edit();
    }

    public int getRateCount() {
        return prefs.getInt("rate_count", 0);
    }

    public void setRateCount(int count) {
        editor.putInt("rate_count", count);
        editor.apply();
    }

}
