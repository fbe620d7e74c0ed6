/*
 * Fills a poster header inside creatorField. The constructor looks up its views once, and
 * setDataOwner writes name, avatar, level, date, region, an optional product line and a contact.
 * setRegion and setContact are public and can also be called alone to refresh just those parts;
 * each hides its view when there is nothing to show.
 */
package com.dormevio.zhiyue.android.view.activity.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleCreatorInfo;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ViewUtils;

/**
 * Who posted an article: avatar, name, level (or admin), date, region and contact, and what the
 * owner offers.
 */
public class ForumHeaderView {

    final ImageView avatar;
    final TextView name;
    final TextView level;
    final TextView date;
    final TextView region;
    final TextView contact;

    public ForumHeaderView(View creatorField, CardMetaAtom atom) {
        avatar = (ImageView) creatorField.findViewById(R.id.forum_owner_avatar);
        name = (TextView) creatorField.findViewById(R.id.forum_owner_name);
        level = (TextView) creatorField.findViewById(R.id.forum_owner_level);
        date = (TextView) creatorField.findViewById(R.id.forum_owner_date);
        region = (TextView) creatorField.findViewById(R.id.forum_owner_region);
        contact = (TextView) creatorField.findViewById(R.id.forum_owner_contact);
    }

    public void setDataOwner(Activity activity, ZhiyueModel zhiyueModel, String name, String avatar, boolean isAdmin, String date,
                             String region, String addr, int level, String product, ArticleCreatorInfo contact,
                             LinearLayout productLayout) {
        this.name.setText(name);
        // Blank avatars fall back to the bundled default image.
        ImageLoaderZhiyue.getInstance().displayImagePortrait60to60(StringUtils.isNotBlank(avatar) ? avatar : "drawable://" + R.drawable.default_avatar,
                this.avatar, ImageLoaderZhiyue.getUserAvatarImageOptions());
        this.level.setText(isAdmin ? "管理员" : "Lv" + level);
        // An admin always shows the admin label. Otherwise level 3, for example, shows Lv3, and
        // level 0 hides the view.
        this.level.setVisibility(isAdmin || level > 0 ? View.VISIBLE : View.GONE);
        this.date.setText(date);
        setRegion(region, addr);
        // productLayout may be null, in which case the product is not shown.
        if (productLayout != null) {
            ((TextView) productLayout.findViewById(R.id.text_owner_product)).setText(product);
            productLayout.setVisibility(StringUtils.isNotBlank(product) ? View.VISIBLE : View.GONE);
        }
        setContact(activity, contact);
    }

    public void setRegion(String region, String addr) {
        // For example, region A and addr B give "A B"; addr B alone gives " B", trimmed to "B";
        // and both blank give an empty, hidden view.
        String text = (StringUtils.isNotBlank(region) ? region : "") + (StringUtils.isNotBlank(addr) ? " " + addr : "");
        this.region.setText(text.trim());
        this.region.setVisibility(StringUtils.isNotBlank(text) ? View.VISIBLE : View.GONE);
    }

    /**
     * A contact with a phone shows, and a tap calls it.
     */
    public void setContact(final Activity activity, final ArticleCreatorInfo contact) {
        if (contact == null || StringUtils.isBlank(contact.getPhone())) {
            this.contact.setVisibility(View.GONE);
            return;
        }
        // A null name leaves just the label and the phone.
        this.contact.setText("联系 " + (contact.getName() == null ? "" : contact.getName()) + "：" + contact.getPhone());
        this.contact.setVisibility(View.VISIBLE);
        // Each call replaces the previous listener, so a tap always dials the latest phone.
        this.contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialling goes through ViewUtils with a tel: URI built from the phone as given.
                ViewUtils.callTelephone(activity, "tel:" + contact.getPhone());
            }
        });
    }
}
