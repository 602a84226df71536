package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import r8.FitDataSource;
import r8.FitField;

/** Stand-in for a Google Fit data point (an outside service, not served); builder members under the short names the app calls. */
public final class DataPoint {
    public final FitDataSource source;
    public final Map<FitField, Float> values = new HashMap<>();
    public long timestampMillis;
    public long startMillis;
    public long endMillis;

    private DataPoint(FitDataSource source) {
        this.source = source;
    }

    /** A builder for a point of [source]. */
    public static Builder t(FitDataSource source) {
        return new Builder(new DataPoint(source));
    }

    public static final class Builder {
        private final DataPoint point;

        Builder(DataPoint point) {
            this.point = point;
        }

        /** Sets a field's value. */
        public Builder b(FitField field, float value) {
            point.values.put(field, value);
            return this;
        }

        /** Sets the timestamp. */
        public Builder d(long time, TimeUnit unit) {
            // Stored in milliseconds, so finer units are truncated, while Google Fit keeps point
            // times in nanoseconds.
            point.timestampMillis = unit.toMillis(time);
            return this;
        }

        /** Sets the interval. */
        public Builder c(long start, long end, TimeUnit unit) {
            point.startMillis = unit.toMillis(start);
            point.endMillis = unit.toMillis(end);
            return this;
        }

        /** Builds the point. */
        public DataPoint a() {
            return point;
        }
    }
}
