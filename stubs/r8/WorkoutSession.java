package r8;

import java.util.concurrent.TimeUnit;

/** Stand-in for a Google Fit session (an outside service, not served). */
public final class WorkoutSession {
    public String name;
    public String description;
    public String identifier;
    public String activity;
    public long startMillis;
    public long endMillis;

    public static final class Builder {
        private final WorkoutSession session = new WorkoutSession();

        public Builder setName(String name) {
            session.name = name;
            return this;
        }

        public Builder setDescription(String description) {
            session.description = description;
            return this;
        }

        public Builder setIdentifier(String identifier) {
            session.identifier = identifier;
            return this;
        }

        public Builder setActivity(String activity) {
            session.activity = activity;
            return this;
        }

        public Builder setStartTime(long time, TimeUnit unit) {
            session.startMillis = unit.toMillis(time);
            return this;
        }

        public Builder setEndTime(long time, TimeUnit unit) {
            session.endMillis = unit.toMillis(time);
            return this;
        }

        /**
         * No checks here; Google Fit's build throws when the start time is unset or a set end time
         * is not after it.
         */
        public WorkoutSession build() {
            return session;
        }
    }
}
