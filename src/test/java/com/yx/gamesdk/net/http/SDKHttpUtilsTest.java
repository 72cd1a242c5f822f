/*
 * Checks that a request whose session has gone stale makes the SDK log in again with the account
 * and password kept in shared preferences. setUp builds an Activity and assigns it to
 * BaseInfo.gContext first, because the test then passes that context to SPUtils and the HTTP
 * layer. The recorder callback appends each error as "code:message" and each parsed object to one
 * list, and the test reads that list in call order.
 */
package com.yx.gamesdk.net.http;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.belnemex.mobile.demo.testing.MainLooperWait;
import com.belnemex.mobile.demo.testing.StandInServer;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKHttpUtilsTest {
    private StandInServer server;
    /**
     * Every recorder writes here in call order, so index 0 holds the first callback the request
     * produced.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        BaseInfo.gContext = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers the same account and password that the test later stores in preferences, so
        // the relogin can succeed.
        server.yx.register("alice", "pw1");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Binds the callback to the type it parses. An error becomes one string such as "0:登录已失效", so
     * a single equality check covers both the code and the message.
     */
    private <T extends com.yx.gamesdk.net.model.BaseData> Callback<T> recorder(Class<T> type) {
        return new Callback<T>(type) {
            @Override
            protected void onError(int errorCode, String msg) {
                results.add(errorCode + ":" + msg);
            }

            @Override
            protected void onNext(T obj) {
                results.add(obj);
            }
        };
    }

    @Test
    public void expiredSessionLogsInAgainWithTheStoredAccount() {
        SPUtils.put(BaseInfo.gContext, "yx_account", "alice");
        SPUtils.put(BaseInfo.gContext, "yx_password", "pw1");
        // A fresh LoginReturn has no session id, so the wait below ends only once the relogin has
        // stored a new one.
        BaseInfo.gSessionObj = new LoginReturn();
        SDKHttpUtils.getInstance().postBASE_URL().addDo("accountUp").addParams("phpsessid", "stale").build()
                .execute(recorder(LoginReturn.class));
        MainLooperWait.until(() -> BaseInfo.gSessionObj.getSessionid() != null, 5000);
        assertEquals("0:登录已失效", results.get(0));
        // The server maps the new session id to alice, which shows that the relogin used the
        // stored account name.
        assertEquals("alice", server.yx.sessions.get(BaseInfo.gSessionObj.getSessionid()));
        assertEquals("已重新登录链接", ShadowToast.getTextOfLatestToast());
    }
}
