/*
 * Sends form requests through OkHttpManger.postAsynBackString to the StandInServer. It checks that
 * reply bodies and error statuses reach the YXCallBack on the main thread. send notes the size of
 * results before each call and waits until it grows, so each call finishes before the next one
 * starts and results keeps the order of the calls. onResponse stores the body, and onFail with a
 * code stores "fail <code>".
 */
package com.yx.gamesdk.okhttps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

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
public class OkHttpMangerTest {
    private StandInServer server;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        BaseInfo.gContext = Robolectric.buildActivity(Activity.class).setup().get();
        server.yx.register("carol", "pw");
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void send(String url, int type, String form) {
        // The size taken before the call lets the wait detect this call's entry even when earlier
        // entries exist.
        int before = results.size();
        OkHttpManger.getInstance().postAsynBackString(url, type, form, new YXCallBack() {
            @Override
            public void onResponse(String backJson) {
                // Asserts inside the callback that the reply is delivered on the main looper.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                results.add(backJson);
            }

            @Override
            public void onFail(Exception e) {
            }

            @Override
            public void onFail(Exception e, int code) {
                results.add("fail " + code);
            }
        });
        MainLooperWait.until(() -> results.size() > before, 5000);
    }

    @Test
    public void postAndGetReachTheServerAndTheBodyComesBackOnTheMainThread() throws Exception {
        // One login form serves both calls. The server answers it with JSON that carries uname.
        String form = "do=login&uname=carol&pwd=pw&type=1";
        send("https://app.gamehost.example/sdk/index.php", OkHttpManger.PostMethod, form);
        send("https://app.gamehost.example/sdk/index.php", OkHttpManger.GetMethod, form);
        assertEquals("carol", new JSONObject(results.get(0)).getString("uname"));
        assertEquals("carol", new JSONObject(results.get(1)).getString("uname"));
        // The second recorded request must start with GET, which shows that GetMethod changes the
        // verb. Its text doubles as the failure message.
        assertTrue(server.requests.get(1), server.requests.get(1).startsWith("GET "));
    }

    @Test
    public void anErrorStatusReachesOnFailWithItsCode() {
        // The server does not serve this path and answers 404, which must arrive through
        // onFail(Exception, int).
        send("https://app.gamehost.example/nothing-here", OkHttpManger.PostMethod, "a=1");
        assertEquals("fail 404", results.get(0));
    }
}
