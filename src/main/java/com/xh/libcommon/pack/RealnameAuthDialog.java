/*
 * A dialog that collects a real name and an ID number and reacts to the real-name result. initData
 * binds the close, name, ID and confirm views by resource name, initViews registers the dialog on
 * the Bus, and dismiss unregisters it. Confirm shows loading; after a 1000 ms delay on the main
 * handler, submit checks both inputs and sends them through RealnameAuthViewModel. onRealnameInfo
 * receives the resulting RealnameInfoBean on the main thread. Depending on the result it logs out,
 * shows the ID data in a confirm dialog, opens a real-name dialog with the server message, or
 * shows a toast.
 */
package com.xh.libcommon.pack;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.xh.libcommon.api.XhImp;
import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.libcommon.tools.SpUtils;
import com.xh.libcommon.tools.ThrottleUtil;
import com.xh.libcommon.tools.ToastUtil;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xbus.annotation.BusReceiver;
import com.xh.sdk.bean.DurationBean;
import com.xh.sdk.bean.RealnameInfoBean;
import com.xh.sdk.widget.EditTextWithDel;

public class RealnameAuthDialog extends BaseGameDialog implements Runnable {

    public ImageView closeView;
    /**
     * closeId and confirmId are filled in initData and compared with clickedViewId in onClick;
     * until then they hold 0.
     */
    public int closeId;
    public EditTextWithDel nameInput;
    public EditTextWithDel idNumberInput;
    public Button confirmButton;
    public int confirmId;

