/*
 * Tests OrderRetryManager, which keeps orders as JSON in preferences under orderKeyPrefix plus the
 * order number and checks them against a GameServerStub on port 18080. The helpers read the stored
 * JSON back with Gson to get its check count, with -1 meaning the key is gone. Each server test
 * sets the reply, starts a check and runs the main looper until the stored state changes.
 */
package com.xh.libcommon.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;
import com.xh.gameserver.GameServerStub;
import com.xh.libcommon.MainLooper;
import com.xh.libcommon.global.AppGlobals;
import com.xh.libcommon.tools.SpUtils;
import com.xh.sdk.bean.OrderBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Orders kept in preferences until the server says they are paid or they failed three checks. */
@RunWith(RobolectricTestRunner.class)
public class OrderRetryManagerTest {

    /**
     * A successful reply for an order that is not yet paid.
     */
    private static final String UNPAID = "{\"code\":200,\"data\":{\"play\":0,\"send\":0}}";

    private GameServerStub server;
    private final OrderRetryManager manager = new OrderRetryManager();

    @Before
    public void setUp() throws Exception {
        server = new GameServerStub(18080).start();
        App.instance = null;
        AppGlobals.init(RuntimeEnvironment.getApplication());
        // Cleared so that preference helpers cached by earlier tests are rebuilt.
        SpHelper.INSTANCES.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static OrderBean order(String no, int count) {
        OrderBean bean = new OrderBean();
        bean.data = new OrderBean.DataBean();
        bean.data.my_order_no = no;
        bean.data.count = count;
        return bean;
    }

    private static boolean stored(String no) {
        return SpUtils.getAll().containsKey(OrderRetryManager.orderKeyPrefix + no);
    }

    /** Checks made so far on the stored order, -1 when it is gone. */
    private static int storedCount(String no) {
        if (!stored(no)) {
            return -1;
        }
        String json = (String) SpUtils.getValue(OrderRetryManager.orderKeyPrefix + no, "");
        return new Gson().fromJson(json, OrderBean.class).data.count;
    }

    @Test
    public void saveIfAbsentKeepsTheFirstCopy() {
        manager.saveIfAbsent(order("A1", 0));
        // The second save for A1, with count 2, is ignored, so the stored count stays 0.
        manager.saveIfAbsent(order("A1", 2));
        assertEquals(0, storedCount("A1"));
    }

    @Test
    public void paidOrderIsRemoved() {
        server.setReply("{\"code\":200,\"data\":{\"play\":1,\"send\":0}}");
        manager.saveOrder(order("A1", 0));
        manager.verifyOrder(order("A1", 0));
        MainLooper.idleUntil(() -> !stored("A1"));
        assertFalse(stored("A1"));
    }

    @Test
    public void retryDropsOrdersCheckedThreeTimesAndCountsTheOthers() {
        server.setReply(UNPAID);
        manager.saveOrder(order("A1", 3));
        manager.saveOrder(order("B2", 1));
        // A1 already has 3 checks and is removed without a request, while B2 goes from 1 to 2, so
        // the server sees exactly one request.
        manager.retryPendingOrders();
        MainLooper.idleUntil(() -> storedCount("B2") == 2);
        assertEquals(-1, storedCount("A1"));
        assertEquals(2, storedCount("B2"));
        assertEquals(1, server.getRequests().size());
    }

    @Test
    public void unreachableServerCountsAsAFailedCheck() {
        // Stopping the stub before the check makes the request fail, which must count as one
        // unpaid check: the count goes from 0 to 1 and the order stays stored.
        server.stop();
        manager.saveOrder(order("A1", 0));
        manager.verifyOrder(order("A1", 0));
        MainLooper.idleUntil(() -> storedCount("A1") == 1);
        assertEquals(1, storedCount("A1"));
    }
}
