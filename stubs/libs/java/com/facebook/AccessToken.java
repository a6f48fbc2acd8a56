// Stand-in for the Facebook SDK's access token.
package com.facebook;

public class AccessToken {
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    /** The token. */
    public String getToken() {
        return token;
    }

    /** The user id. */
    public String getUserId() {
        return userId;
    }
}
