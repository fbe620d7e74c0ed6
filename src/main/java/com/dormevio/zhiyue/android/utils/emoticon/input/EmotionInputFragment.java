/*
 * Provides a single backspace button for the emoticon panel; its clicks go to the host activity,
 * which must implement OnEmoticonBackspaceClickedListener, because the click handler casts it to
 * that type.
 */
package com.dormevio.zhiyue.android.utils.emoticon.input;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * The key row under the emoticons: backspace, handed to the activity.
 */
public class EmotionInputFragment extends Fragment {

    public interface OnEmoticonBackspaceClickedListener {
        void onEmoticonBackspaceClicked(View v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button backspace = new Button(getActivity());
        // The label is fixed text rather than a string resource, so it does not follow the device
        // language.
        backspace.setText("⌫ 删除");
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnEmoticonBackspaceClickedListener) getActivity()).onEmoticonBackspaceClicked(v);
            }
        });
        return backspace;
    }
}
