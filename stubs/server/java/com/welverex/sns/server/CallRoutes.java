package com.welverex.sns.server;

/** The backend replacement's call endpoints. */
public class CallRoutes {
    static void install(BackendServer s) {
    }
}
