package com.pelnelix.ventures.devkit;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * The local backend's address for devkit's tests (started by BackendRunner).
 */
public final class DevkitBackend {

    /** the backend's address (BackendRunner's), without the closing '/' */
    public static String server() {
        return System.getProperty("init_url");
    }

    /** an address on this machine where nothing listens */
    public static String deadUrl() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }
}
