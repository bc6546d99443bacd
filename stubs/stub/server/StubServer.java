// Stand-in for the carrier's backend and the push server (outside services that can't be had here).
// A small working replacement that listens on this machine only; see README.md, "Stand-ins".
package stub.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class StubServer {
    private final HttpServer server;

    private StubServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static StubServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendHandlers.register(server);
        PushHandlers.register(server);
        AddressSuggestions.register(server);
        server.start();
        return new StubServer(server);
    }

    private static StubServer shared;

    /** Calls (e.g. "specialoffers/getSpecialOffers") that answer a server error; tests of error paths set it. */
    public static final java.util.Set<String> FAILING = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Calls that answer as a gateway cut off from the service (502, which the app takes for no network); offline tests set it. */
    public static final java.util.Set<String> UNREACHABLE = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /**
     * The tests' stand-in: one per class loader, started on first use and kept running (the app's
     * services cache the address they were built with); the server-address setting is pointed at it.
     */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
        }
        System.setProperty("server.address", shared.baseUrl());
        return shared;
    }

    /** The address the app's server-address setting is pointed at, ending in '/'. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stand-in backend at " + stub.baseUrl());
    }
}
