// Stand-in for the Facebook SDK's access token (obfuscated getters kept as the caller uses them).
package com.facebook;

public class AccessToken {
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    /** The token. */
    public String d() {
        return token;
    }

    /** The user id. */
    public String m() {
        return userId;
    }
}
