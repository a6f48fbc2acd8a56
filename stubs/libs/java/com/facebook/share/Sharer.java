// Stand-in for the Facebook SDK's Sharer: the result a share hands to its callback.
package com.facebook.share;

public interface Sharer {
    /**
     * Carries no post id, unlike the Facebook SDK's Sharer.Result, which offers getPostId.
     */
    class Result {
    }
}
