/*
 * Shows a fixed set of 24 emoji in an eight-column grid, three rows, and passes the tapped one to
 * the hosting activity as an Emoticon.
 */
package com.dormevio.zhiyue.android.utils.emoticon.input;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.emoticon.meta.Emoticon;

/**
 * A grid of emoticons; a tap hands the emoticon to the activity.
 */
public class EmoticonGridFragment extends Fragment {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emoticon emojicon);
    }

    /**
     * Grid positions index straight into this array, so its order is the on-screen order.
     */
    static final String[] EMOJI = {"😀", "😁", "😂", "😊", "😍", "😘", "😜", "😎", "😭", "😡", "😱", "😴",
            "👍", "👎", "👏", "🙏", "💪", "❤", "💔", "🌹", "🎉", "☕", "🍺", "🎁"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(8);
        // ArrayAdapter with only a resource id needs item_emoticon to be a TextView, which takes
        // the emoji string.
        grid.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_emoticon, EMOJI));
        // The host activity must implement OnEmojiconClickedListener, because each tap casts it to
        // that type.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((OnEmojiconClickedListener) getActivity()).onEmojiconClicked(new Emoticon(EMOJI[position]));
            }
        });
        return grid;
    }
}
