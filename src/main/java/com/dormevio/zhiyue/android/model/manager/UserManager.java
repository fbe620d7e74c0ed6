package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.ZhiyueApi;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.json.JsonParser;

import org.apache.http.HttpException;

import java.io.IOException;

/**
 * Holds the current user and hands its token to the api.
 */
public class UserManager {

    final ZhiyueApi api;
    User user = new User();

    public UserManager(ZhiyueApi api) {
        this.api = api;
    }

    public User getUser() {
        return user;
    }

    void setUser(User user) {
        this.user = user;
        // Keeps the api's token in step with the current user; the anonymous user clears it.
        api.setToken(user.getToken());
    }

    /**
     * Asks the server whom the current token belongs to and keeps that user. false when the server
     * no longer knows the token; the user is anonymous then.
     */
    public boolean handleTokenChanged() throws HttpException, DataParserException {
        String token = user.getToken();
        // Without a token the server is not asked.
        User me = token == null ? null : api.getUserMe();
        if (me == null || me.getToken() == null) {
            setUser(new User());
            return false;
        }
        setUser(me);
        return true;
    }

    /**
     * Logs in with the user's name and password; on success the server's user, with its token,
     * becomes the current user. The answer says why not otherwise.
     */
    public ActionMessage login(String name, String password) throws HttpException, DataParserException, IOException {
        ActionMessage message = api.login(name, password);
        // Code 0 means success; the user then comes from the answer's extra JSON.
        if (message.getCode() == 0) {
            setUser(JsonParser.getValueEx(message.getExtra(), User.class));
        }
        return message;
    }
}
