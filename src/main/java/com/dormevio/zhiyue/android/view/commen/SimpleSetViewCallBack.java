package com.dormevio.zhiyue.android.view.commen;

import android.view.View;

/**
 * A row binder that leaves the row as inflated; subclasses fill it after calling super.
 */
public class SimpleSetViewCallBack<T> implements GenericListController.SetViewCallBack<T> {

    /**
     * Does nothing, so a subclass's super call leaves the row untouched.
     */
    @Override
    public void setData(View item, T data) {
    }
}
