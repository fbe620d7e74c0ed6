/*
 * Wraps the delete-article API call in a GenericAsyncTask and passes its start and outcome to a
 * two-argument ActionCallback, dropping the count that GenericAsyncTask supplies.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * Actions on an article that the server answers with an ActionMessage.
 */
public class ActionTask {

    public interface ActionCallback {
        void onBegin();

        void handle(Exception e, ActionMessage message);
    }

    final ZhiyueModel zhiyueModel;

    public ActionTask(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    public void deleteArticle(final String itemId, final ActionCallback callback) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(Result result) throws Exception {
                // This runs on the background thread. If the call throws, the exception reaches
                // callback.handle as e, with a null message.
                result.result = zhiyueModel.getApi().deleteArticle(itemId);
            }
        }.setCallback(new GenericAsyncTask.Callback<ActionMessage>() {
            @Override
            public void onBegin() {
                // Runs on the main thread before the request starts.
                callback.onBegin();
            }

            @Override
            public void handle(Exception e, ActionMessage result, int count) {
                callback.handle(e, result);
            }
        }).execute();
    }
}
