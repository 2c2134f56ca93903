package com.xh.libcommon.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.xh.gameserver.GameServerStub;
import com.xh.libcommon.listener.IInitListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = XhApplication.class)
public class XhImpTest {

    private GameServerStub server;

    @Before
    public void startServer() throws Exception {
        server = new GameServerStub(18080).start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void initReachesTheServerAndReportsItsAnswer() {
        server.setReply("{\"code\":500,\"msg\":\"maintenance\",\"data\":{}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        XhImp.getInstance().init(activity, new IInitListener() {
            @Override
            public void onInitSuccess() {
                events.add("success");
            }

            @Override
            public void onInitFailed(String msg) {
                events.add("failed " + msg);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (events.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("failed maintenance"), events);
    }
}
