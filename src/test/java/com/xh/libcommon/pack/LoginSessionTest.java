/*
 * Drives App's login, logout and init checks against a local GameServerStub on port 18080,
 * recording every listener callback as a string in events. setUp resets the App and InitBean
 * singletons and the cached SpHelper instances. It then installs login and logout listeners that
 * write to that list, so each test compares events with the exact callbacks it expects. Result
 * handling is tested by calling handleLoginResult directly. The request tests instead set the
 * stub's reply first, send a real request and run the main looper until the asynchronous callback
 * has landed.
 */
package com.xh.libcommon.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.xh.gameserver.GameServerStub;
import com.xh.libcommon.MainLooper;
import com.xh.libcommon.global.AppGlobals;
import com.xh.libcommon.listener.ILoginListener;
import com.xh.libcommon.model.UserInfo;
import com.xh.libcommon.tools.SpUtils;
import com.xh.libcommon.tools.XHSDKConfig;
import com.xh.libcommon.tools.database.SdkUserTable;
import com.xh.libcommon.tools.encrypt.EncryptUtils;
import com.xh.libcommon.xutils.BaseViewModel;
import com.xh.sdk.bean.InitBean;
import com.xh.sdk.bean.LoginBean;
import com.xh.sdk.bean.Uinfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/** Rules that a login, a token check and a logout end on. */
@RunWith(RobolectricTestRunner.class)
public class LoginSessionTest {

    private GameServerStub server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The stub must be running before any request is sent, and tearDown stops it so the port
        // is free for the next test.
        server = new GameServerStub(18080).start();
        App.instance = null;
        App.initBean = null;
        AppGlobals.init(RuntimeEnvironment.getApplication());
        // Cleared so that preference helpers cached by an earlier test do not carry values into
        // this one.
        SpHelper.INSTANCES.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        App app = App.getInstance();
        app.setActivity(activity);
        app.setLoginListener(new ILoginListener() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                events.add("login " + userInfo.getToken() + " " + userInfo.getUid());
            }

            @Override
            public void onLoginFailed(String msg) {
                events.add("failed " + msg);
            }
        });
        app.setLogoutListener(() -> events.add("logout"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static LoginBean loginBean(int code, String msg) {
        LoginBean bean = new LoginBean();
        bean.setCode(code);
        bean.setMsg(msg);
        return bean;
    }

    @Test
    public void aResultArrivingWhileOneIsPendingIsIgnored() {
        // With a login already marked pending, the result is dropped without calling either
        // listener, so events stays empty.
        App.getInstance().setLoginPending(true);
        App.getInstance().handleLoginResult(loginBean(500, "late"));
        assertEquals(List.of(), events);
    }

    @Test
    public void aRefusedLoginReportsTheServerMessage() {
        App.getInstance().handleLoginResult(loginBean(500, "bad password"));
        assertEquals(List.of("failed bad password"), events);
    }

    private static String encryptedUinfo() {
        // Builds uinfo the way the server sends it: a JSON body with uid 42 encrypted with the
        // game key, which handleLoginResult must decrypt to report uid 42.
        return EncryptUtils.encodeString("{\"uid\":\"42\",\"uname\":\"lr2_bob\"}", XHSDKConfig.getXhGameKey());
    }

    @Test
    public void aSuccessfulLoginReportsTheTokenAndTheDecryptedUid() {
        App app = App.getInstance();
        server.setReply("{\"code\":500}");
        LoginBean bean = loginBean(200, "");
        bean.data = new LoginBean.DataBean();
        bean.data.access_token = "tok";
        bean.data.uinfo = encryptedUinfo();
        app.handleLoginResult(bean);
        assertEquals(List.of("login tok 42"), events);
    }

    @Test
    public void accountLoginSendsEncryptedUinfoAndKeepsTheAccount() {
        App.getInstance().setLoginPending(true); // the result itself is the test above
        server.setReply("{\"code\":200,\"data\":{\"access_token\":\"tok\",\"uinfo\":\"" + encryptedUinfo() + "\"}}");
        PasswordLoginRequest request = new PasswordLoginRequest();
        request.setUserName("lr2_bob");
        request.setPassword("pw");
        request.loadDatas();
        SdkUserTable table = SdkUserTable.getInstance(activity);
        Supplier<List<String>> saved = () -> table.getAllSDKUsers().stream()
                .filter(u -> u.loginName.equals("lr2_bob")).map(u -> u.token).collect(Collectors.toList());
        // The account is saved after an asynchronous reply, so the main looper is run until a row
        // for lr2_bob appears.
        MainLooper.idleUntil(() -> !saved.get().isEmpty());
        assertEquals(List.of("tok"), saved.get());
        try (Cursor row = table.getReadableDatabase().query("sdk_user", new String[]{"password"},
                "login_name = ?", new String[]{"lr2_bob"}, null, null, null)) {
            row.moveToFirst();
            // The raw column must not hold the plain password, yet getAllSDKUsers returns pw, so
            // the table encodes the password on write and decodes it on read.
            assertNotEquals("pw", row.getString(0));
        }
        assertEquals("pw", table.getAllSDKUsers().get(0).password);
        table.removeSdkUserByLoginName("lr2_bob");

        // The request's uinfo field is decrypted with the same game key to check that the user
        // name is sent as typed and the password as its encryptionMd5 digest.
        Uinfo sent = JSON.parseObject(EncryptUtils.decodeString(
                server.getRequests().get(0).fields.get(BaseViewModel.UINFO), XHSDKConfig.getXhGameKey()), Uinfo.class);
        assertEquals("lr2_bob", sent.uname);
        assertEquals(BaseViewModel.encryptionMd5("pw"), sent.password);
    }

    @Test
    public void anAnsweredLogoutClearsTheToken() {
        SpUtils.putValue(Constants.prefUinfoKey, "{\"uname\":\"bob\"}");
        App.getInstance().setLoginPending(true);
        server.setReply("{\"code\":200}");
        new LogoutRequest().loadDatas();
        // Waits for the logout callback; once it has fired, the access token must be empty and the
        // pending flag cleared.
        MainLooper.idleUntil(() -> !events.isEmpty());
        assertEquals(List.of("logout"), events);
        assertEquals("", App.getInstance().getAccessToken());
        assertFalse(App.getInstance().isLoginPending());
    }

    @Test
    public void loginNeedsASuccessfulInit() {
        // isInitBeanSuccess is false with no InitBean and with code 500, and becomes true once the
        // code is 200.
        SdkPluginBase plugin = new XhSdkPlugin();
        assertFalse(plugin.isInitBeanSuccess());
        App.initBean = new InitBean();
        App.initBean.setCode(500);
        assertFalse(plugin.isInitBeanSuccess());
        App.initBean.setCode(200);
        assertTrue(plugin.isInitBeanSuccess());
    }
}
