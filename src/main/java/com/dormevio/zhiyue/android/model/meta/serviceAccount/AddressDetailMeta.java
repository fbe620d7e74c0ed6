package com.dormevio.zhiyue.android.model.meta.serviceAccount;

/**
 * An address of the user. Without an id it is a new one; the server keeps exactly one default.
 */
public class AddressDetailMeta {
    /**
     * Null for an address not yet saved; the server gives the id.
     */
    String address_id;
    String name;
    String telephone;
    String address;
    boolean is_default;

    public AddressDetailMeta() {
    }

    /**
     * is_default stays false here; the server keeps exactly one default.
     */
    public AddressDetailMeta(String address_id, String name, String telephone, String address) {
        this.address_id = address_id;
        this.name = name;
        this.telephone = telephone;
        this.address = address;
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getName() {
        return name;
    }

    public boolean isDefault() {
        return is_default;
    }
}
