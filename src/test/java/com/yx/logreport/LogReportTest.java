/*
 * Covers two startup jobs of SDK.init. One uploads a crash that CrashHandlerInfoUtils stored; the
 * other starts analytics only when YX_JRTT_APPIID is in the manifest meta-data. The crash test
 * installs the handler, crashes a thread, and expects init to send the log to the server and then
 * clear the stored text. The analytics test reads what is logged under the applog tag.
 */
package com.yx.logreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.belnemex.mobile.demo.testing.MainLooperWait;
import com.belnemex.mobile.demo.testing.StandInServer;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.CrashHandlerInfoUtils;
import com.yx.gather.SDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogReportTest {
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseInfo.gContext = activity;
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void storedCrashIsUploadedAtStartAndDeletedOnceTaken() throws Exception {
        // The previous default handler is saved and restored around the crash, so the uncaught
        // exception does not reach other tests. The no-op handler is the default in place when
        // CrashHandlerInfoUtils.init runs.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
        CrashHandlerInfoUtils.init(activity);
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crash.start();
        // join makes the handler finish its work before the stored text is read.
        crash.join();
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertTrue(CrashHandlerInfoUtils.getCrashHandlerInfo(activity).contains("boom"));

        SDK.getInstance().init(activity);
        // Waits up to 5000 ms for init to upload the crash and empty the store.
        MainLooperWait.until(() -> CrashHandlerInfoUtils.getCrashHandlerInfo(activity).isEmpty(), 5000);
        String log = server.yx.errorLogs.get(0);
        // The log begins with 3: and the exception text. Its stack lines follow, separated by a
        // tab, a space and a newline before "at ".
        assertTrue(log, log.startsWith("3:java.lang.IllegalStateException: boom") && log.contains("\t \nat "));
    }

    @Test
    public void analyticsRunOnlyWithAnAppIdInTheManifest() throws Exception {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putInt("YX_JRTT_APPIID", 42);
        SDK.getInstance().init(activity);
        LogReportUtils.getDefault().onResumeReport();
        // init logs the app id, the app name H5Game and channel 1; onResumeReport logs the id
        // again.
        assertEquals("init aid=42 app=H5Game channel=1", ShadowLog.getLogsForTag("applog").get(0).msg);
        assertEquals("resume aid=42", ShadowLog.getLogsForTag("applog").get(1).msg);
    }
}
