/*
 * Loads the saved id set once at construction; reads and edits then touch only the in-memory copy
 * under the object's lock.
 */
package com.dormevio.zhiyue.android.model.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The articles whose comments the user reads newest first; changes are kept in memory until
 * saveMyArticleReverse writes them.
 */
public class MyArticleReverseManager {

    final SharedPreferences preferences;
    final Set<String> reversed;

    public MyArticleReverseManager(Context context) {
        preferences = context.getSharedPreferences("article_reverse", Context.MODE_PRIVATE);
        // Copied because the set returned by getStringSet must not be modified.
        reversed = new HashSet<String>(preferences.getStringSet("ids", new HashSet<String>()));
    }

    public synchronized boolean isArticleReverse(String articleId) {
        return reversed.contains(articleId);
    }

    public synchronized void setArticleReverse(String articleId) {
        reversed.add(articleId);
    }

    public synchronized void resetArticleReverse(String articleId) {
        reversed.remove(articleId);
    }

    public synchronized void saveMyArticleReverse() {
        // Writes a fresh copy with commit, which blocks the calling thread until the data is
        // stored; the commit result is ignored.
        preferences.edit().putStringSet("ids", new HashSet<String>(reversed)).commit();
    }
}
