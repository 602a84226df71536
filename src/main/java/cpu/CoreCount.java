/*
 * Exposes the runtime's processor count to classes in the cpu package.
 */
package cpu;

/** Reads the number of processors available to the runtime. */
final class CoreCount {
    static int availableCores() {
        return Runtime.getRuntime().availableProcessors();
    }
}