    public RealnameAuthDialog(Context context) {
        super(context);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        Bus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The throttle key is the clicked view id as text, so repeated taps are throttled per view
        // id.
        super.onClick(v);
        // 防抖动检查，防止短时间内重复点击
        if (ThrottleUtil.shouldThrottle("" + clickedViewId)) {
            // 如果应该防抖动，则不执行后续操作
            return;
        }
        // 根据点击的View ID执行相应的操作
        if (clickedViewId == confirmId) {
            // 确定按钮点击事件处理
            // 显示加载对话框
            showLoading();
            // 延迟1000毫秒后执行提交操作
            App.getInstance().getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // submit runs one second after the tap, with the loading dialog already shown;
                    // each early return in submit hides it again.
                    submit();
                }
            }, 1000);
        } else if (clickedViewId == closeId) {
            // 关闭按钮点击事件处理
            // 获取时长信息
            DurationBean durationBean = App.getInstance().getDurationBean();
            // When duration data exists and forbids entering the game, closing the dialog also
            // reports a logout to the logout listener. With no duration data, or when entry is
            // allowed, the dialog only closes.
            if (durationBean != null && !durationBean.data.enter_game) {
                // 执行关闭操作
                dismissFromStack();
                // 调用注销监听器
                App.getInstance().getLogoutListener().onLogoutSuccess();
            } else {
                // 直接执行关闭操作
                dismissFromStack();
            }
        }
    }

    @Override
    public void run() {
        // Implementing Runnable lets callers post this dialog to a handler, which then opens it
        // through showInActivity.
        showInActivity();
    }

    @Override
    public void show() {
        // The inputs stay null until initData binds them; once bound, each show starts with both
        // fields empty.
        if (nameInput != null && idNumberInput != null) {
            nameInput.setText("");
            idNumberInput.setText("");
        }
        super.show();
    }

    /**
     * Trace of the cases with the success code and enter_game true: auth_result 1 or 3 saves the
     * token and shows the name and ID number in a ConfirmDialog. auth_result 0 or 2 shows a toast,
     * closes the dialogs and logs out. With enter_game false, the server's error_msg goes to a new
     * real-name dialog.
     */
    @BusReceiver(mode = Bus.EventMode.Main)
    public void onRealnameInfo(RealnameInfoBean info) {
        // 检查响应码是否表示成功
        if (info.code.intValue() == Constants.SuccessCode.SUCCESS) {
            // 更新应用中的实名信息
            App.getInstance().setRealnameInfo(info);
            RealnameInfoBean.DataBean data = info.data;
            // 检查用户是否允许进入游戏
            if (data.enter_game) {
                // auth_result values outside 0 to 3 match neither check, so nothing further
                // happens and this dialog stays open.
                int authResult = data.auth_result;
                // 检查认证结果是否为0或2
                boolean isAuthError = (authResult == 0) | (authResult == 2);
                // The current stacked dialog and this dialog are both closed before the logout
                // call.
                if (isAuthError) {
                    // 显示提示信息
                    ToastUtil.showShort(StringDecoder.decode(new byte[]{},new byte[]{}));
                    // 关闭当前对话框
                    DialogStackManager.dismissCurrent(App.getInstance().getActivity());
                    // 关闭当前对话框
                    dismiss();
                    // 登出操作
                    XhImp.getInstance().logout(getContext());
                } else {
                    // 检查认证结果是否为1或3
                    boolean isAuthValid = (authResult == 1) | (authResult == 3);
                    // The token is saved before the confirm dialog opens, so it is stored even if
                    // that dialog is never confirmed.
                    if (isAuthValid) {
                        // 保存访问令牌
                        SpUtils.putValue(Constants.prefTokenKey, data.access_token);
                        // 显示确认对话框
                        ConfirmDialog dialog = new ConfirmDialog(getContext());
                        dialog.setTitleText(info.data.id_info.real_name);
                        dialog.setContentText(info.data.id_info.id_number);
                        dialog.showInActivity();
                        // When the confirm dialog closes, App decides whether a follow-up popup is
                        // needed.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // 对话框关闭时按需显示弹窗
                                App.getInstance().showPopupIfNeeded();
                            }
                        });
                    }
                }
            } else {
                // 用户未被允许进入游戏
                DialogManager.getInstance().showRealnameDialog(info.data.error_msg);
            }
        } else {

            // 响应码表示失败，显示错误消息
            ToastUtil.showShort(info.getMsg());
        }
    }



    @Override
    public int getLayoutId() {
        // The layout is resolved by name at run time through ResourcesUtil, not through generated
        // R constants.
        return ResourcesUtil.getLayoutId(getContext(),StringDecoder.decode(new byte[]{},new byte[]{}));
    }

    @Override
    public void initViews() {
        //注册
        Bus.getDefault().register(this);
    }

    @Override
    public void initData() {
        hideCloseButton();
        // The assignment inside the call stores closeId for onClick and finds the view in one
        // step; confirmId is set the same way below.
        closeView = findViewById(closeId = ResourcesUtil.getIdId(getContext(),StringDecoder.decode(new byte[]{},new byte[]{})));
        closeView.setOnClickListener(this);
        //姓名
        nameInput = findViewById(ResourcesUtil.getIdId(getContext(),StringDecoder.decode(new byte[]{},new byte[]{})));
        //身份证号码
        idNumberInput = findViewById(ResourcesUtil.getIdId(getContext(),StringDecoder.decode(new byte[]{},new byte[]{})));
        //确定
        confirmButton = findViewById(confirmId = ResourcesUtil.getIdId(getContext(),StringDecoder.decode(new byte[]{},new byte[]{})));
        confirmButton.setOnClickListener(this);
    }

    /**
     * Both inputs are trimmed first. If either check fails, the loading dialog is hidden and the
     * dialog stays open for correction. Otherwise the values and this dialog's loading dialog go
     * to a new RealnameAuthViewModel, which then starts loading.
     */
    public void submit() {
        String realName = nameInput.getText().toString().trim();
        String idNumber = idNumberInput.getText().toString().trim();

        //验证姓名
        if (!checkCode(realName)) {
            hideLoading();
            return;
        }
        //验证身份证号码
        if (!checkPhone(idNumber)) {
            hideLoading();
            return;
        }

        RealnameAuthViewModel request = new RealnameAuthViewModel();
        request.setContext(getContext());
        request.setRealName(realName);
        request.setLoadingDialog(getLoadingDialog());
        request.setIdNumber(idNumber);
        request.loadDatas();
    }
}
