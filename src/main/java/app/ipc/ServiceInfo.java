/*
 * Immutable holder of a bound service's package name, service name and intent action.
 * ServiceConnector passes these to its ServiceConnectionManager.
 */
package app.ipc;

public class ServiceInfo {

    private final String packageName;

    private final String serviceName;

    private final String action;

    /**
     * Takes the package name first, whereas ServiceConnector passes the service name first to the
     * connection manager.
     */
    public ServiceInfo(String packageName, String serviceName, String action) {

        this.packageName = packageName;
        this.action = action;
        this.serviceName = serviceName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getAction() {
        return action;
    }

    public String getPackageName() {
        return packageName;
    }
}
