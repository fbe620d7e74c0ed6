/*
 * A zone's id and name; a city's AreaMeta gives this id as its parent_id.
 */
package com.dormevio.zhiyue.android.model.meta.serviceAccount;

public class ZoneMeta {
    String zone_id;
    String name;

    public String getZone_id() {
        return zone_id;
    }

    public String getName() {
        return name;
    }
}
