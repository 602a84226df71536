package q8;

import android.content.Context;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;
import s8.SessionWriteRequest;

/**
 * Stand-in for Google Fit's clients (an outside service, not served): the sessions client keeps the
 * sessions the app inserts on this device, for this process.
 */
public final class FitnessClients {
    private static final SessionsClient SESSIONS = new SessionsClient();

    public static SessionsClient getSessionsClient(Context context, GoogleSignInAccount account) {
        return SESSIONS;
    }

    public static final class SessionsClient {
        public final List<SessionWriteRequest> sessions = new ArrayList<>();

        public Task<Void> insertSession(SessionWriteRequest request) {
            synchronized (sessions) {
                sessions.add(request);
            }
            // This always succeeds at once here, while Google Fit's insert runs on its servers and
            // can fail.
            return Tasks.forResult(null);
        }
    }
}
