package s8;

import com.google.android.gms.fitness.data.DataSet;
import java.util.ArrayList;
import java.util.List;
import r8.WorkoutSession;

/** Stand-in for Google Fit's session insert request (an outside service, not served). */
public final class SessionWriteRequest {
    public WorkoutSession session;
    public final List<DataSet> dataSets = new ArrayList<>();

    public static final class Builder {
        private final SessionWriteRequest request = new SessionWriteRequest();

        public Builder setSession(WorkoutSession session) {
            request.session = session;
            return this;
        }

        public Builder addDataSet(DataSet dataSet) {
            request.dataSets.add(dataSet);
            return this;
        }

        /**
         * No check here; Google Fit's build throws without a session or its end time.
         */
        public SessionWriteRequest build() {
            return request;
        }
    }
}
