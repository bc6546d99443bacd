// Stand-in for the carrier's backend services: the contexts it serves (filled in with the endpoints).
package stub.server;

import com.sun.net.httpserver.HttpServer;

final class BackendHandlers {
    private BackendHandlers() {
    }

    static void register(HttpServer server) {
    }
}
