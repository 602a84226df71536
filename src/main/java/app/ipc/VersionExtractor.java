/*
 * Maps a connected service to a value; ServiceConnector uses it both for the version and for
 * general queries.
 */
package app.ipc;

public interface VersionExtractor<S, R> {
    R extractVersion(S service);
}
