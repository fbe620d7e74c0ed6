package com.dormevio.zhiyue.android.utils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;

/**
 * Records what the user does: operations among the app's statistics, article views with the
 * server.
 */
public class StatisticalUtil {

    public enum TraceOpL2Group {
        GRAB
    }

    public enum TraceOpL2GroupFunc {
        NEW
    }

    public static void traceOpL2(TraceOpL2Group group, TraceOpL2GroupFunc func) {
        // This adds one to the counter "op_" plus the group, with the func name as data, e.g.
        // "op_GRAB:NEW".
        ZhiyueApplication.getApplication().getDataStatistic().setCurruntSt("op_" + group, func.name());
    }

    public static void articleViewCommit(ViewArticleCommiter.ArticleStamp stamp) {
        // The commit goes through the app's model.
        ViewArticleCommiter.commit(ZhiyueApplication.getApplication().getZhiyueModel(), stamp);
    }
}
