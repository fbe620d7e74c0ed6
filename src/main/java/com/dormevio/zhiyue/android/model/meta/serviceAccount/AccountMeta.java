package com.dormevio.zhiyue.android.model.meta.serviceAccount;

/**
 * The current user's account: its provider (null for a user who provides nothing) and how many
 * orders it placed and received.
 */
public class AccountMeta {
    /**
     * Null for a user who provides nothing.
     */
    String provider_id;
    /**
     * Orders this user placed.
     */
    int total_order;
    /**
     * Orders this user received as a provider.
     */
    int total_in_order;

    public String getProvider_id() {
        return provider_id;
    }

    public int getTotal_order() {
        return total_order;
    }

    public int getTotal_in_order() {
        return total_in_order;
    }
}
