/*
 * Process-wide entry point that creates and shows the SDK's dialogs against a single Activity. The
 * instance and that activity are captured together on the first getInstance() call, so every
 * dialog built later uses that activity even if App's current activity changes. The login, exit,
 * notice, account, realname and tip dialogs are cached and reused; the others are rebuilt on each
 * call. The pay flow chains two steps: the pay dialog's dismiss listener passes its order to
 * checkOrder, which shows a loading dialog, waits two seconds, queries the order status and hands
 * the result to App.
 */
package com.xh.libcommon.pack;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.xh.libcommon.interfaces.CallBack;
import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.tools.ToastUtil;
import com.xh.sdk.bean.CheckOrderBean;
import com.xh.sdk.bean.OrderBean;

public class DialogManager {

    /**
     * Set only when the instance is first created and never refreshed afterwards.
     */
    public static Activity activity;
    public static DialogManager instance;
    public AutoExitDialog tipDialog;

    public ResetPasswordDialog findPwdDialog;
    public NoticeDialog noticeDialog;
    public ExitDialog  exitDialog;
    public PasswordLoginDialog loginDialog;
    public RealnameAuthDialog  realnameAuthDialog;
    public CodeLoginDialog codeLoginDialog;
    public AccountLoginDialog accountLoginDialog;
    public ShareDialog shareDialog;
    public RealnameDialog realnameDialog;
    public LoadingDialog orderDialog;

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
            activity = App.getInstance().getActivity();
        }
        return instance;
    }

    // 查询订单
    public final void checkOrder(OrderBean orderBean) {
        // A null order returns without showing the loading dialog or sending a query.
        if (orderBean == null) return;
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Dialog creation and display are posted to the main handler because Android views must be
        // touched on the main thread.
        App.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                orderDialog = new LoadingDialog(activity);
                orderDialog.show();
            }
        });
        // The query waits 2000 ms, and the loading dialog stays up during that time.
        App.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RequestLauncher.checkOrder(new CallBack<CheckOrderBean>() {
                    @Override
                    public void onError(final String error) {
                        // Dismissal is posted to the main handler so that it runs on the main
                        // thread whichever thread delivers the callback.
                        App.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (orderDialog != null) {
                                    orderDialog.dismiss();
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final CheckOrderBean checkOrderBean) {
                        App.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (orderDialog != null) {
                                    orderDialog.dismiss();
                                }
                            }
                        });
                        // This runs on the callback's thread right after the dismissal is queued,
                        // so it can run before the loading dialog has actually closed.
                        App.getInstance().handleCheckOrder(checkOrderBean, orderBean);
                    }
                }, orderBean.data.my_order_no);
            }
        }, 2000);
    }

    /**
     * 登录弹窗
     */
    public PasswordLoginDialog  showLoginDialog() {
        // The method returns before the posted block runs, so the returned reference is whatever
        // loginDialog held beforehand, which is null on the first call.
        App.getInstance().getMainHandler().post(() -> {
            if (loginDialog == null) {
                loginDialog = new PasswordLoginDialog(activity);
            }
            loginDialog.setShowAnimator(new ScaleBounceAnimation());
            loginDialog.showInActivity();
            // onInitComplete is called after showInActivity on every show, including when the
            // cached dialog is reused.
            loginDialog.onInitComplete();
        });
        return loginDialog;
    }

    public void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ExitDialog(activity);
        }
        exitDialog.show();
    }

    //找回密码弹窗
    public void showFindPwdDialog() {
        // A new dialog is built on every call, so no state carries over from a previous reset
        // attempt.
        findPwdDialog = new ResetPasswordDialog(activity);
        findPwdDialog.showInActivity();
    }

    //公告详情弹窗
    public void showNoticeDialog() {
        if (noticeDialog == null) {
            noticeDialog = new NoticeDialog(activity);
        }
        noticeDialog.showInActivity();
    }

    /**
     * 显示充值窗口，关闭后查询订单
     */
    public void showOrderPayDialog() {
        // Without role info, a toast is posted to the main thread and the pay dialog is not shown.
        if (App.getInstance().getRoleInfo() == null) {
            App.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShort(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            });
            return;
        }
        try {
            final OrderPayDialog dialog = new OrderPayDialog(activity);
            // Every dismissal, paid or not, triggers an order check; checkOrder ignores a null
            // order.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    checkOrder(dialog.getOrder());
                }
            });
            dialog.setEnterAnimation(new ScaleBounceAnimation());
            dialog.setExitAnimation(new PopupExitAnimator());
            dialog.show();
        } catch (Exception e ) {
            e.printStackTrace();
        }
    }

    public void showRealnameDialog(String msg) {
        if (realnameDialog == null) {
            realnameDialog = new RealnameDialog(activity);
        }
        // If the cached dialog is already showing, its loading state is hidden before the message
        // is replaced.
        if (realnameDialog.isShowing()) {
            realnameDialog.hideLoading();
        }
        realnameDialog.setMessage2(msg);
        realnameDialog.showInActivity();
    }


    /**
     * The context is used only on the first call; later calls reuse the dialog built from that
     * first context.
     */
    public synchronized void showTip(Context context) {
        if (tipDialog == null) {
            tipDialog = new AutoExitDialog(context);
        }
        // Re-showing a visible tip first cancels its running timer.
        if (tipDialog.isShowing()) {
            tipDialog.cancelTimer();
        }
        tipDialog.setShowAnimator(new ScaleBounceAnimation());
        tipDialog.showInActivity();
    }

    public void showCodeLoginDialog() {
        codeLoginDialog = new CodeLoginDialog(activity);
        codeLoginDialog.showInActivity();
    }

    /**
     * 显示分享弹窗
     */
    public void showShareDialog() {
        shareDialog = new ShareDialog(activity);
        shareDialog.showInActivity();
    }

    /**
     * 显示账号信息弹窗
     */
    public void showAccountLoginDialog() {
        if (accountLoginDialog == null) {
            accountLoginDialog = new AccountLoginDialog(activity);
        }
        accountLoginDialog.showInActivity();
    }

    /**
     * 显示实名认证弹窗
     */
    public void showRealnameAuthDialog() {
        realnameAuthDialog = new RealnameAuthDialog(activity);
        realnameAuthDialog.showInActivity();
    }

}
