/*
 * The App fields may be null, so each one is checked before use. The popup is dismissed only while
 * it is showing.
 */
package com.xh.libcommon.pack;

import android.app.Activity;

/**
 * 新的登录结果到来时收起上一个会话留下的界面：弹窗堆栈、悬浮球、登录后的图片弹窗。
 * 不动 token、loginPending，也不通知游戏登出。
 */
public class LogoutHelper {

    public static void logout(Activity activity) {
        DialogStackManager.dismissAll(activity);
        App app = App.getInstance();
        if (app.floatWindow != null) {
            app.floatWindow.hideBall();
        }
        if (app.popupWindow != null && app.popupWindow.isShowing()) {
            app.popupWindow.dismiss();
        }
    }
}
