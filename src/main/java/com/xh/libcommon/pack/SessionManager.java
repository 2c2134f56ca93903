/*
 * A lazily created singleton whose two calls switch App's logged-in flag. clear also stops the
 * order poller when App holds one, while refresh only sets the flag.
 */
package com.xh.libcommon.pack;

/**
 * 进入游戏后的会话：refresh() 在实名检查放行后开始会话，clear() 结束当前会话
 * （登出时，以及开始新会话之前），并停掉该会话的订单轮询。
 */
public class SessionManager {
    private static SessionManager instance;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void clear() {
        App app = App.getInstance();
        app.setLoggedIn(false);
        if (app.getOrderPoller() != null) {
            app.getOrderPoller().stopPolling();
        }
    }

    public void refresh() {
        App.getInstance().setLoggedIn(true);
    }
}
