/*
 * Shared setup for the article screen tests, seeding the server with article.json. Articles are
 * built as the app builds them, from the API response through ArticleBuilder, and the screen is
 * opened through ArticleActivityFactory as a list would open it. Row helpers unwrap the header
 * adapter so that counts and positions cover comments only. A typical test calls login if needed,
 * then open, then row and text.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ServerTestBase;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.factory.ArticleActivityFactory;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens a forum article of article.json the way a list does, through ArticleActivityFactory.
 */
public abstract class ArticleTestBase extends ServerTestBase {

    @Override
    protected String seed() {
        return "article.json";
    }

    static ZhiyueApplication app() {
        return (ZhiyueApplication) RuntimeEnvironment.getApplication();
    }

    static void login(String name, String password) throws Exception {
        // Logs in through the user manager directly, skipping the login screen.
        app().getZhiyueModel().getUserManager().login(name, password);
    }

    static Article load(String itemId) throws Exception {
        // Builds the model from the API response, as the app does before opening an article.
        return ArticleBuilder.make(app().getZhiyueModel().getApi().getArticle(itemId, null, false, 1, false), null,
                app().getHtmlParserImpl(), 720);
    }

    static ActivityController<ArticleForumNewActivity> controller(Article article) {
        // A plain activity acts as the launcher, so the intent the factory starts can be captured
        // instead of followed.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleActivityFactory.start(list, "知乐", new CardMetaAtom(article.getItemId(), article, null, CardMetaAtom.ArticleType.ARTICLE),
                true, true, true, true, false, "", 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // setup drives the new screen through create, start and resume.
        return Robolectric.buildActivity(ArticleForumNewActivity.class, intent).setup();
    }

    static ArticleForumNewActivity open(String itemId) throws Exception {
        final ArticleForumNewActivity activity = controller(load(itemId)).get();
        // Returns only once the first page of comments is bound, so callers can read rows at once.
        waitFor(() -> rows(activity) > 0);
        return activity;
    }

    static LoadMoreListView list(Activity activity) {
        return (LoadMoreListView) activity.findViewById(R.id.list);
    }

    static int rows(Activity activity) {
        return rows(list(activity));
    }

    static int rows(ListView list) {
        // Unwraps the header/footer adapter so the count covers comment rows only.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Comment row i, bound as the list binds it. */
    static View row(Activity activity, int i) {
        // Adds 2 to skip the two leading adapter positions; for example, row 0 is adapter position
        // 2.
        return list(activity).getAdapter().getView(i + 2, null, list(activity));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
