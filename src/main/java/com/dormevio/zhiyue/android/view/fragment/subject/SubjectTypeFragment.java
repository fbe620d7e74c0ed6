/*
 * Shows a two-level category picker, with a list of top-level categories beside a grid of the
 * selected category's subcategories. onViewCreated connects both adapters and fetches the
 * categories through ServiceProviderAsync. setData then fills the list and shows the first
 * top-level category's children in the grid. Clicking a list row highlights it, shows or hides the
 * side image and swaps the grid's contents through notifyGridviewDataChange, while clicking a grid
 * cell opens ServiceAroundActivity for that subcategory. cacheItem holds the highlighted row view
 * and is shared by the list adapter's binding and click handling.
 */
package com.dormevio.zhiyue.android.view.fragment.subject;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ServiceCategoryMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ServiceCategoryMetas;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceAroundActivity;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;
import com.dormevio.zhiyue.android.view.ayncio.ServiceProviderAsync;

import java.util.List;

/**
 * 主页下的主题下的类型fragment
 */
public class SubjectTypeFragment extends Fragment implements AdapterView.OnItemClickListener{

    /**
     * The row view currently highlighted, whose tag is its category; it stays null until the list
     * first binds row 0.
     */
    private View cacheItem;
    private ImageView feedImageView;
    /**
     * The feed area, shown only when the selected top-level category has an image.
     */
    private View feedView;
    private GridView gridViewForEmbed;
    private ListView listView;
    private SubGridAdapter gridAdapter;
    private SubListAdapter listAdapter;

