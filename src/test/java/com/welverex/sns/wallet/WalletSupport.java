/*
 * Wallet test helpers that read the requests recorded by TestSupport.server() and run the main
 * looper until the app has handled them. last and count match paths ignoring case. awaitRequest
 * waits for count to pass a value read before the action, then runs frames. tapRow runs frames
 * before and after the click.
 */
package com.welverex.sns.wallet;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.welverex.sns.TestSupport;
import com.welverex.sns.server.BackendServer;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the wallet tests. */
final class WalletSupport {
    /** The newest request to path, or null. */
    static BackendServer.Req last(String path) {
        BackendServer server = TestSupport.server();
        // Scans from the end, so the most recent match wins.
        for (int i = server.requests.size() - 1; i >= 0; i--) {
            if (server.requests.get(i).path.equalsIgnoreCase(path)) {
                return server.requests.get(i);
            }
        }
        return null;
    }

    static int count(String path) {
        int n = 0;
        for (BackendServer.Req req : TestSupport.server().requests) {
            n += req.path.equalsIgnoreCase(path) ? 1 : 0;
        }
        return n;
    }

    /** Waits for one more request to path than before, and for the app to take its answer. */
    static void awaitRequest(String path, int before) {
        TestSupport.await(() -> count(path) > before);
        frames();
    }

    /** Lets the clock run so that answers, layouts and posted work are done. */
    static void frames() {
        // Twenty rounds of 50 ms advance the main looper by 1 s in all; the short real sleep lets
        // work on other threads post its results between rounds.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Taps the row at position of a laid-out list. */
    static void tapRow(RecyclerView list, int position) {
        frames();
        // Throws NullPointerException when position has no laid-out holder, such as a row that is
        // off screen.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        frames();
    }

    private WalletSupport() {
    }
}
