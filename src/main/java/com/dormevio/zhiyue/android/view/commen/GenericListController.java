package com.dormevio.zhiyue.android.view.commen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a list of items to a ListView: each row is inflated from layoutId once, its holder from
 * genericHolderView is kept as the row's tag, and SetViewCallBack fills the row for its item.
 */
public class GenericListController<T> {

    public static class BaseHolderView {
    }

    public interface SetViewCallBack<T> {
        void setData(View item, T data);
    }

    protected final Activity context;
    final int layoutId;
    protected final ListView listView;
    /**
     * This is a raw type, so setData receives each item as whatever the list holds, with no type
     * check.
     */
    final SetViewCallBack setViewCallBack;
    protected final List<T> list = new ArrayList<T>();
    protected final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever items shift.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps the holder made when it was inflated, so genericHolderView runs
            // once per row view, not once per item.
            if (convertView == null) {
                convertView = context.getLayoutInflater().inflate(layoutId, parent, false);
                convertView.setTag(genericHolderView(convertView));
            }
            // The cast needs genericHolderView to return a BaseHolderView. The hook runs before
            // setData so that a subclass can prepare the holder first.
            setHolderView((BaseHolderView) convertView.getTag());
            setViewCallBack.setData(convertView, list.get(position));
            return convertView;
        }
    };

    /**
     * The adapter is not attached to listView here.
     */
    public GenericListController(Activity context, int layoutId, ListView listView, SetViewCallBack setViewCallBack) {
        this.context = context;
        this.layoutId = layoutId;
        this.listView = listView;
        this.setViewCallBack = setViewCallBack;
    }

    public BaseHolderView genericHolderView(View view) {
        return new BaseHolderView();
    }

    /**
     * Called with a row's holder just before the row is filled; a hook for subclasses.
     */
    public void setHolderView(BaseHolderView holderView) {
    }

    /**
     * Replaces the items shown with the given ones.
     */
    public void setData(List<T> data) {
        // null just empties the list. The given items are copied in, so later changes to the
        // caller's list are not shown.
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }
}
