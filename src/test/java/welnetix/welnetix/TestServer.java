package welnetix.welnetix;

import welnetix.api.ApiServer;

/** Starts the API stand-in once per class loader and points the app at it (before Url loads). */
public final class TestServer {
    private static ApiServer server;

    public static synchronized ApiServer get() {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("welnetix.api", server.url());
        }
        return server;
    }
}
