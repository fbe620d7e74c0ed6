/*
 * Wires the footer's buttons and posts in three steps: post() checks login and input, takes a
 * snapshot of the text, images and replyMeta, and then uploads each local image in the background
 * before calling postComment with the image ids. Images come in through the host's
 * onActivityResult, which must be forwarded here: each one is written to a temp file in the cache
 * dir, added to images and shown as a thumbnail. The emoticon fragments are added the first time
 * the panel opens, and the host forwards emoticon and backspace taps. beginReplyMeta sets the
 * inherited replyMeta; cancel, clear and a successful post put the default back.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.sqlite.CommentDraftDB;
import com.dormevio.zhiyue.android.sqlite.model.DBCommentContent;
import com.dormevio.zhiyue.android.utils.DensityUtil;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.emoticon.input.EmoticonGridFragment;
import com.dormevio.zhiyue.android.utils.emoticon.input.EmotionInputFragment;
import com.dormevio.zhiyue.android.utils.emoticon.meta.Emoticon;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The comment input of an article: posts a comment or a reply through the server (an anonymous
 * user logs in first, started for loginRequest), with the images picked (pickRequest) or taken
 * (captureRequest) uploaded first; the emoticon panel; the draft kept in CommentDraftDB. In a grab
 * the text goes back to the passphrase after each post.
 */
public class CommentInputViewV2Controller extends CommentInputViewController {

    /**
     * onBack runs at the start of every post tap, even when the post is then refused for login or
     * empty input.
     */
    public interface PostButtonCallback {
        void onBack();
    }

    final Activity activity;
    final CommentInputViewV2 view;
    final ZhiyueModel zhiyueModel;
    final CommentDraftDB draftDB;
    final int loginRequest;
    final int pickRequest;
    final int captureRequest;
    /**
     * When true, a successful post resets the text to commentContent instead of emptying it.
     */
    boolean isGrab;
    /**
     * Set only by setCommentContent. It starts empty, so in a grab with no content set the text is
     * emptied after a post.
     */
    String commentContent = "";
    /**
     * Local entries are file paths that are uploaded on post; for the others the path is sent as
     * the image id as it is. getImageInfos hands out this same list.
     */
    List<ImageDraftImpl> images = new ArrayList<ImageDraftImpl>();
    PostButtonCallback postButtonCallback;
    CommentInputViewV2.DBCommentShowCallback dbCommentShowCallback;

