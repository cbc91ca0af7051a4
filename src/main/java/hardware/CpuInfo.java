package hardware;

/**
 * CPU related hardware information.
 */
final class CpuInfo {
    /**
     * Returns the processors currently available to this JVM, which can change while the app runs.
     */
    static int getProcessorCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
