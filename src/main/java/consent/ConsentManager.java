/*
 * Drives the User Messaging Platform consent flow through one shared instance.
 * requestConsentWithParameters asks for a consent info update, and when the status still calls for
 * consent and a form is available, loadForm stores the loaded form and fires onFormLoaded. The
 * caller must then call showConsentForm, which reports the status through onStatusChanged once the
 * form is dismissed. The callback, consent information and form are kept in fields shared across
 * these calls. Failures in the request, load and show steps are logged through ErrorReporter and
 * passed to the callback's onError.
 */
package consent;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import reporting.ErrorReporter;

public class ConsentManager {
    /**
     * Created on the first getInstance call; reset sets it back to null so the next getInstance
     * builds a new, empty manager.
     */
    private static ConsentManager instance;

    /**
     * Holds the callback from the latest request; showConsentForm reports to this field, so a
     * later request changes who hears about a form loaded earlier.
     */
    private ConsentCallback callback;

    /**
     * Replaced on every request and read by the update and dismiss listeners; a listener that
     * fires after reset finds it null and reports nothing.
     */
    private ConsentInformation consentInformation;
    /**
     * Set only by a successful load; until then showConsentForm reports "consentForm is null"
     * instead of showing anything.
     */
    private ConsentForm consentForm;

    private ConsentManager() {}

    /**
     * Maps platform status codes to names; any code other than 1, 2 or 3, such as 7, yields
     * UNKNOWN, the same as 0.
     */
    public static String describeStatus(int status) {
        switch (status) {
            case 1:
                return "NOT_REQUIRED";
            case 3:
                return "OBTAINED";
            case 2:
                return "REQUIRED";
            case 0:
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Returns the same object on every call until reset clears the static field.
     */
    public static ConsentManager getInstance() {
        if (instance == null) {
            instance = new ConsentManager();
        }

        return instance;
    }

    /**
     * Uses its callback parameter rather than the field. A load failure with error message "x" is
     * logged and reported as "ConsentManager onConsentFormLoadFailure:x", or without the suffix
     * when the error is null.
     */
    private void loadForm(@NonNull Context context, @NonNull ConsentCallback callback) {
        try {
            UserMessagingPlatform.loadConsentForm(context,
                    new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                        @Override
                        public void onConsentFormLoadSuccess(ConsentForm form) {
                            // The form is only stored here; nothing is shown until showConsentForm
                            // is called.
                            consentForm = form;
                            if (callback != null) {
                                callback.onFormLoaded();
                            }
                        }
                    },
                    new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                        @Override
                        public void onConsentFormLoadFailure(FormError e) {
                            String m = "ConsentManager onConsentFormLoadFailure";
                            if (e != null) {
                                m += ":" + e.getMessage();
                            }
                            ErrorReporter.getInstance().log(context, m);

                            if (callback != null) {
                                callback.onError(m);
                            }
                        }
                    });
        } catch (Throwable ee) {
            // Catches exceptions thrown by the load call itself, as opposed to failures delivered
            // to the listener.
            ErrorReporter.getInstance().logException(context, ee);

            if (callback != null) {
                callback.onError("loadForm exception " + ee.getMessage());
            }
        }
    }

    /**
     * Besides the fields, this drops the shared instance, so holders of this object keep a manager
     * with no form while getInstance returns a new one.
     */
    public void reset() {
        consentInformation = null;
        consentForm = null;
        callback = null;
        instance = null;
    }

