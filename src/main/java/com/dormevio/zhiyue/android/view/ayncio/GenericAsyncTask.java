package com.dormevio.zhiyue.android.view.ayncio;

import android.os.AsyncTask;

/**
 * Runs query off the main thread, then hands what it found, or the exception it threw, to the
 * callback on the main thread. A task without a callback just runs.
 */
public abstract class GenericAsyncTask<T> extends AsyncTask<Void, Void, Void> {

    public interface Callback<T> {
        void onBegin();

        void handle(Exception e, T result, int count);
    }

    public class Result {
        public T result;
        public int count;
    }

    /**
     * This is a raw type, so setCallback accepts a callback of any type parameter. Callers must
     * pass one that matches T.
     */
    Callback callback;
    /**
     * There is one Result per task. AsyncTask runs a task only once, so a Result is never shared
     * between runs.
     */
    final Result result = new Result();
    Exception exception;

    public GenericAsyncTask<T> setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    protected abstract void query(Result result) throws Exception;

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onBegin();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            query(result);
        } catch (Exception e) {
            // Only Exception is caught, so an Error still escapes. A query that throws after
            // setting result.result hands the callback both.
            exception = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        if (callback != null) {
            // e and the result may both be set. Both are null when query set nothing.
            callback.handle(exception, result.result, result.count);
        }
    }
}
