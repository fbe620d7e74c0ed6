/*
 * Sends a block request for one user through a GenericAsyncTask and delivers the exception and the
 * server's message together as one CommitResult.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * The authors the user does not want to see.
 */
public class AuthBlockList {

    public interface CommitCallback {
        void handle(CommitResult result);
    }

    /**
     * When the call threw, e is set and message is null. Otherwise e is null and message holds
     * what the API returned, passed on without checking its code.
     */
    public static class CommitResult {
        public Exception e;
        public ActionMessage message;
    }

    final ZhiyueModel zhiyueModel;

    public AuthBlockList(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    public void blockAuth(final String userId, final CommitCallback callback) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getApi().blockUser(userId);
            }
        }.setCallback(new GenericAsyncTask.Callback<ActionMessage>() {
            // Callers get no start hook, so onBegin does nothing.
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, ActionMessage message, int count) {
                CommitResult result = new CommitResult();
                result.e = e;
                result.message = message;
                callback.handle(result);
            }
        }).execute();
    }
}
