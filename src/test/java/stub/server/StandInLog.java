package stub.server;

/** Test code only: the last line the backend stand-in logged (where it "sends" codes). */
public final class StandInLog {
    private StandInLog() {
    }

    public static String last() {
        return BackendHandlers.LOG.get(BackendHandlers.LOG.size() - 1);
    }
}
