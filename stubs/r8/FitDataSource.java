package r8;

import com.google.android.gms.fitness.data.DataType;

/** Stand-in for a Google Fit data source (an outside service, not served): which app writes which type. */
public final class FitDataSource {
    public String appPackageName;
    public DataType dataType;
    public int type;

    public static final class Builder {
        private final FitDataSource source = new FitDataSource();

        public Builder setAppPackageName(String packageName) {
            source.appPackageName = packageName;
            return this;
        }

        public Builder setDataType(DataType dataType) {
            source.dataType = dataType;
            return this;
        }

        public Builder setType(int type) {
            source.type = type;
            return this;
        }

        /**
         * No check here; Google Fit's build throws when the data type or type is unset.
         */
        public FitDataSource build() {
            return source;
        }
    }
}
