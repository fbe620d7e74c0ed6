package com.dormevio.zhiyue.android.model.meta.serviceAccount;

/**
 * A city (parent is a zone) or a district (parent is a city).
 */
public class AreaMeta {
    String area_id;
    /**
     * A zone_id for a city, another area's area_id for a district.
     */
    String parent_id;
    String name;

    public String getArea_id() {
        return area_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getName() {
        return name;
    }
}
