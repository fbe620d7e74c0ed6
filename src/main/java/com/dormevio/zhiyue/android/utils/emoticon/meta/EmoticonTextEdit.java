/*
 * Comment input that puts an emoticon in place of the current selection and deletes through a
 * synthetic delete-key press. It also tells an optional ArticleKeyDownBack, set through
 * setArticleKeyDownBack, when back is released before the input method sees the key.
 */
package com.dormevio.zhiyue.android.utils.emoticon.meta;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * The comment text: emoticons go in at the cursor, backspace takes out what is before it, and the
 * back key while typing tells the article screen.
 */
public class EmoticonTextEdit extends EditText {

    public interface ArticleKeyDownBack {
        void onBack();
    }

    ArticleKeyDownBack keyDownBack;

    public EmoticonTextEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setArticleKeyDownBack(ArticleKeyDownBack keyDownBack) {
        this.keyDownBack = keyDownBack;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key release calls onBack, so it runs once per press; the event then goes on to
        // super without being consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && keyDownBack != null) {
            keyDownBack.onBack();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void insertEmoticon(Emoticon emoticon) {
        // A selection bound of -1 (no cursor) is clamped to 0; a backwards selection, start 5 and
        // end 2, replaces 2..5.
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        getText().replace(Math.min(start, end), Math.max(start, end), emoticon.getEmoji());
    }

    public void backspace() {
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }
}
