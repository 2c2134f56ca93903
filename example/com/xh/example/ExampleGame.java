/*
 * Runs one scripted SDK session under Robolectric. play starts a local server on port 18080, sets
 * up GameActivity and writes the device id, then passes each SDK call through step in a fixed
 * order: listeners, init, login, pay, role reports, queries, lifecycle moves, logout, exit. step
 * sets the server's reply, runs the call and then advances the main looper for a fixed time, so
 * posted work and callbacks finish before the next call starts. lastDialog is the only state
 * carried from step to step. The server is stopped in a finally block however the steps end.
 */
package com.xh.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.xh.gameserver.GameServerStub;
import com.xh.libcommon.api.XhApplication;
import com.xh.libcommon.api.XhImp;
import com.xh.libcommon.listener.IExitListener;
import com.xh.libcommon.listener.IInitListener;
import com.xh.libcommon.listener.ILoginListener;
import com.xh.libcommon.listener.ILogoutListener;
import com.xh.libcommon.listener.IPayListener;
import com.xh.libcommon.model.OrderInfo;
import com.xh.libcommon.model.RoleInfo;
import com.xh.libcommon.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The example game: Robolectric hosts it, it starts the game-server stand-in and calls the SDK as a game does,
 * printing each listener callback, each value returned, each new dialog on screen and each exception that stops a call.
 * Start: mvn -q test -Dtest=ExampleGame -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XhApplication.class)
public class ExampleGame {

    /** XhImp drops a throttled call that comes within 2 s of another one. */
    private static final long THROTTLE_GAP_MS = 2100;
    /**
     * Written to the secure ANDROID_ID setting once the activity is set up, so every SDK step
     * after that sees this id.
     */
    private static final String DEVICE_ID = "5f3a9c2e71b04d68";
    /**
     * Reply body for every step except init: code 200 with an empty data object.
     */
    private static final String OK = "{\"code\":200,\"msg\":\"ok\",\"data\":{}}";
    /**
     * Reply used only for init: besides code 200 it carries common, login_options and url
     * sections, with account_register the only enabled login option and empty privacy links.
     */
    private static final String INIT_OK = "{\"code\":200,\"msg\":\"ok\",\"data\":{"
            + "\"common\":{\"device\":\"\"},"
            + "\"login_options\":{\"one_click_login\":{\"enabled\":false},\"account_register\":{\"enabled\":true},"
            + "\"wechat_auth\":{\"enabled\":false}},"
            + "\"url\":{\"privacy\":{\"user_agreement_url\":\"\",\"privacy_policy_url\":\"\"}}}}";

    /**
     * Like a Callable of Object; setter calls return null, and step then prints no returned value.
     */
    private interface Call {
        Object run() throws Exception;
    }

    /**
     * Set at the start of play; step reads it to change the reply before each call.
     */
    private GameServerStub server;
    /**
     * The latest dialog seen after the previous step; a dialog is printed only when it differs
     * from this one.
     */
    private Dialog lastDialog;

