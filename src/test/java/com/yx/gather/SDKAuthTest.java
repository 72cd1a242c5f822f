/*
 * Checks SDK.onLoginResult: login JSON carrying an openid and a sessionid is checked with the
 * server, and the reply becomes the SDKUser passed to onAuthResult. setUp sets BaseInfo's context,
 * app id and app key, initialises SDK, and installs a listener that queues each user it receives.
 * auth builds the JSON, waits up to 5000 ms for a user and removes it from the queue, so each call
 * reads only its own result.
 */
package com.yx.gather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belnemex.mobile.demo.testing.MainLooperWait;
import com.belnemex.mobile.demo.testing.StandInServer;
import com.yx.gamesdk.net.status.BaseInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKAuthTest {
    private StandInServer server;
    private final List<SDKUser> users = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseInfo.gContext = activity;
        // The app id and key go into BaseInfo before SDK.init runs.
        BaseInfo.gAppId = "1001";
        BaseInfo.gAppKey = "yxappkey";
        SDK.getInstance().init(activity);
        SDK.getInstance().setSDKListener(new SDKListener() {
            @Override
            public void onAuthResult(SDKUser user) {
                users.add(user);
            }

            @Override
            public void onResult(int code, String msg) {
            }
        });
    }

    @After
    public void tearDown() {
        server.close();
    }

    private SDKUser auth(String sessionId) throws Exception {
        String loginParam = new JSONObject().put("openid", "bob").put("sessionid", sessionId).toString();
        SDK.getInstance().onLoginResult(loginParam, "1");
        MainLooperWait.until(() -> !users.isEmpty(), 5000);
        // Removing the user leaves the queue empty, so a later auth call waits for its own reply.
        return users.remove(0);
    }

    @Test
    public void loginParamsAreExchangedForTheUserTheServerMade() throws Exception {
        server.yx.register("bob", "pw");
        // loginReply makes the server record a session for bob. Its sessionid is what auth
        // presents.
        String sid = new JSONObject(server.yx.loginReply(server.yx.accounts.get("bob"))).getString("sessionid");
        SDKUser user = auth(sid);
        assertTrue(user.isSuc());
        assertEquals("bob", user.getUsername());
        assertEquals(server.yx.accounts.get("bob").uid, user.getUserID());
        // The token is the session id that was sent, and the SDK keeps the same user object as its
        // current user.
        assertEquals(sid, user.getToken());
        assertEquals(user, SDK.getInstance().getSDKUser());
    }

    @Test
    public void refusedAuthGivesAUserThatIsNotLoggedIn() throws Exception {
        // A session the server never issued still produces a user, but isSuc is false.
        assertFalse(auth("unknown-session").isSuc());
    }
}
