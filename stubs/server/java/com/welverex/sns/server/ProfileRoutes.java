package com.welverex.sns.server;

/** The backend replacement's profile endpoints. */
public class ProfileRoutes {
    static void install(BackendServer s) {
    }
}
