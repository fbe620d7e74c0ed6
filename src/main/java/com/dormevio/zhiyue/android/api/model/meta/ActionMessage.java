package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.grab.GrabShareMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMeta;

import java.util.List;

/**
 * The server's answer to an action: code 0 is success, message says why not. extra holds the JSON
 * of what the action made (a new comment, a changed article, a user); a grab comment also brings
 * its win and the winners so far.
 */
public class ActionMessage {
    /**
     * The mapper fills a no-arg instance. An answer without a code field keeps the default 0,
     * which reads as success.
     */
    int code;
    String message;
    /**
     * A JSON string, to be mapped again into the type the call documents. It is null when the
     * action brings nothing.
     */
    String extra;
    /**
     * Both stay null unless the answer carries them.
     */
    WinInfo win;
    List<GrabWinnerMeta> winners;

    public ActionMessage() {
    }

    /**
     * Builds a message directly. extra, win and winners stay null.
     */
    public ActionMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static class WinInfo {
        int result;
        String message;
        String desc;
        GrabShareMeta shareInfo;

        public int getResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }

        public String getDesc() {
            return desc;
        }

        public GrabShareMeta getShareInfo() {
            return shareInfo;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }

    public WinInfo getWin() {
        return win;
    }

    public List<GrabWinnerMeta> getWinners() {
        return winners;
    }
}
