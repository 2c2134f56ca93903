/*
 * Tests two things: how App.handleCheckOrder turns an order check into a pay callback and decides
 * whether to queue the order, and how OrderPoller checks and re-polls stored orders. MemoryDb
 * replaces the poller's database. Its queryAll returns the records a test adds, and each delete,
 * update or insert is logged to changes instead of being written. setUp injects that database into
 * the poller by reflection, hands the poller to App and records pay callbacks in events. Server
 * requests go to a GameServerStub on port 18080 and are awaited on the main looper.
 */
package com.xh.libcommon.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.xh.gameserver.GameServerStub;
import com.xh.libcommon.MainLooper;
import com.xh.libcommon.global.AppGlobals;
import com.xh.libcommon.listener.IPayListener;
import com.xh.sdk.bean.CheckOrderBean;
import com.xh.sdk.bean.OrderBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Pay result rules: what the game hears after an order check, and which orders are polled again. */
@RunWith(RobolectricTestRunner.class)
public class OrderPollerTest {

    /** The poller with its order table kept in memory. */
    static class MemoryDb extends SdkDatabaseHelper {
        final List<PendingRecord> records = new ArrayList<>();
        final List<String> changes = new ArrayList<>();

        MemoryDb(Context context) {
            super(context);
        }

        @Override
        public List<PendingRecord> queryAll() {
            // Returns the live list, so the records a test adds are exactly what the poller reads.
            return records;
        }

        @Override
        public void deleteRecord(PendingRecord item) {
            changes.add("delete " + item.orderId);
        }

        @Override
        public void updateStatus(PendingRecord item) {
            // Logs the order id with its new check count, the value the polling test asserts on.
            changes.add("update " + item.orderId + " " + item.count);
        }

        @Override
        public void insertRecord(String content) {
            changes.add("insert " + content);
        }
    }

    private GameServerStub server;
    private Activity activity;
    private MemoryDb db;
    private OrderPoller poller;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new GameServerStub(18080).start();
        App.instance = null;
        AppGlobals.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        poller = new OrderPoller(activity);
        db = new MemoryDb(activity);
        // The field is replaced after construction, so the poller built above works on MemoryDb
        // rather than its own database.
        java.lang.reflect.Field field = OrderPoller.class.getField("database");
        field.setAccessible(true);
        field.set(poller, db);
        App app = App.getInstance();
        app.setActivity(activity);
        // handleCheckOrder reaches the poller through App, so both must share this instance for
        // insertions to show up in db.changes.
        app.orderPoller = poller;
        app.setPayListener(new IPayListener() {
            @Override
            public void onSuccess(String code, String msg) {
                events.add("paid");
            }

            @Override
            public void onFailed(String code, String msg) {
                events.add("failed " + code);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static CheckOrderBean check(int code, String msg, int play) {
        CheckOrderBean bean = new CheckOrderBean();
        bean.code = code;
        bean.msg = msg;
        bean.data = new CheckOrderBean.DataBean();
        // In these tests play 1 marks the order paid and 0 unpaid; my_order_no matches the order
        // built by order().
        bean.data.play = play;
        bean.data.my_order_no = "A1";
        return bean;
    }

    private static OrderBean order() {
        OrderBean bean = new OrderBean();
        bean.data = new OrderBean.DataBean();
        bean.data.my_order_no = "A1";
        return bean;
    }

    @Test
    public void paidOrderReportsSuccessAndIsNotPolled() {
        App.getInstance().handleCheckOrder(check(200, "", 1), order());
        assertEquals(List.of("paid"), events);
        assertEquals(List.of(), db.changes);
    }

    @Test
    public void unpaidOrderFailsAndIsPolledAgain() {
        App.getInstance().handleCheckOrder(check(200, "", 0), order());
        // An unpaid check calls onFailed with an empty code and inserts A1 so it is polled later.
        assertEquals(List.of("failed "), events);
        assertEquals(List.of("insert A1"), db.changes);
    }

    @Test
    public void refusedCheckFailsWithTheServerMessageAndIsPolledAgain() {
        // A refused check with code 500 fails with the server's message even though play is 1, and
        // the order is still queued.
        App.getInstance().handleCheckOrder(check(500, "busy", 1), order());
        assertEquals(List.of("failed busy"), events);
        assertEquals(List.of("insert A1"), db.changes);
    }

    private List<String> checkOnServer(String reply) {
        server.setReply(reply);
        List<String> results = new ArrayList<>();
        // The callback gets the order id and whether it is paid, and the main looper is idled
        // until it fires.
        poller.checkOrder("A1", (id, paid) -> results.add(id + " " + paid));
        MainLooper.idleUntil(() -> !results.isEmpty());
        return results;
    }

    @Test
    public void checkOrderReportsAPaidOrder() {
        assertEquals(List.of("A1 true"),
                checkOnServer("{\"code\":200,\"data\":{\"play\":1,\"send\":0,\"my_order_no\":\"A1\"}}"));
    }

    @Test
    public void checkOrderReportsAnUnpaidOrder() {
        assertEquals(List.of("A1 false"),
                checkOnServer("{\"code\":200,\"data\":{\"play\":0,\"send\":0,\"my_order_no\":\"A1\"}}"));
    }

    @Test
    public void pollingCountsUnpaidChecksAndDropsAnOrderAtTheThird() {
        // Every poll request gets an unpaid answer. A1 had 0 checks and is updated to 1; B2 had 2,
        // so this third unpaid check deletes it.
        server.setReply("{\"code\":200,\"data\":{\"play\":0,\"send\":0,\"my_order_no\":\"x\"}}");
        db.records.add(new PendingRecord("A1", "", 0));
        db.records.add(new PendingRecord("B2", "", 2));
        // Runs one poll pass directly.
        poller.pollTask.run();
        MainLooper.idleUntil(() -> db.changes.size() == 2);
        assertEquals(2, db.changes.size());
        assertTrue(db.changes.containsAll(List.of("update A1 1", "delete B2")));
    }
}
