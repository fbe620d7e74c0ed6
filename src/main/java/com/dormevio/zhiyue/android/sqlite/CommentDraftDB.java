/*
 * Stores comment drafts in one SQLite table keyed by user, type, item and replied-to comment, so
 * each key holds at most one draft. save() deletes the key's row when the text is blank and
 * otherwise writes it with replace-on-conflict, which overwrites the earlier draft. find() returns
 * that row's text. Both methods close the helper when they finish, so each call opens the database
 * again.
 */
package com.dormevio.zhiyue.android.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dormevio.zhiyue.android.sqlite.model.DBCommentContent;
import com.dormevio.zhiyue.android.utils.StringUtils;

/**
 * The drafts of unsent comments, one per user, item and comment replied to.
 */
public class CommentDraftDB extends SQLiteOpenHelper {

    /**
     * Matches the full primary key; the bind values must be given in user, type, item, comment
     * order.
     */
    static final String WHERE = "user_id=? AND type=? AND item_id=? AND comment_id=?";

    public CommentDraftDB(Context context) {
        super(context, "comment_draft.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE comment_draft (user_id TEXT, type TEXT, item_id TEXT, comment_id TEXT, content TEXT, time TEXT,"
                + " PRIMARY KEY (user_id, type, item_id, comment_id))");
    }

    /**
     * The constructor fixes the version at 1, so no migration runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Keeps the draft; one without text removes the kept one.
     */
    public void save(DBCommentContent draft) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            // Blank text removes the row instead of storing it; deleting a key that has no row
            // simply affects nothing.
            if (StringUtils.isBlank(draft.getContent())) {
                db.delete("comment_draft", WHERE, new String[]{draft.getUserId(), draft.getType(), draft.getItemId(), draft.getCommentId()});
            } else {
                db.insertWithOnConflict("comment_draft", null, values(draft), SQLiteDatabase.CONFLICT_REPLACE);
            }
        } finally {
            close();
        }
    }

    static ContentValues values(DBCommentContent draft) {
        ContentValues values = new ContentValues();
        values.put("user_id", draft.getUserId());
        values.put("type", draft.getType());
        values.put("item_id", draft.getItemId());
        values.put("comment_id", draft.getCommentId());
        values.put("content", draft.getContent());
        values.put("time", draft.getTime());
        return values;
    }

    /**
     * The kept text, or null.
     */
    public String find(String userId, String type, String itemId, String commentId) {
        Cursor cursor = getReadableDatabase().query("comment_draft", new String[]{"content"}, WHERE,
                new String[]{userId, type, itemId, commentId}, null, null, null);
        try {
            // The key is the primary key, so at most one row comes back; the method returns null
            // when none matches.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            close();
        }
    }
}
