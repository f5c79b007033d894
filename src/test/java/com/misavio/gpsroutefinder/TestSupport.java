package com.misavio.gpsroutefinder;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

/** Shared set-up for the tests: the stand-in server, the network state, AsyncTasks run in place. */
public final class TestSupport {
    /**
     * Held across tests so later calls reuse the same server; nothing here stops it.
     */
    private static HttpServer server;

    /** Starts the stand-in server once and points JsonDownloader at it. */
    public static void useServer() throws IOException {
        if (server == null) {
            server = StandInServer.start(0, new File("stubs/server"));
        }
        // Set on every call, so it also replaces an address left by useUnreachableServer.
        System.setProperty("gpsroutefinder.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Points JsonDownloader at a loopback port that nothing listens on. */
    public static void useUnreachableServer() throws IOException {
        int port;
        // Port 0 gets a free port from the system; the socket is closed on leaving the try, so
        // nothing is listening on it afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("gpsroutefinder.server", "http://127.0.0.1:" + port);
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline is a null active network; online is a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** AsyncTasks then run their background work inside execute(), and post their result. */
    public static void runAsyncTasksInPlace() {
        // Runnable::run makes background work happen on the calling thread inside execute().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static void idle() {
        // Runs everything currently due on the paused main looper, such as posted task results and
        // click follow-ups; delayed messages are not advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
