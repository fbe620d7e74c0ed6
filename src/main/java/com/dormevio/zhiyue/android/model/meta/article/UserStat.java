package com.dormevio.zhiyue.android.model.meta.article;

/**
 * What the user did with an article: liked (how often), agreed, starred.
 */
public class UserStat {
    /**
     * How many times the user liked, not a yes or no like agreed and starred.
     */
    int liked;
    boolean agreed;
    boolean starred;

    public UserStat() {
    }

    /**
     * As a grab list knows it; whether the user read or commented is not kept, nothing shows it.
     */
    public UserStat(int liked, boolean read, boolean commented) {
        // agreed and starred stay false; read and commented are dropped.
        this.liked = liked;
    }

    public int getLiked() {
        return liked;
    }

    public boolean isAgreed() {
        return agreed;
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    /**
     * Takes on the other stat's state.
     */
    public void meger(UserStat other) {
        liked = other.liked;
        agreed = other.agreed;
        starred = other.starred;
    }
}
