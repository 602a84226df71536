/*
 * A checked ExecutionException that carries the remote and minimum versions. runIfVersionAtLeast
 * fails its future with it when the remote version is below the minimum.
 */
package app.ipc;

import java.util.concurrent.ExecutionException;

public class VersionMismatchException extends ExecutionException {

    private final int minVersion;

    private final int remoteVersion;

    public VersionMismatchException(int remoteVersion, int minVersion) {
        super("Version requirements for calling the method was not met, remoteVersion: " + remoteVersion
                + ", minVersion: " + minVersion);
        this.remoteVersion = remoteVersion;
        this.minVersion = minVersion;
    }
}
