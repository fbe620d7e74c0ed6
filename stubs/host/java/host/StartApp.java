/*
 * Stand-in for the device that hosts the app: it starts the server stand-in with
 * stubs/server/data.json, starts an activity in Robolectric the way Android starts it (the first
 * launcher, ServiceProviderActivity, or the one named by -Dactivity=<class>, or with
 * -Darticle=<itemId> that article on its screen, handed over as a list hands it), lets it load,
 * writes a PNG of the screen to target/screen-<activity>.png and prints the texts on it. It checks
 * nothing.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProviderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        File data = new File("stubs/server/data.json");
        StubServer.start(new URL(RuntimeEnvironment.getApplication().getString(R.string.server_root)).getPort(),
                new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8), new File("stubs/server/images"));
        String name = System.getProperty("activity", ServiceProviderActivity.class.getName());
        String itemId = System.getProperty("article", "");
        Intent intent;
        if (!itemId.isEmpty()) {
            ZhiyueApplication app = (ZhiyueApplication) RuntimeEnvironment.getApplication();
            Article article = ArticleBuilder.make(app.getZhiyueModel().getApi().getArticle(itemId, null, false, 1, false), null,
                    app.getHtmlParserImpl(), app.getZhiyueModel().getMaxArticleImageWidth());
            intent = ArticleForumNewActivity.buildIntent(app, article.getId(),
                    new CardMetaAtom(article.getItemId(), article, null, CardMetaAtom.ArticleType.ARTICLE));
        } else {
            intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        // Unlike a device, whose main looper keeps running, this runs it only 60 times, 50 ms
        // apart (about 3 s). Anything that loads later is missing from the PNG and the printed
        // texts.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Activity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
        printTexts(root);
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