    @Test
    public void play() throws Exception {
        server = new GameServerStub(18080).start();
        try {
            ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class);
            // setup() runs create, start, postCreate, resume and visible, so XhImp has received
            // onCreate, onStart and onResume before any SDK call is made.
            GameActivity game = controller.setup().get();
            // The device's part: it reports an id, which getOAID hands on through the identifier service.
            Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
            XhImp sdk = XhImp.getInstance();
            RoleInfo role = role("1");
            OrderInfo order = new OrderInfo();
            order.cpOrderId = "order-1001";
            order.goodsName = "60 gems";
            order.price = "6.00";
            order.product_id = "gems_60";

            // Listeners are set before init and login, so any callback those calls produce reaches
            // the print methods.
            step("setLoginListener", OK, true, () -> { sdk.setLoginListener(new ILoginListener() {
                public void onLoginSuccess(UserInfo userInfo) { callback("onLoginSuccess " + userInfo); }
                public void onLoginFailed(String msg) { callback("onLoginFailed " + msg); }
            }); return null; });
            step("setLogoutListener", OK, true, () -> { sdk.setLogoutListener(() -> callback("onLogoutSuccess")); return null; });
            step("setPayListener", OK, true, () -> { sdk.setPayListener(new IPayListener() {
                public void onSuccess(String code, String msg) { callback("pay onSuccess " + code + " " + msg); }
                public void onFailed(String code, String msg) { callback("pay onFailed " + code + " " + msg); }
            }); return null; });
            step("setExitListener", OK, true, () -> { sdk.setExitListener(new IExitListener() {
                public void onSuccess() { callback("exit onSuccess"); }
                public void onFailed(String msg) { callback("exit onFailed " + msg); }
            }); return null; });
            // Only this step gets INIT_OK as its reply.
            step("init", INIT_OK, true, () -> { sdk.init(game, new IInitListener() {
                public void onInitSuccess() { callback("onInitSuccess"); }
                public void onInitFailed(String msg) { callback("onInitFailed " + msg); }
            }); return null; });
            step("login", OK, true, () -> { sdk.login(game); return null; });
            step("pay " + order, OK, true, () -> { sdk.pay(game, order, role); return null; });
            step("enterGame " + role, OK, true, () -> { sdk.enterGame(game, role); return null; });
            step("createNewRole", OK, true, () -> { sdk.createNewRole(game, role("1")); return null; });
            step("roleLevelUp", OK, true, () -> { sdk.roleLevelUp(game, role("2")); return null; });
            // Query steps are not throttled and wait only 300 ms; the method reference's return
            // value is what step prints.
            step("getPid", OK, false, sdk::getPid);
            step("getGid", OK, false, sdk::getGid);
            step("getOAID", OK, false, sdk::getOAID);
            step("shareEnable", OK, false, sdk::shareEnable);
            step("share", OK, false, () -> { sdk.share(); return null; });
            step("ReviewEnable", OK, false, sdk::ReviewEnable);
            step("forumEnable", OK, false, sdk::forumEnable);
            // Pause comes before saveInstanceState here, and each move reaches XhImp through
            // GameActivity's forwards.
            step("lifecycle: newIntent, saveInstanceState, pause, stop, restart, resume", OK, false, () -> {
                controller.newIntent(new Intent()).pause().saveInstanceState(new Bundle()).stop().restart().resume();
                return null; });
            step("logout", OK, true, () -> { sdk.logout(game); return null; });
            step("exitGame", OK, true, () -> { sdk.exitGame(); return null; });
            // destroy comes last, so XhImp.onDestroy runs after exitGame.
            step("lifecycle: pause, stop, destroy", OK, false, () -> { controller.pause().stop().destroy(); return null; });
        } finally {
            server.stop();
        }
    }

    /** Makes the call, prints what it returned or the exception that stopped it, then idles the main looper. */
    private void step(String name, String reply, boolean throttled, Call call) throws InterruptedException {
        System.out.println("\n== " + name);
        // The reply is set before the call runs, so any request the call sends gets this body
        // back.
        server.setReply(reply);
        try {
            // Catching Throwable keeps one failing call from ending the session; later steps still
            // run.
            Object result = call.run();
            if (result != null) System.out.println("[returned] " + (result instanceof String ? "\"" + result + "\"" : result));
        } catch (Throwable t) {
            stopped(t);
        }
        // Throttled calls wait 2100 ms, past the 2 s window, so the next throttled call is not
        // dropped; for example pay starts at least 2100 ms after login returns. Other calls wait
        // 300 ms.
        long end = System.currentTimeMillis() + (throttled ? THROTTLE_GAP_MS : 300);
        while (System.currentTimeMillis() < end) {
            try {
                // Idles the main looper in 10 ms slices and also sleeps 10 ms of real time, so
                // both posted main-thread tasks and work on other threads get time; an exception
                // from a posted task is printed and the loop goes on.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            } catch (Throwable t) {
                stopped(t);
            }
            Thread.sleep(10);
        }
        // getLatestDialog gives the most recently created dialog, so a dialog is reported only if
        // it is new since the last step and still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            System.out.println("[screen] " + dialog.getClass().getName() + " is showing");
        }
        // Updated even when nothing was printed, so a dialog that stays up across several steps is
        // reported once.
        lastDialog = dialog;
    }

    /**
     * Builds the same role, r-42 on s1, with only the level changing: "1" for pay, enterGame and
     * createNewRole, and "2" for roleLevelUp.
     */
    private static RoleInfo role(String level) {
        RoleInfo role = new RoleInfo();
        role.role_id = "r-42";
        role.role_name = "Knight";
        role.role_level = level;
        role.server_id = "s1";
        role.server_name = "Server 1";
        return role;
    }

    private static void callback(String what) {
        System.out.println("[callback] " + what);
    }

    /**
     * Prints the exception with the first frame from a com.xh. class outside com.xh.example, so
     * the report points into the SDK rather than into this class; if there is no such frame, only
     * the exception is printed.
     */
    private static void stopped(Throwable t) {
        StackTraceElement where = null;
        for (StackTraceElement e : t.getStackTrace()) {
            // The first match wins, and since stack traces list the throwing frame first, it is
            // the innermost SDK frame.
            if (e.getClassName().startsWith("com.xh.") && !e.getClassName().startsWith("com.xh.example")) {
                where = e;
                break;
            }
        }
        System.out.println("[stopped] " + t + (where == null ? "" : " at " + where));
    }
}