    /**
     * The activity must be a FragmentActivity, since showEmoticons casts it, and its application
     * must be a ZhiyueApplication.
     */
    public CommentInputViewV2Controller(Activity activity, CommentInputViewV2 view, int loginRequest, boolean isGrab,
                                        ReplyMeta defaultReplyMeta, int pickRequest, int captureRequest, Callback callback) {
        super(defaultReplyMeta, callback);
        this.activity = activity;
        this.view = view;
        this.zhiyueModel = ((ZhiyueApplication) activity.getApplication()).getZhiyueModel();
        this.draftDB = new CommentDraftDB(activity);
        this.loginRequest = loginRequest;
        this.isGrab = isGrab;
        this.pickRequest = pickRequest;
        this.captureRequest = captureRequest;
        // The post button is wired through setPostButton, so another button can be given the same
        // post action later.
        setPostButton(view.postButton);
        view.emoticonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the panel: it opens when not visible and closes otherwise.
                showEmoticons(view.emoticonPanel.getVisibility() != View.VISIBLE);
            }
        });
        view.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMoreViewPanelVisible(view.imagePanel.getVisibility() != View.VISIBLE);
            }
        });
        view.footer.findViewById(R.id.btn_pick_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked image comes back to the host with pickRequest, and the host must pass
                // it to onActivityResult here.
                activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), pickRequest);
            }
        });
        view.footer.findViewById(R.id.btn_capture_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no output location given, the camera returns a small bitmap under the
                // "data" extra, which onActivityResult compresses.
                activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), captureRequest);
            }
        });
        // The bind hint follows the login state only at construction; call setSnsBindShow again
        // after it changes.
        setSnsBindShow(zhiyueModel.isUserAnonymous());
    }

    public void setVisible(boolean visible) {
        view.footer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the text row with its panels.
     */
    public void setTextVisible(boolean visible) {
        // Hiding the row also closes both panels, so neither stays open without the text row.
        view.keyboard.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            showEmoticons(false);
            setMoreViewPanelVisible(false);
        }
    }

    /**
     * Opens the input for the comment or reply that the meta says.
     */
    public void beginReplyMeta(ReplyMeta replyMeta) {
        this.replyMeta = replyMeta;
        // A blank hint in the meta falls back to the default hint.
        view.text.setHint(StringUtils.isNotBlank(replyMeta.getResevedText()) ? replyMeta.getResevedText() : "说点什么…");
        setTextVisible(true);
        // The text must have focus before showSoftInput, or the keyboard does not open for it.
        view.text.setFocusableInTouchMode(true);
        view.text.requestFocus();
        ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).showSoftInput(view.text, 0);
    }

    /**
     * Closes the input; a reply goes back to being a comment on the article.
     */
    public void onCancelReplyComment() {
        // isDefaultReplayMeta compares references, so assigning the default object itself makes it
        // true again.
        replyMeta = defaultReplyMeta;
        view.text.setHint("说点什么…");
        setTextVisible(false);
    }

    /**
     * Unlike onCancelReplyComment, this keeps the row visible and the hint unchanged; it only
     * empties the text and drops the reply target.
     */
    public void clearReplyComment() {
        view.text.setText("");
        replyMeta = defaultReplyMeta;
    }

    public void setSnsBindShow(boolean show) {
        view.snsBind.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The content is shown now and is also the text a grab returns to after each post.
     */
    public void setCommentContent(String content) {
        commentContent = content;
        view.text.setText(content);
    }

    public void setPostButton(Button button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post();
            }
        });
    }

    public void setPostButtonCallback(PostButtonCallback postButtonCallback) {
        this.postButtonCallback = postButtonCallback;
    }

    public void setIsGrab(boolean isGrab) {
        this.isGrab = isGrab;
    }

    public void setDBCommentId(String commentId) {
        view.setDBCommentId(commentId);
    }

    public void setDBUserId(String userId) {
        view.userId = userId;
    }

    public void setDBCommentShowCallback(CommentInputViewV2.DBCommentShowCallback dbCommentShowCallback) {
        this.dbCommentShowCallback = dbCommentShowCallback;
    }

    /**
     * Puts the kept draft into the input and hands it to the show callback.
     */
    public void findDBCommentContent() {
        // A null result means no draft is kept, and the input is then left as it is.
        String content = draftDB.find(view.userId, view.type, view.itemId, view.commentId);
        if (content != null) {
            view.text.setText(content);
            if (dbCommentShowCallback != null) {
                dbCommentShowCallback.showComment(content);
            }
        }
    }

    public void addCommentContent(DBCommentContent content) {
        draftDB.save(content);
    }

    public List<ImageDraftImpl> getImageInfos() {
        return images;
    }

    /**
     * Replaces the list and redraws the thumbnails. Later picks are added to this same list.
     */
    public void setImageList(List<ImageDraftImpl> images) {
        this.images = images;
        showThumbs();
    }

    public void setMoreViewPanelVisible(boolean visible) {
        view.imagePanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void showEmoticons(boolean show) {
        view.emoticonPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        // The fragments are added only on show and only when none sits at emoticon_grid yet, so
        // opening again does not stack them.
        if (show && fragmentActivity.getSupportFragmentManager().findFragmentById(R.id.emoticon_grid) == null) {
            fragmentActivity.getSupportFragmentManager().beginTransaction().add(R.id.emoticon_grid, new EmoticonGridFragment())
                    .add(R.id.emoticon_keys, new EmotionInputFragment()).commit();
        }
    }

    public void onEmojiconClicked(Emoticon emoticon) {
        view.text.insertEmoticon(emoticon);
    }

    public void onEmoticonBackspaceClicked(View v) {
        view.text.backspace();
    }

    /**
     * An image picked or taken is kept as a file until the comment goes.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or capture, or one with no data, changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        try {
            // createTempFile picks a unique name in the cache dir, so several images never
            // overwrite one another.
            File file = File.createTempFile("comment", ".jpg", activity.getCacheDir());
            OutputStream out = new FileOutputStream(file);
            // Any code other than pickRequest is handled as a capture. A pick copies the bytes
            // unchanged; a capture is compressed to JPEG at quality 90.
            if (requestCode == pickRequest) {
                InputStream in = activity.getContentResolver().openInputStream(data.getData());
                copy(in, out);
            } else {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            out.close();
            images.add(new ImageDraftImpl(file.getAbsolutePath(), true));
            showThumbs();
            // The panel is opened so the new thumbnail is seen.
            setMoreViewPanelVisible(true);
        } catch (Exception e) {
            // Any failure, such as an unreadable uri or a missing "data" extra, is shown as a
            // notice.
            Notice.noticeException(activity, e);
        }
    }

    /**
     * Reads in 8 KB blocks until read returns -1: 20000 bytes go as 8192, 8192 and 3616. Only the
     * input is closed; the caller closes the output.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
    }

    void showThumbs() {
        view.imageThumbs.removeAllViews();
        // Each thumbnail is a 56 dp square, turned into pixels by DensityUtil.
        int size = DensityUtil.dp2px(activity, 56);
        for (ImageDraftImpl image : images) {
            ImageView thumb = new ImageView(activity);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = DensityUtil.dp2px(activity, 6);
            view.imageThumbs.addView(thumb, params);
            ImageLoaderZhiyue.getInstance().displayImage((image.isLocal() ? "file://" : "") + image.getPath(), thumb);
        }
    }

    /**
     * Sends the text and images as a comment or a reply, as replyMeta says.
     */
    void post() {
        if (postButtonCallback != null) {
            postButtonCallback.onBack();
        }
        if (zhiyueModel.isUserAnonymous()) {
            // The input is left as it is, so the user can post again after logging in.
            VipLoginActivity.startForResult(activity, loginRequest);
            return;
        }
        // The text is trimmed, so whitespace alone with no images counts as empty.
        final String text = view.text.getText().toString().trim();
        // A copy, so an image added while the upload runs is neither sent nor raced.
        final List<ImageDraftImpl> posting = new ArrayList<ImageDraftImpl>(images);
        if (text.length() == 0 && posting.isEmpty()) {
            Notice.notice(activity, "请输入评论内容");
            return;
        }
        // A snapshot: a beginReplyMeta during the upload does not change where this comment goes.
        final ReplyMeta meta = replyMeta;
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(Result result) throws Exception {
                List<String> imageIds = new ArrayList<String>();
                for (ImageDraftImpl image : posting) {
                    // Images upload one by one. The first non-zero code throws, which reaches
                    // handle as e, and then no comment is posted.
                    if (image.isLocal()) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        copy(new FileInputStream(image.getPath()), bytes);
                        ActionMessage upload = zhiyueModel.getApi().uploadImage(bytes.toByteArray());
                        if (upload.getCode() != 0) {
                            throw new Exception(upload.getMessage());
                        }
                        // The upload's extra carries the id that the comment refers to.
                        imageIds.add(upload.getExtra());
                    } else {
                        imageIds.add(image.getPath());
                    }
                }
                // The comment id is null for a comment on the article and set for a reply.
                result.result = zhiyueModel.getApi().postComment(meta.getArticleId(), meta.getCommentId(), text, imageIds);
            }
        }.setCallback(new GenericAsyncTask.Callback<ActionMessage>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, ActionMessage message, int count) {
                // The checks go in order: exception, then server code. On either failure the text,
                // images and reply target are kept for a retry.
                if (e != null) {
                    Notice.noticeException(activity, e);
                } else if (message.getCode() != 0) {
                    Notice.notice(activity, message.getMessage());
                } else {
                    // Saves an empty record under the view's current four draft keys.
                    draftDB.save(new DBCommentContent(view.userId, view.type, view.itemId, view.commentId, "", ""));
                    view.text.setText(isGrab ? commentContent : "");
                    setImageList(new ArrayList<ImageDraftImpl>());
                    setMoreViewPanelVisible(false);
                    // The next post is again a comment on the article.
                    replyMeta = defaultReplyMeta;
                    if (callback != null) {
                        // isUpload is true because the server accepted the comment.
                        callback.onNewComment(message, true);
                    }
                }
            }
        }).execute();
    }
}
