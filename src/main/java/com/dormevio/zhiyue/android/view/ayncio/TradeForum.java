package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.utils.json.JsonParser;

/**
 * Opens or closes (sold) a trade post.
 */
public class TradeForum {

    final ZhiyueModel zhiyueModel;

    public TradeForum(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    /**
     * Hands over the article in its new state; a refusal comes as the exception with the server's
     * message.
     */
    public void tradeArticle(final Article article, final boolean close, GenericAsyncTask.Callback<ArticleBvo> callback) {
        new GenericAsyncTask<ArticleBvo>() {
            @Override
            protected void query(Result result) throws Exception {
                ActionMessage message = zhiyueModel.getApi().tradeArticle(article.getItemId(), close);
                // A refusal becomes an exception carrying the server's message, so result stays
                // null and the callback sees it through e.
                if (message.getCode() != 0) {
                    throw new Exception(message.getMessage());
                }
                // The article's new state comes from the message's extra, parsed as an ArticleBvo.
                // The Article passed in is left as it was.
                result.result = JsonParser.getValueEx(message.getExtra(), ArticleBvo.class);
            }
        }.setCallback(callback).execute();
    }
}
