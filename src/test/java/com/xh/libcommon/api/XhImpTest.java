/*
 * Robolectric tests that drive XhImp's public calls against a local HTTP server on port 18080.
 * They check App's state, the dialogs and toasts shown, saved preferences and the fields of each
 * recorded request. Every test gets a freshly started server, cleared SpHelper instances and a new
 * Activity passed to onCreate. Replies arrive on a worker thread and reach callbacks through the
 * main looper, so tests idle the looper or wait with MainLooper.idleUntil before asserting.
 */
package com.xh.libcommon.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;

import com.xh.gameserver.GameServerStub;
import com.xh.libcommon.MainLooper;
import com.xh.libcommon.global.AppGlobals;
import com.xh.libcommon.interfaces.CallBack;
import com.xh.libcommon.listener.IExitListener;
import com.xh.libcommon.listener.IInitListener;
import com.xh.libcommon.model.OrderInfo;
import com.xh.libcommon.model.RoleInfo;
import com.alibaba.fastjson.JSON;
import com.xh.libcommon.pack.App;
import com.xh.libcommon.pack.AutoExitDialog;
import com.xh.libcommon.pack.Constants;
import com.xh.libcommon.pack.DialogStackManager;
import com.xh.libcommon.pack.PasswordLoginDialog;
import com.xh.libcommon.pack.OrderPoller;
import com.xh.libcommon.pack.RequestLauncher;
import com.xh.libcommon.pack.ShareDialog;
import com.xh.libcommon.pack.SpHelper;
import com.xh.libcommon.pack.XhSdkPlugin;
import com.xh.libcommon.tools.PluginUtils;
import com.xh.libcommon.tools.SpUtils;
import com.xh.libcommon.tools.ThrottleUtil;
import com.xh.libcommon.tools.XHSDKConfig;
import com.xh.libcommon.tools.encrypt.EncryptUtils;
import com.xh.sdk.bean.InitBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The SDK's jobs, from XhImp through the plug-in to the listeners and the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XhApplication.class)
public class XhImpTest {

    private final XhImp sdk = XhImp.getInstance();
    /**
     * Callbacks append here and assertions compare the whole list, so both the number and the
     * order of callbacks are checked.
     */
    private final List<String> events = new ArrayList<>();
    private GameServerStub server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // A new server on the fixed port 18080 for each test. Stopping it in tearDown frees the
        // port for the next test's server.
        server = new GameServerStub(18080).start();
        AppGlobals.init(RuntimeEnvironment.getApplication());
        // Clearing the cached helpers keeps a helper created in an earlier test from being reused
        // here.
        SpHelper.INSTANCES.clear();
        // setup() drives the activity through create, start and resume, so dialogs and toasts have
        // a live activity to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.onCreate(activity, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** XhImp drops a call within 2 s of another; each test starts its job as a fresh game would. */
    private static void unthrottle() throws Exception {
        Field times = ThrottleUtil.class.getDeclaredField("lastClickTimes");
        times.setAccessible(true);
        ((Map<?, ?>) times.get(null)).clear();
    }

    /**
     * Calls sdk.init, then runs the main looper until the first listener event arrives or 10 s
     * pass. A reply that never comes shows up as an empty events list in the assertions.
     */
    private void init() throws Exception {
        unthrottle();
        sdk.init(activity, new IInitListener() {
            @Override
            public void onInitSuccess() {
                events.add("init ok");
            }

            @Override
            public void onInitFailed(String msg) {
                events.add("init failed " + msg);
            }
        });
        MainLooper.idleUntil(() -> !events.isEmpty());
    }