    /**
     * No arguments are set; everything the fragment shows comes from the category fetch.
     */
    public static SubjectTypeFragment newInstance() {
        SubjectTypeFragment fragment = new SubjectTypeFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layout_subject_type,null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (ListView) view.findViewById(R.id.mlv_flst);
        gridViewForEmbed = (GridView) view.findViewById(R.id.gvfe_flst);
        feedView = view.findViewById(R.id.ll_flst_feed);
        feedImageView = (ImageView) view.findViewById(R.id.iv_flst_feed);

        gridAdapter = new SubGridAdapter();
        listAdapter = new SubListAdapter();
        gridViewForEmbed.setAdapter(gridAdapter);
        listView.setAdapter(listAdapter);

        // Only the grid uses an item click listener; list rows get their own listeners in
        // SubListAdapter.getView.
        gridViewForEmbed.setOnItemClickListener(this);

        // Categories load once, when the view is created; a failure is shown as a notice, and the
        // result goes to setData.
        new ServiceProviderAsync(ZhiyueApplication.getApplication()).getCategories("0", 2, new GenericAsyncTask.Callback<ServiceCategoryMetas>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception ex, ServiceCategoryMetas result, int count) {
                if (ex != null)
                    Notice.noticeException(ZhiyueApplication.getApplication(), ex);
                // setData runs even after an exception; a null result does nothing there, so both
                // views stay as they were.
                setData(result);
            }
        });
    }

    // 填充数据
    public void setData(ServiceCategoryMetas metas){
        // Missing or empty data leaves both adapters untouched; otherwise the grid starts with the
        // children of entry 0, which matches row 0 being highlighted first.
        if (null != metas && null != metas.getData() && metas.getData().size() > 0) {
            listAdapter.setList(metas.getData());
            gridAdapter.setList(metas.getData().get(0).getCategories());
            listAdapter.notifyDataSetChanged();
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 实现 AdapterView.OnItemClickListener
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns the grid adapter's list element; a category with a null id is ignored and opens
        // nothing.
        ServiceCategoryMeta meta = (ServiceCategoryMeta) parent.getItemAtPosition(position);
        if (meta.getCategory_id() != null){
            ServiceAroundActivity.start(getActivity(),meta.getCategory_id());
        }
    }

    /**
     * gridview 适配器
     */
    class SubGridAdapter extends BaseAdapter{
        private List<ServiceCategoryMeta> list;
        private int Hspace = 15;
        private int Vspace = 5;
        private int itemWidth = 0;
        /**
         * Field initializers run before the constructor body, so density is ready for the width
         * sum; both use getActivity(), so the adapter must be built while attached, as it is in
         * onViewCreated.
         */
        float density = getActivity().getResources().getDisplayMetrics().density;

        public SubGridAdapter(){
            int width = getActivity().getResources().getDisplayMetrics().widthPixels;
            // Splits the width left after 116 dp and three 15 dp gaps into three cells, less 3 dp
            // each; at 1080 px and density 3 this gives (1080 − 348 − 135) / 3 − 9 = 190 px.
            itemWidth = (int) ((width - 116 * density - Hspace * 3 * density) / 3 - density * 3);
        }

        public void setList(List<ServiceCategoryMeta> list){
            this.list = list;
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Needs a non-null list; the grid asks for items only when getCount() is above zero.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ServiceCategoryMeta meta = list.get(position);
            Holder holder;
            if (convertView==null) {
                convertView = View.inflate(getActivity(), R.layout.item_grid_type, null);
                holder = new Holder();
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_igt_src);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_igt_title);
                convertView.setTag(holder);
            }else {
                holder = (Holder) convertView.getTag();
            }
            // Each image is sized to a square of itemWidth pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            holder.iv.setLayoutParams(params);
            ImageLoaderZhiyue.getInstance().displayImage(meta.getImage(), holder.iv, ImageLoaderZhiyue.getSplitMenuImageOptions());
            holder.tv.setText(meta.getName());
            return convertView;
        }

        class Holder{
            ImageView iv;
            TextView tv;
        }
    }

    /**
     * listview 适配器
     */
    class SubListAdapter extends BaseAdapter{
        private List<ServiceCategoryMeta> list;

        public void setList(List<ServiceCategoryMeta> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused, so the
            // highlight check compares categories through the tags rather than comparing views.
            View view = View.inflate(getActivity(),R.layout.item_listview_type,null);
            final ServiceCategoryMeta meta = list.get(position);
            view.setTag(meta);
            // Row 0 is highlighted until another row is clicked; after that, a redraw highlights
            // the row of the clicked category again and leaves row 0 plain.
            if (cacheItem == null ? position == 0 : meta == cacheItem.getTag()){
                cacheItem = view;
                chageitemView(view,meta);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the row that is already highlighted does nothing.
                    if (v != cacheItem){
                        ServiceCategoryMeta meta = (ServiceCategoryMeta) v.getTag();
                        clickOnListItem(v,meta);
                    }
                }
            });
            TextView tv = (TextView) view.findViewById(R.id.tv_ilt_title);
            tv.setText(meta.getName());
            return view;
        }

        // 换颜色，背景
        private void clickOnListItem(View v, ServiceCategoryMeta meta) {
            // The new row is highlighted before the old one is reset to the plain color with its
            // marker hidden; cacheItem then points to the new row.
            chageitemView(v, meta);
            if (cacheItem != null){
                TextView titleCache = (TextView) cacheItem.findViewById(R.id.tv_ilt_title);
                titleCache.setTextColor(getResources().getColor(R.color.iOS7_a__district));
                cacheItem.findViewById(R.id.view_ilt).setVisibility(View.GONE);
            }
            cacheItem = v;
            // The grid shows the clicked category's children; a null list shows an empty grid,
            // because getCount() returns 0.
            notifyGridviewDataChange(meta.getCategories());
        }

        private void chageitemView(View v, ServiceCategoryMeta meta){
            TextView title = (TextView) v.findViewById(R.id.tv_ilt_title);
            title.setTextColor(getResources().getColor(R.color.iOS7_d__district));
            v.findViewById(R.id.view_ilt).setVisibility(View.VISIBLE);

            // A blank image hides the whole feed area instead of leaving an empty picture.
            if (StringUtils.isBlank(meta.getImage())){
                feedView.setVisibility(View.GONE);
            }else{
                feedView.setVisibility(View.VISIBLE);
                ImageLoaderZhiyue.getInstance().displayImage(meta.getImage(), feedImageView, ImageLoaderZhiyue.getSplitMenuImageOptions());
            }
        }
    }

    // 通知 grid 数据改变
    public void notifyGridviewDataChange(List<ServiceCategoryMeta> list){
        // Replaces the grid's list without copying it, then redraws; a null list gives an empty
        // grid.
        gridAdapter.setList(list);
        gridAdapter.notifyDataSetChanged();
    }

}
