package com.dormevio.zhiyue.android.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects from one screen to the next within the process: put gives a handle for the intent,
 * get takes it back.
 */
public class ZhiyueBundle {

    static final ZhiyueBundle instance = new ZhiyueBundle();

    final Map<Long, Object> objects = new HashMap<Long, Object>();
    /**
     * Handles start at 1 and only grow.
     */
    long next = 1;

    public static ZhiyueBundle getInstance() {
        return instance;
    }

    public synchronized long put(Object object) {
        objects.put(next, object);
        // Returns the current handle, then advances it, so handles run 1, 2, 3 within the process.
        return next++;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(long handle) {
        // An unknown handle gives null. The cast is unchecked, so a wrong T fails only where the
        // caller uses the result.
        return (T) objects.get(handle);
    }
}
