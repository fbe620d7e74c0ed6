package com.dormevio.zhiyue.android.utils.emoticon.input;

import android.support.v4.app.Fragment;

import com.dormevio.zhiyue.android.model.meta.chatting.Sticker;

/**
 * Stickers, for the screens that take them (needSticker); the article screen takes none.
 */
public class StickerGridFragment extends Fragment {

    public interface OnStickerClickedListener {
        /**
         * False means the screen takes no stickers.
         */
        boolean needSticker();

        void onStickerClicked(Sticker emojicon);
    }
}