    @Test
    public void startUpLoadsThePluginAndInstallsTheCrashHandler() {
        // setUp's onCreate is the only call made before these checks, so both cover what startup
        // alone does.
        assertTrue(PluginUtils.getInstance().getSDKPlugin() instanceof XhSdkPlugin);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().contains("CrashInfoCollector"));
    }

    @Test
    public void lifecycleKeepsTheActivityCurrentAndStopsPollingOnDestroy() {
        assertSame(activity, App.getInstance().getActivity());
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.onResume(next);
        assertSame(next, App.getInstance().getActivity());

        // Idled first so that tasks queued by earlier steps are not mistaken for the poll
        // scheduled next.
        shadowOf(Looper.getMainLooper()).idle();
        App.getInstance().orderPoller = new OrderPoller(next);
        App.getInstance().orderPoller.startPolling();
        // A positive delay on the next task shows a poll is queued for later.
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().compareTo(Duration.ZERO) > 0);
        sdk.onDestroy(next);
        // Duration.ZERO means no task is queued, so onDestroy must have removed the pending poll.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void initSucceedsOnACode200Reply() throws Exception {
        // device must be ciphertext under the same game key the SDK decrypts with, so it is built
        // with EncryptUtils from the plain JSON {}.
        String device = EncryptUtils.encodeString("{}", XHSDKConfig.getXhGameKey());
        server.setReply("{\"code\":200,\"msg\":\"ok\",\"data\":{\"common\":{\"device\":\"" + device + "\"}}}");
        init();
        assertEquals(List.of("init ok"), events);
        assertNotNull(App.getInstance().getDevice());
        // sign in the posted form shows the init request was signed.
        assertTrue(server.getRequests().get(0).fields.containsKey("sign"));
    }

    @Test
    public void initFailsWithTheServersMessage() throws Exception {
        server.setReply("{\"code\":500,\"msg\":\"maintenance\",\"data\":{}}");
        init();
        assertEquals(List.of("init failed maintenance"), events);
    }

    @Test
    public void initFailsWithTheServersMessageWhenTheReplyHasNoData() throws Exception {
        server.setReply("{\"code\":500,\"msg\":\"maintenance\"}");
        init();
        assertEquals(List.of("init failed maintenance"), events);
    }

    @Test
    public void initFailsWithoutAServer() throws Exception {
        // With the server stopped the connection fails. The message text comes from the exception,
        // so only its prefix is checked.
        server.stop();
        init();
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("init failed"));
    }

    @Test
    public void logoutEndsTheSessionAndReachesTheListener() throws Exception {
        SpUtils.putValue(Constants.prefTokenKey, "token-1");
        App.getInstance().setLoginPending(true);
        App.getInstance().setLoggedIn(true);
        OrderPoller poller = App.getInstance().orderPoller = new OrderPoller(activity);
        poller.startPolling();
        unthrottle();
        sdk.setLogoutListener(() -> events.add("logout"));
        // Cleared again before logout, so it is not dropped for coming within 2 s of
        // setLogoutListener.
        unthrottle();
        sdk.logout(activity);
        MainLooper.idleUntil(() -> !events.isEmpty());
        assertEquals(List.of("logout"), events);
        // The token must be overwritten with an empty string, not removed. If the key were
        // missing, getValue would return the default x.
        assertEquals("", SpUtils.getValue(Constants.prefTokenKey, "x"));
        assertFalse(App.getInstance().isLoginPending());
        assertFalse(App.getInstance().isLoggedIn());
        // hasCallbacks false means the poll task was taken off the poller's handler, so logout
        // stops polling.
        assertFalse(poller.mainHandler.hasCallbacks(poller.pollTask));
    }

    @Test
    public void roleEventsReachTheServerWithTheRole() throws Exception {
        RoleInfo role = new RoleInfo();
        role.role_id = "role-7";
        role.role_name = "hero";
        server.setReply("{\"code\":200,\"msg\":\"ok\"}");
        List<Runnable> calls = List.of(() -> sdk.enterGame(activity, role),
                () -> sdk.createNewRole(activity, role), () -> sdk.roleLevelUp(activity, role));
        // Each call must add exactly one request. The count is awaited and checked to be i + 1,
        // and request i must have some field value containing role-7; contains is used because the
        // id may sit inside a larger value.
        for (int i = 0; i < calls.size(); i++) {
            unthrottle();
            calls.get(i).run();
            // A fresh, effectively final copy of i + 1, because the lambda cannot capture the
            // changing loop variable.
            int expected = i + 1;
            MainLooper.idleUntil(() -> server.getRequests().size() == expected);
            assertEquals(expected, server.getRequests().size());
            assertTrue(server.getRequests().get(i).fields.values().stream().anyMatch(v -> v.contains("role-7")));
            assertSame(role, App.getInstance().getRoleInfo());
        }
    }

    @Test
    public void roleReportAnswersItsCallBack() {
        server.setReply("{\"code\":200,\"msg\":\"ok\"}");
        // The role id and s1 go straight to sendReport. Reaching onSuccess needs the code 200
        // reply set just above.
        RequestLauncher.sendReport(new CallBack<Object>() {
            @Override
            public void onSuccess(Object bean) {
                events.add("reported");
            }

            @Override
            public void onError(String msg) {
                events.add("not reported " + msg);
            }
        }, "role-7", "s1");
        MainLooper.idleUntil(() -> !events.isEmpty());
        assertEquals(List.of("reported"), events);
    }

    @Test
    public void exitGameDataRequestCarriesTheSignedParams() {
        server.setReply("{\"code\":200,\"msg\":\"ok\"}");
        RequestLauncher.loadExitGameData();
        MainLooper.idleUntil(() -> !server.getRequests().isEmpty());
        assertTrue(server.getRequests().get(0).fields.containsKey("sign"));
    }

    @Test
    public void loginWithATokenOffersAutoLoginOnlyWhenTheAccountIsSaved() throws Exception {
        // App.initBean is static. It is set to a minimal InitBean with only code 200 before login
        // and cleared at the end, so later tests see null.
        App.initBean = JSON.parseObject("{\"code\":200}", InitBean.class);
        SpUtils.putValue(Constants.prefTokenKey, "token-1");
        unthrottle();
        sdk.login(activity);
        // Dialogs are opened through the main looper, so it is idled before peeking at the top of
        // the dialog stack.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DialogStackManager.peekDialog(activity) instanceof PasswordLoginDialog);

        // Saving uinfo next to the token changes the expected top dialog from PasswordLoginDialog
        // to AutoExitDialog.
        SpUtils.putValue(Constants.prefUinfoKey, "{\"uname\":\"bob\"}");
        unthrottle();
        sdk.login(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DialogStackManager.peekDialog(activity) instanceof AutoExitDialog);
        App.initBean = null;
    }

    @Test
    public void payWithoutARoleWarnsInsteadOfOpeningTheCashier() throws Exception {
        OrderInfo order = new OrderInfo();
        order.cpOrderId = "order-1";
        unthrottle();
        // The null third argument is accepted. The order is still stored in App even though no
        // cashier dialog opens.
        sdk.pay(activity, order, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(order, App.getInstance().getOrderInfo());
        assertNotNull(ShadowToast.getLatestToast());
        // A null latest dialog means no dialog of any kind was shown in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void exitDialogButtonsReachTheExitListener() throws Exception {
        unthrottle();
        sdk.setExitListener(new IExitListener() {
            @Override
            public void onSuccess() {
                events.add("exit");
            }

            @Override
            public void onFailed(String msg) {
                events.add("stay");
            }
        });
        // POSITIVE is pressed first and NEGATIVE second, which is why the expected events are exit
        // and then stay.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            // Cleared in each round, because the second exitGame follows the first within 2 s.
            unthrottle();
            sdk.exitGame();
            shadowOf(Looper.getMainLooper()).idle();
            // The looper was idled after this round's exitGame, so the latest alert dialog is the
            // one that call opened.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
        assertEquals(List.of("exit", "stay"), events);
    }

    @Test
    public void idsComeFromTheConfigAndTheDeviceService() throws Exception {
        // XHSDKConfig's private static ids are overwritten by reflection and put back to empty
        // strings at the end of the test.
        setStatic(XHSDKConfig.class, "XH_PID", "pid-1");
        setStatic(XHSDKConfig.class, "XH_GID", "gid-2");
        // The asserted OAID equals the ANDROID_ID written here, which ties getOAID's value to this
        // secure setting.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c2e71b04d68");
        // An empty device string is enough, since this test checks the ids and not decryption.
        server.setReply("{\"code\":200,\"msg\":\"ok\",\"data\":{\"common\":{\"device\":\"\"}}}");
        init();
        assertEquals("pid-1", sdk.getPid());
        assertEquals("gid-2", sdk.getGid());
        assertEquals("5f3a9c2e71b04d68", sdk.getOAID());
        setStatic(XHSDKConfig.class, "XH_PID", "");
        setStatic(XHSDKConfig.class, "XH_GID", "");
    }

    @Test
    public void shareOpensTheShareDialogAndThereIsNoReviewOrForum() {
        assertTrue(sdk.shareEnable());
        sdk.share();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DialogStackManager.peekDialog(activity) instanceof ShareDialog);
        assertFalse(sdk.ReviewEnable());
        assertFalse(sdk.forumEnable());
    }

    /**
     * Writes a private static String field by reflection. On a static final field, set would throw
     * IllegalAccessException even after setAccessible.
     */
    private static void setStatic(Class<?> type, String name, String value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
