package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;
import r8.FitDataSource;

/** Stand-in for a Google Fit data set (an outside service, not served); builder members under the short names the app calls. */
public final class DataSet {
    public final FitDataSource source;
    public final List<DataPoint> points = new ArrayList<>();

    private DataSet(FitDataSource source) {
        this.source = source;
    }

    /** A builder for a set of [source]. */
    public static Builder u(FitDataSource source) {
        return new Builder(new DataSet(source));
    }

    public static final class Builder {
        private final DataSet set;

        Builder(DataSet set) {
            this.set = set;
        }

        /** Adds a point. */
        public Builder a(DataPoint point) {
            // Any point is added, while Google Fit's data set rejects a point whose data source
            // differs from the set's.
            set.points.add(point);
            return this;
        }

        /** Builds the set. */
        public DataSet b() {
            return set;
        }
    }
}
