/*
 * Drives the forum article screen through its comment flows against a server seeded with
 * article.json. An anonymous post detours through the login screen, and a reply carries a prefix
 * naming the commenter it answers. Deleting a comment lowers the shown count but never below zero,
 * and pictures and emoticons go out with a comment. Unsent text, the reply target, a picked image
 * and the owner filter survive leaving and recreating the screen. Each test opens the screen
 * through the base class, taps views by id and polls with waitFor until background loads settle.
 * It then checks the UI and, through comments(), what the server stored.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J16 comment and reply, and J22: the result on leaving, the draft, the instance state.
 */
public class ArticleCommentTest extends ArticleTestBase {

    /**
     * The tests tap false_text before they type into this field.
     */
    static EditText input(Activity activity) {
        return (EditText) activity.findViewById(R.id.text);
    }

    /**
     * Reads the comments of item i1 straight from the API, so assertions check what the server
     * stored and not only what the list shows. Tests index the result by position: after a post
     * onto the two seeded comments, the new one is at index 2 with sort 1.
     */
    static List<ArticleComment> comments(int sort) throws Exception {
        return app().getZhiyueModel().getApi().listComments("i1", null, sort, 1, 0, 20).getData();
    }

    /** The view of the fragment in the container, inside the frame the support library puts it in. */
    static android.view.View fragmentView(Activity activity, int container) {
        // Takes the container's first child and then that child's first child. A fragment that is
        // not yet attached has no such child, which is why the emoticon test idles the main looper
        // before calling this.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(container)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void anAnonymousCommentGoesThroughTheLoginAndLeavingReturnsIt() throws Exception {
        // No user is logged in, so the post below cannot go out directly.
        final ArticleForumNewActivity activity = open("i1");
        activity.findViewById(R.id.false_text).performClick();
        input(activity).setText("我也去过");
        activity.findViewById(R.id.btn_comment_post).performClick();
        // Posting while anonymous starts the login screen for a result instead of sending, and the
        // request code must be 11.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11, login.requestCode);
        // The login screen is built from the very intent the article screen fired, so any extras
        // it carries reach it.
        final VipLoginActivity vip = Robolectric.buildActivity(VipLoginActivity.class, login.intent).setup().get();
        ((EditText) vip.findViewById(R.id.text_login_name)).setText("小明");
        ((EditText) vip.findViewById(R.id.text_login_password)).setText("pw1");
        vip.findViewById(R.id.btn_login).performClick();
        // Login completes asynchronously and the screen finishes only after it succeeds, so
        // polling isFinishing waits for the whole round trip.
        waitFor(() -> vip.isFinishing());
        assertEquals(1, shadowOf(vip).getResultCode());
        // The result is handed back by hand, with the same code 1 the login screen set, so the
        // article screen's result handling runs.
        shadowOf(activity).receiveResult(login.intent, 1, null);

        // The second tap sends, because a user is now logged in; the text typed before the detour
        // is still in the box and is not typed again.
        activity.findViewById(R.id.btn_comment_post).performClick();
        // The seeded article has two comments, so a third row means the new one arrived and was
        // appended last.
        waitFor(() -> rows(activity) == 3);
        assertEquals("我也去过", text(row(activity, 2), R.id.comment_text));
        assertEquals("3条评论", text(activity, R.id.text_count_comment));
        assertEquals("", input(activity).getText().toString());
        assertEquals("小明", comments(1).get(2).getUser().getName());

        // Leaving after a post sets result code 5 and passes back the article id a1, which differs
        // from the item id i1 used to open it.
        activity.finish();
        assertEquals(5, shadowOf(activity).getResultCode());
        assertEquals("a1", shadowOf(activity).getResultIntent().getStringExtra("ARTICLE_ID"));
    }

