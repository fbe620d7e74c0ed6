package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMetas;

/**
 * The grab calls.
 */
public class OrderAsyncTask {

    final ZhiyueModel zhiyueModel;

    public OrderAsyncTask(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    public void getGrabWinners(final String articleId, GenericAsyncTask.Callback<GrabWinnerMetas> callback) {
        new GenericAsyncTask<GrabWinnerMetas>() {
            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getApi().getGrabWinners(articleId);
            }
        }.setCallback(callback).execute();
    }
}
