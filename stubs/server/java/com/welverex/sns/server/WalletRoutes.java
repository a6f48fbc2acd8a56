package com.welverex.sns.server;

/** The backend replacement's wallet endpoints. */
public class WalletRoutes {
    static void install(BackendServer s) {
    }
}
