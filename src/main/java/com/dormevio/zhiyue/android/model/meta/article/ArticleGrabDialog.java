/*
 * Shows a full-screen grab-result dialog with floor text, a reward description, a share button and
 * a close button. Share builds an ArticleShareInfo from the GrabShareMeta and the article, then
 * opens the share-to-SNS dialog. One SafeDialog is created per instance and reused. Each show call
 * inflates a fresh layout and replaces the dialog's content view.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.meta.grab.GrabShareMeta;
import com.dormevio.zhiyue.android.utils.SafeDialog;
import com.dormevio.zhiyue.android.utils.Share.ShareButton;
import com.dormevio.zhiyue.android.utils.Share.ShareTargetList;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.emoticon.meta.StrokeTextView;
import com.dormevio.zhiyue.android.view.activity.community.ArticleShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.widget.CuttDialog;

import java.util.ArrayList;
import java.util.List;

public class ArticleGrabDialog {

    final Activity activity;
    final ZhiyueApplication zhiyueApplication;
    /**
     * Created once in the constructor, so repeated show calls reuse the same dialog.
     */
    final SafeDialog dialog;
    /**
     * Read once at construction and embedded in the share text.
     */
    String appName;

    public ArticleGrabDialog(Activity activity) {
        super();
        this.activity = activity;
        // The activity's Application must be a ZhiyueApplication, or this cast throws
        // ClassCastException.
        zhiyueApplication = (ZhiyueApplication) activity.getApplication();
        appName = this.zhiyueApplication.getAppChName();
        dialog = new SafeDialog(activity, R.style.signin_dialog);
    }

    public void show(final String floor, String desc, final Article article, final GrabShareMeta meta) {

        // Stretches the window to fill the screen in both directions before the content is set.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(activity, R.layout.dialog_article_grab, null);

        StrokeTextView floorTextView = (StrokeTextView) view.findViewById(R.id.floor_get);

        floorTextView.setText(floor);
        TextView descText = (TextView) view.findViewById(R.id.text_grab_reward);
        descText.setText(desc);

        view.findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no share meta the click does nothing and the dialog stays open.
                if (meta != null) {
                	onShare(article, meta);
                }
            }
        });

        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        // Touching outside the dialog dismisses it, just as the close button does.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * Builds the share payload. Title and link come from meta, while the article supplies its id
     * and share URL. The image comes from the first source available: the meta image if it is not
     * blank, then the article's image id, then every image in the article content. For example, if
     * the meta image is blank and the article image id is "x", the list is built from ["x"].
     */
    protected void onShare(Article article, GrabShareMeta meta) {

        String title = meta.getTitle();
        // Puts the application name and the meta description into a fixed Chinese share sentence.
        String text = "我在" + appName + "抢" + meta.getDesc() + "元现金红包，你也快来撸一发。";
        String url = meta.getUrl();
        List<ImageInfo> candiateImageInfos = null;
        if (StringUtils.isNotBlank(meta.getImage())) {
            List<String> imageIds = new ArrayList<String>();
            imageIds.add(meta.getImage());
            candiateImageInfos = ShareInfo.buildImageList(imageIds);
        } else if (StringUtils.isNotBlank(article.getImageId())) {
            List<String> imageIds = new ArrayList<String>();
            imageIds.add(article.getImageId());
            candiateImageInfos = ShareInfo.buildImageList(imageIds);
        } else {
            ArticleContent content = article.getContent();
            candiateImageInfos = content.getImageInfos();
        }
        ShareInfo shareInfo = new ArticleShareInfo(url, title, article.getId(),
                text, 0, article.getShareUrl(), candiateImageInfos, null, zhiyueApplication.getBaseAppParams().appChName());
        // Only the first candidate image becomes the share image URL, resolved through the
        // application's content transform. A null or empty list leaves the image URL unset.
        if (candiateImageInfos != null && !candiateImageInfos.isEmpty()) {
            ImageInfo imageInfo = candiateImageInfos.get(0);
            shareInfo.setImageUrl(this.zhiyueApplication.getArticleContentTransform().getImageUrl(imageInfo.getImageId(), imageInfo));
        }
        
        // Share targets come from the article share list built for this activity.
        List<ShareButton> shareButtons = new ShareTargetList(this.activity).getArticleSahreList();
        CuttDialog.createShareToSNSDialog(zhiyueApplication, this.activity, this.activity.getLayoutInflater(),
                "", 204, 20, 26, 20, 26, 0, shareButtons, 5, 0, 0, 3 * 15, 3, 3 * 5 + 5, 3, shareInfo, 3);

    }

}
