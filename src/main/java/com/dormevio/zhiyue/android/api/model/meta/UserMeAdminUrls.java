package com.dormevio.zhiyue.android.api.model.meta;

/**
 * The management pages of an admin: articles, moving an article to another board, blocking.
 */
public class UserMeAdminUrls {
    /**
     * Each is a page address from the server. Each stays null when the answer leaves it out.
     */
    String articleMC;
    String move;
    String blocking;

    public String getArticleMC() {
        return articleMC;
    }

    public String getMove() {
        return move;
    }

    public String getBlocking() {
        return blocking;
    }
}