    @Test
    public void aReplyNamesWhomItAnswersAndDeletingLowersTheCount() throws Exception {
        // Logging in before opening lets the reply go out on the first tap.
        login("小红", "pw2");
        final ArticleForumNewActivity activity = open("i1");
        row(activity, 0).findViewById(R.id.btn_comment_reply).performClick();
        // The hint cuts the replied-to name to its first ten characters plus "..", while the
        // posted text below carries all eleven characters of the name.
        assertEquals("回复 一二三四五六七八九十..：", input(activity).getHint().toString());
        input(activity).setText("欢迎");
        activity.findViewById(R.id.btn_comment_post).performClick();
        waitFor(() -> rows(activity) == 3);
        assertEquals("回复 一二三四五六七八九十十一：欢迎", text(row(activity, 2), R.id.comment_text));

        // Tapping a comment row opens a dialog whose delete button removes that comment.
        row(activity, 2).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.btn_post_delete).performClick();
        // The count falls from three to two both on screen and on the server.
        waitFor(() -> rows(activity) == 2);
        assertEquals("2条评论", text(activity, R.id.text_count_comment));
        assertEquals(2, comments(1).size());
    }

    @Test
    public void theCountNeverGoesBelowZero() throws Exception {
        login("小红", "pw2");
        // The model is loaded by hand so its comment count can be forced to zero while the server
        // still holds two comments; deleting one would otherwise compute minus one.
        Article article = load("i1");
        article.getStat().setCommentCount(0);
        // controller is used instead of open because the article passed in is the edited model.
        final ArticleForumNewActivity activity = controller(article).get();
        waitFor(() -> rows(activity) == 2);
        row(activity, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_post_delete).performClick();
        waitFor(() -> rows(activity) == 1);
        // The count clamps at zero, and with nothing to count the label is hidden.
        assertEquals(0, activity.getArticle().getStat().getCommentCount());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.text_count_comment).getVisibility());
    }

    @Test
    public void picturesGoUpWithTheCommentAndEmoticonsGoInAtTheCursor() throws Exception {
        login("小明", "pw1");
        final ArticleForumNewActivity activity = open("i1");
        activity.findViewById(R.id.false_text).performClick();
        activity.findViewById(R.id.btn_comment_emoticon).performClick();
        // Idling lets the emoticon fragments commit before their views are looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        GridView emoticons = (GridView) fragmentView(activity, R.id.emoticon_grid);
        // Grid positions 0 and 12 hold 😀 and 👍; the second goes in at the cursor, after the first,
        // giving "😀👍".
        emoticons.performItemClick(null, 0, 0);
        emoticons.performItemClick(null, 12, 12);
        assertEquals("😀👍", input(activity).getText().toString());
        // The key in emoticon_keys deletes the whole last emoticon, which is a surrogate pair, not
        // just one char.
        fragmentView(activity, R.id.emoticon_keys).performClick();
        assertEquals("😀", input(activity).getText().toString());

        activity.findViewById(R.id.btn_comment_image).performClick();
        activity.findViewById(R.id.btn_pick_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(21, pick.requestCode);
        byte[] picture = {1, 2, 3, 4};
        Uri uri = Uri.parse("content://media/picture/1");
        // The four bytes are registered for the content URI so the screen's read of the picked
        // picture returns them; they are compared with the upload at the end.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        activity.findViewById(R.id.btn_capture_image).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(22, capture.requestCode);
        // The camera result carries a bitmap in the "data" extra, the form a capture intent
        // returns when no output URI is given.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        // One thumbnail for the picked picture and one for the captured one.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.lay_comment_image_thumbs)).getChildCount());

        activity.findViewById(R.id.btn_comment_post).performClick();
        waitFor(() -> rows(activity) == 3);
        assertEquals(2, ((ViewGroup) row(activity, 2).findViewById(R.id.lay_comment_images)).getChildCount());
        List<String> images = comments(1).get(2).getImages();
        assertEquals(2, images.size());
        // Fetches the first uploaded image back from the server and compares it byte for byte with
        // the picked picture.
        try (InputStream in = new URL(server.getRoot() + "img/" + images.get(0)).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
    }

    @Test
    public void unsentTextComesBackAsADraftAndTheStateSurvivesARecreate() throws Exception {
        login("小明", "pw1");
        ArticleForumNewActivity activity = open("i1");
        row(activity, 0).findViewById(R.id.btn_comment_reply).performClick();
        activity.findViewById(R.id.false_text).performClick();
        input(activity).setText("还没写完");
        // The screen is left with text typed but not sent.
        activity.finish();
        // Nothing was posted, so the posted-result code 5 must not be set.
        assertFalse(shadowOf(activity).getResultCode() == 5);

        // A new screen for the same article shows the saved draft in the placeholder.
        ActivityController<ArticleForumNewActivity> again = controller(load("i1"));
        assertEquals("还没写完", text(again.get(), R.id.false_text));
        row(again.get(), 0).findViewById(R.id.btn_comment_reply).performClick();
        again.get().findViewById(R.id.btn_pick_image).performClick();
        Uri uri = Uri.parse("content://media/picture/2");
        shadowOf(again.get().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{5}));
        // The pick result is returned against the intent from getNextStartedActivity, which
        // receiveResult matches by intent.
        shadowOf(again.get()).receiveResult(shadowOf(again.get()).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        again.get().findViewById(R.id.header_more).performClick();
        // lay_owner in the header's more dialog switches the list to the owner's comments only.
        ShadowDialog.getLatestDialog().findViewById(R.id.lay_owner).performClick();
        // Recreating runs save and restore of instance state: draft text, reply hint, thumbnail
        // count and the owner filter must all come back.
        again.recreate();
        final ArticleForumNewActivity recreated = again.get();
        assertEquals("还没写完", input(recreated).getText().toString());
        assertTrue(input(recreated).getHint().toString().startsWith("回复 一二三四五六七八九十"));
        assertEquals(1, ((ViewGroup) recreated.findViewById(R.id.lay_comment_image_thumbs)).getChildCount());
        waitFor(() -> rows(recreated) == 1);
        assertEquals("小红", text(row(recreated, 0), R.id.comment_name));
        // Tapping the owner button starts a reload of the list.
        recreated.findViewById(R.id.header_btn_owner).performClick();
        AtomicBoolean reloaded = new AtomicBoolean();
        // AsyncTask.SERIAL_EXECUTOR runs tasks in order, so once this marker runs the reload
        // queued before it has finished; idling then delivers its result to the list.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> reloaded.set(true));
        waitFor(reloaded::get);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, rows(recreated));
    }
}
