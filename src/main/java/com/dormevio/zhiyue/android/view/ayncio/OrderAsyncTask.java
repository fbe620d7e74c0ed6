/*
 * Starts one GenericAsyncTask per grab request: an article's winners, the grab list, and a
 * subscription to the start. Each queries the model off the main thread and passes the caller's
 * callback straight through. A null callback is allowed, since GenericAsyncTask skips a missing
 * one.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.grab.GrabArticleMetas;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMetas;

/**
 * The grab calls.
 */
public class OrderAsyncTask {

    /**
     * A named type for a grab-list callback; it adds no methods.
     */
    public interface GrabListCallback extends GenericAsyncTask.Callback<GrabArticleMetas> {
    }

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

    /**
     * The grab list of the fetch type as loaded so far; see ZhiyueModel.loadGrabList.
     */
    public void loadGrabList(final String fetchType, final boolean isNew, final boolean force, GrabListCallback callback) {
        new GenericAsyncTask<GrabArticleMetas>() {
            @Override
            protected void query(Result result) throws Exception {
                // With no network, this fails fast with NetworkUnusableException before the model
                // is asked, and the callback receives it as e with a null list. The other two
                // calls make no such check.
                if (!zhiyueModel.getSystemManagers().netWorkable()) {
                    throw new NetworkUnusableException();
                }
                // fetchType, isNew and force go to the model unchanged; the model decides what
                // they select.
                result.result = zhiyueModel.loadGrabList(fetchType, isNew, force);
            }
        }.setCallback(callback).execute();
    }

    /**
     * Asks to be told when the grab starts.
     */
    public void grabSubscribe(final String articleId, GenericAsyncTask.Callback<VoActionResult> callback) {
        new GenericAsyncTask<VoActionResult>() {
            @Override
            protected void query(Result result) throws Exception {
                result.result = zhiyueModel.getApi().grabSubscribe(articleId);
            }
        }.setCallback(callback).execute();
    }
}
