/*
 * A response that wraps a code and an AreaData holding two flat lists, zones and areas; the
 * nesting between them exists only through each AreaMeta's parent_id.
 */
package com.dormevio.zhiyue.android.model.meta.serviceAccount;

import java.util.List;

/**
 * The zones (provinces) and areas (cities and districts) of a country.
 */
public class AddressAreaMetas {
    int code;
    AreaData data;

    public int getCode() {
        return code;
    }

    public AreaData getData() {
        return data;
    }

    public static class AreaData {
        List<ZoneMeta> zones;
        List<AreaMeta> areas;

        public List<ZoneMeta> getZones() {
            return zones;
        }

        public List<AreaMeta> getAreas() {
            return areas;
        }
    }
}
