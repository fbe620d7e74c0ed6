/*
 * Builds and shows dialogs from the app's layouts: a confirm dialog, which it also returns, and a
 * bottom share sheet, which it does not return. Both dismiss themselves before acting on a tap.
 * Every size given to the share sheet is in dp and is converted to pixels here.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.DensityUtil;
import com.dormevio.zhiyue.android.utils.Share.ShareButton;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;

import java.util.List;

/**
 * The app's dialogs.
 */
public class CuttDialog {

    /**
     * Receives the confirm button view that was tapped.
     */
    public interface ConfirmCallback {
        void onClick(View v);
    }

    /**
     * Asks the user to confirm: the confirm button runs the callback; a cancelable dialog also
     * offers a cancel button and goes on a tap outside or back.
     */
    public static Dialog createConfirmDialog(Activity activity, LayoutInflater inflater, String title, String message,
                                             String confirm, boolean cancelable, final ConfirmCallback callback) {
        // Inflating with a null parent drops the layout's root layout attributes; the dialog's
        // style and window decide its size.
        final Dialog dialog = new Dialog(activity, R.style.common_dialog);
        View root = inflater.inflate(R.layout.dialog_confirm, null);
        ((TextView) root.findViewById(R.id.text_confirm_title)).setText(title);
        ((TextView) root.findViewById(R.id.text_confirm_message)).setText(message);
        TextView ok = (TextView) root.findViewById(R.id.btn_confirm_ok);
        ok.setText(confirm);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback can open
                // another dialog or finish the activity while this one is already closed.
                dialog.dismiss();
                callback.onClick(v);
            }
        });
        View cancel = root.findViewById(R.id.btn_confirm_cancel);
        // The cancel button is only hidden, not removed; its listener is set either way.
        cancel.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(root);
        // setCancelable(false) blocks both the back key and taps outside. A non-cancelable dialog
        // then closes only through the confirm button or a dismiss from whoever holds the returned
        // dialog.
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * A sheet at the bottom of the screen with one cell per share target; the chosen target gets the
     * share as an ACTION_SEND intent, started for requestCode. Sizes are in dp, dimAlpha of 255.
     */
    public static void createShareToSNSDialog(final ZhiyueApplication application, final Activity activity, LayoutInflater inflater,
                                              String title, int dimAlpha, int paddingLeft, int paddingTop, int paddingRight,
                                              int paddingBottom, int gridMarginTop, final List<ShareButton> buttons, int numColumns,
                                              int horizontalSpacing, int verticalSpacing, final int iconSize, final int iconLabelGap,
                                              final int itemPadding, final int labelLines, final ShareInfo shareInfo,
                                              final int requestCode) {
        final Dialog dialog = new Dialog(activity, R.style.common_dialog);
        View root = inflater.inflate(R.layout.dialog_share_sns, null);
        root.setPadding(DensityUtil.dp2px(activity, paddingLeft), DensityUtil.dp2px(activity, paddingTop),
                DensityUtil.dp2px(activity, paddingRight), DensityUtil.dp2px(activity, paddingBottom));
        TextView titleView = (TextView) root.findViewById(R.id.text_share_title);
        // A blank title keeps whatever text the layout gives the title view.
        if (StringUtils.isNotBlank(title)) {
            titleView.setText(title);
        }
        GridView grid = (GridView) root.findViewById(R.id.grid_share);
        ((ViewGroup.MarginLayoutParams) grid.getLayoutParams()).topMargin = DensityUtil.dp2px(activity, gridMarginTop);
        grid.setNumColumns(numColumns);
        grid.setHorizontalSpacing(DensityUtil.dp2px(activity, horizontalSpacing));
        grid.setVerticalSpacing(DensityUtil.dp2px(activity, verticalSpacing));
        // Resource id 0 is never inflated, because getView is overridden and builds every cell
        // itself.
        grid.setAdapter(new ArrayAdapter<ShareButton>(activity, 0, buttons) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = new TextView(activity);
                ShareButton button = getItem(position);
                int size = DensityUtil.dp2px(activity, iconSize);
                // setCompoundDrawables draws the icon with its current bounds, so they must be set
                // first. The drawable belongs to the button, so this changes its bounds each time
                // the cell is built.
                button.getIcon().setBounds(0, 0, size, size);
                cell.setCompoundDrawables(null, button.getIcon(), null, null);
                cell.setCompoundDrawablePadding(DensityUtil.dp2px(activity, iconLabelGap));
                cell.setPadding(0, DensityUtil.dp2px(activity, itemPadding), 0, 0);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                cell.setMaxLines(labelLines);
                cell.setText(button.getLabel());
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes buttons directly, because the adapter shows the same list in
                // the same order.
                ShareButton button = buttons.get(position);
                // The share is recorded, with the target app's package name, before the intent
                // starts.
                application.getDataStatistic().setCurruntSt("share", button.getComponent().getPackageName());
                // With the target's component set explicitly, the send intent goes straight to
                // that app with no chooser, and its result comes back to activity under
                // requestCode.
                activity.startActivityForResult(shareInfo.buildSendIntent().setComponent(button.getComponent()), requestCode);
                dialog.dismiss();
            }
        });
        root.findViewById(R.id.btn_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // Full width and bottom gravity make the sheet span the screen and rest at its lower edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        // dimAlpha is scaled into the window's 0 to 1 dim range: 255 gives full dim, 128 about
        // 0.5, and 0 none.
        window.setDimAmount(dimAlpha / 255f);
        dialog.show();
    }
}
