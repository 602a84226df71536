package q8;

import com.google.android.gms.fitness.data.DataType;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for Google Fit's access options (an outside service, not served): the data types and access asked for. */
public final class FitAccessOptions {
    public final Map<DataType, Integer> access = new HashMap<>();

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final FitAccessOptions options = new FitAccessOptions();

        public Builder addDataType(DataType dataType, int access) {
            // The same type again replaces its access; Google Fit's options keep both.
            options.access.put(dataType, access);
            return this;
        }

        public FitAccessOptions build() {
            return options;
        }
    }
}
