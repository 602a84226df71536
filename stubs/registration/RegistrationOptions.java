package registration;

/**
 * Stand-in for the native-ad SDK's view-registration options (see app.view.ViewRegistry): they
 * are only handed on to ViewRegistry.registerView, and no caller reads or sets any of them.
 */
public class RegistrationOptions {
}