    /**
     * Queries the platform directly instead of the cached field, so it works before any request;
     * any exception is printed and 0 returned.
     */
    public int getConsentStatus(Context context) {
        try {
            ConsentInformation ci = UserMessagingPlatform.getConsentInformation(context);
            if (ci != null) {
                return ci.getConsentStatus();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // 0 = unknown
        return 0;
    }

    /** Starts the consent flow when it is required; the caller does not wait for its result. */
    public void request(Activity activity, boolean required) {
        // When consent is required, the form is loaded through empty callbacks, so every result is
        // dropped and nothing is shown unless showConsentForm is called later.
        if (!required) {
            return;
        }
        requestConsent(activity, new ConsentCallback() {
            @Override
            public void onFormShowing() {
            }

            @Override
            public void onFormLoaded() {
            }

            @Override
            public void onError(String e) {
            }

            @Override
            public void onStatusChanged(int status) {
            }
        });
    }

    public void requestConsent(Activity activity, ConsentCallback callback) {
        // Passing null means the request is built without debug settings.
        requestConsentWithParameters(activity, callback, null);
    }

    public void requestConsentWithParameters(@NonNull Activity activity, @NonNull ConsentCallback callback, ConsentDebugSettings debugSettings) {
        // The application context serves logging and the platform lookup, while the activity
        // itself is handed to the update request.
        Context c = activity.getApplicationContext();
        // Stored before the request starts so that a later showConsentForm reports to this
        // callback.
        this.callback = callback;

        try {
            ErrorReporter.getInstance().log(c, "ConsentManager init...");

            ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
            // Every request marks the user as not under the age of consent.
            builder.setTagForUnderAgeOfConsent(false);

            if (debugSettings != null) {
                builder.setConsentDebugSettings(debugSettings);
            }

            consentInformation = UserMessagingPlatform.getConsentInformation(c);
            consentInformation.requestConsentInfoUpdate(
                    activity,
                    builder.build(),
                    new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                        @Override
                        public void onConsentInfoUpdateSuccess() {
                            if (consentInformation != null) {
                                ErrorReporter.getInstance().log(c, "ConsentManager ConsentStatus:" + describeStatus(consentInformation.getConsentStatus()));

                                // 1 = not required, 3 = obtained
                                if ((consentInformation.getConsentStatus() == 1) ||
                                        (consentInformation.getConsentStatus() == 3)) {
                                    // A case where no form is needed reaches the caller as onError
                                    // with a fixed message, since the callback has no success
                                    // method for it.
                                    if (callback != null) {
                                        callback.onError("Don't need to load form");
                                    }
                                } else {
                                    ErrorReporter.getInstance().log(c, "ConsentManager isFormAvailable:" + consentInformation.isConsentFormAvailable());

                                    // When the status calls for consent but no form is available,
                                    // the caller gets onError.
                                    if (consentInformation.isConsentFormAvailable()) {
                                        // The form is loaded with the application context and this
                                        // request's callback.
                                        loadForm(c, callback);
                                    } else if (callback != null) {
                                        callback.onError("Consent form not available");
                                    }
                                }
                            }
                        }
                    },
                    new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                        @Override
                        public void onConsentInfoUpdateFailure(FormError e) {
                            String m = "ConsentManager FormError:" + e.getMessage();
                            ErrorReporter.getInstance().log(c, m);

                            if (callback != null) {
                                callback.onError(m);
                            }
                        }
                    });

        } catch (Throwable ee) {
            ErrorReporter.getInstance().logException(c, ee);

            if (callback != null) {
                callback.onError("init exception " + ee.getMessage());
            }
        }
    }

    public void showConsentForm(Activity activity) {
        Context c = activity.getApplicationContext();

        try {
            // The form exists only after onFormLoaded, so calling this earlier or after reset ends
            // in onError.
            if (consentForm != null) {
                if (callback != null) {
                    // Fired before show is called, so the caller learns of the form before it
                    // appears.
                    callback.onFormShowing();
                }

                consentForm.show(
                        activity,
                        new ConsentForm.OnConsentFormDismissedListener() {
                            @Override
                            public void onConsentFormDismissed(FormError e) {
                                // A clean dismissal reports the status now held, for example 3
                                // (OBTAINED) after the user consents.
                                if ((e == null) && (consentInformation != null)) {
                                    ErrorReporter.getInstance().log(c, "ConsentManager ConsentStatus:" + describeStatus(consentInformation.getConsentStatus()));

                                    if (callback != null) {
                                        callback.onStatusChanged(consentInformation.getConsentStatus());
                                    }
                                } else {
                                    // A dismissal with error message "x" gives "ConsentManager
                                    // onConsentFormDismissed:x"; a null error here means
                                    // consentInformation was null, and the message has no suffix.
                                    String m = "ConsentManager onConsentFormDismissed" + (e != null ? ":" + e.getMessage() : "");
                                    ErrorReporter.getInstance().log(c, m);

                                    if (callback != null) {
                                        callback.onError(m);
                                    }
                                }
                            }
                        });
            } else {
                if (callback != null) {
                    callback.onError("consentForm is null");
                }
            }
        } catch (Throwable ee) {
            // Only exceptions thrown while starting show arrive here; dismissal errors come
            // through the listener above.
            ErrorReporter.getInstance().logException(c, ee);

            if (callback != null) {
                callback.onError("showConsentForm exception " + ee.getMessage());
            }
        }
    }
}
