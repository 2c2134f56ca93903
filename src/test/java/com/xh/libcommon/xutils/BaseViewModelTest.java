/*
 * Sends a CheckOrderRequest to a local GameServerStub and requires every callback to arrive on the
 * main thread. One test checks that the reply is parsed into CheckOrderBean. It also checks that
 * the posted fields carry pid, gid, tm, the order number and a matching sign. The other test
 * expects errorCode -1 and onError for a non-JSON reply and for a stopped server.
 */
package com.xh.libcommon.xutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.xh.gameserver.GameServerStub;
import com.xh.libcommon.MainLooper;
import com.xh.libcommon.global.AppGlobals;
import com.xh.libcommon.interfaces.CallBack;
import com.xh.libcommon.pack.CheckOrderRequest;
import com.xh.libcommon.tools.XHSDKConfig;
import com.xh.sdk.bean.CheckOrderBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BaseViewModelTest {

    private GameServerStub server;
    private CheckOrderBean bean;
    private String error;
    /**
     * Set by either callback; send() waits on it to know that the request has finished.
     */
    private Thread thread;

    @Before
    public void setUp() throws Exception {
        AppGlobals.init(RuntimeEnvironment.getApplication());
        // The server answers "{}" until setReply is called, and port 18080 must be free.
        server = new GameServerStub(18080).start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CheckOrderRequest send() {
        CheckOrderRequest request = new CheckOrderRequest();
        request.setOrderNo("ORD-1");
        request.setCallBack(new CallBack<CheckOrderBean>() {
            @Override
            public void onSuccess(CheckOrderBean b) {
                bean = b;
                thread = Thread.currentThread();
            }

            @Override
            public void onError(String msg) {
                error = msg;
                thread = Thread.currentThread();
            }
        });
        // loadDatas is not awaited here; MainLooper.idleUntil waits until a callback has set
        // thread.
        request.loadDatas();
        MainLooper.idleUntil(() -> thread != null);
        assertSame(Looper.getMainLooper().getThread(), thread);
        return request;
    }

    @Test
    public void signedParamsReachServerAndReplyIsParsed() {
        // Map.of gives no fixed iteration order, so a constant digest requires encodeMd5Parameter
        // to order the keys itself.
        assertEquals("af97cb1e07cd9f9f1279e0bae215015d",
                BaseViewModel.encodeMd5Parameter(Map.of("b", "2", "a", "1"), "k"));
        server.setReply("{\"code\":200,\"msg\":\"ok\",\"data\":{\"play\":1,\"my_order_no\":\"ORD-1\"}}");
        send();
        assertEquals(200, (int) bean.code);
        assertEquals(1, bean.data.play);
        assertEquals("ORD-1", bean.data.my_order_no);

        assertEquals(1, server.getRequests().size());
        // Copied, so removing sign below leaves the server's recorded request unchanged.
        Map<String, String> fields = new HashMap<>(server.getRequests().get(0).fields);
        assertTrue(fields.keySet().containsAll(java.util.List.of("pid", "gid", "tm", "sign")));
        assertTrue(fields.containsValue("ORD-1"));
        String sign = fields.remove("sign");
        assertEquals(BaseViewModel.encodeMd5Parameter(fields, XHSDKConfig.getXhGameKey()), sign);
    }

    @Test
    public void badReplyOrDeadServerGivesOnError() {
        server.setReply("<html>busy</html>");
        assertEquals(-1, send().errorCode);
        assertNotNull(error);

        server.stop();
        // Reset, so send() waits for the new callback instead of returning on the thread value
        // left by the first attempt.
        error = null;
        thread = null;
        assertEquals(-1, send().errorCode);
        assertNotNull(error);
        // onSuccess never ran in either attempt.
        assertEquals(null, bean);
    }
}
