/*
 * Shows the forgot-password dialog, which first sends a verification code to a phone and then
 * resets the password with that code. initData registers the dialog on the bus, looks up view ids
 * by name and wires the click listeners. initViews attaches text watchers to the edit fields that
 * initData found, so initData must run first. Clicks start SendCodeViewModel or
 * FindPasswordViewModel. Their replies come back as bus events, which onSendCodeEvent and
 * onResetEvent handle on the main thread. dismiss undoes the bus registration.
 */
package com.xh.libcommon.pack;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.libcommon.tools.ToastUtil;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xbus.annotation.BusReceiver;
import com.xh.sdk.bean.BaseBean;
import com.xh.sdk.bean.CodeType;
import com.xh.sdk.widget.EditTextWithDel;

/**
    忘记密码弹窗
 */
public class ResetPasswordDialog extends BaseGameDialog {

    public TextView tipView;

    public TextView sendCodeView;

    public View leftView;

    public View rightView;

    public Button submitButton;

    public EditTextWithDel phoneEdit, codeEdit, passwordEdit;

    /**
     * These resource ids are looked up by name at runtime in initData; onClick compares
     * clickedViewId against them.
     */
    public int phoneEditId, codeEditId, passwordEditId,
            tipViewId, sendCodeViewId, submitButtonId;

    /**
     * Holds the latest trimmed input, kept current by the text watchers; each stays null until the
     * user first edits that field.
     */
    public String phone, code, password;

    public ResetPasswordDialog(Context context) {
        super(context);
    }


    @Override
    public void dismiss() {
        // Unregistering before closing stops bus events from reaching a dismissed dialog; this
        // matches the register call in initData.
        Bus.getDefault().unregister(this);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The branches below read clickedViewId from the base dialog after super.onClick has run;
        // only the submit and send-code ids lead anywhere here.
        super.onClick(v);
        if (clickedViewId == submitButtonId) {
            submitReset();
        }else {
            if (clickedViewId == sendCodeViewId) {
                sendCode();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void initViews() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the text trimmed after each change, so leading or trailing spaces never
                // reach a request.
                phone = s.toString().trim();
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                code = s.toString().trim();
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                password = s.toString().trim();
            }
        });
    }

    @Override
    public void initData() {
        Bus.getDefault().register(this);
        phoneEditId = ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeEditId = ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        passwordEditId = ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        tipViewId = ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        sendCodeViewId = ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        submitButtonId = ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        phoneEdit = findViewById(phoneEditId);
        codeEdit = findViewById(codeEditId);
        passwordEdit = findViewById(passwordEditId);
        tipView = findViewById(tipViewId);
        sendCodeView = findViewById(sendCodeViewId);
        // Only the send-code view and the submit button get this dialog as their click listener;
        // leftView and rightView are looked up but not wired here.
        sendCodeView.setOnClickListener(this);
        submitButton = findViewById(submitButtonId);
        submitButton.setOnClickListener(this);
        leftView = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        rightView = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
    }


    /**
     * 发送验证码
     */
    public final void sendCode() {
        // If checkInput rejects the phone, no request is made.
        if (!checkInput(phone)) {
            return;
        }
        // A new view model is made on each click; its reply arrives later through onSendCodeEvent,
        // not as a return value.
        SendCodeViewModel sendCodeViewModel = new SendCodeViewModel();
        sendCodeViewModel.setPhone(phone);
        sendCodeViewModel.setLoadingDialog(getLoadingDialog());
        sendCodeViewModel.setContext(getContext());
        sendCodeViewModel.loadDatas();
    }

    /**
     * 提交重置密码
     */
    public final void submitReset() {
        // The checks run in order (phone, then code, then password), and the first one that fails
        // stops the submit.
        if (!checkInput(phone)) {
            return;
        }

        if (!checkNotEmpty(code)) {
            return;
        }

        if (!checkPassword(password)) {
            return;
        }

        FindPasswordViewModel findPasswordViewModel = new FindPasswordViewModel();
        findPasswordViewModel.setContext(getContext());
        // FINDPWD is the code type; FindPasswordViewModel sends its description as the TYPE
        // parameter.
        findPasswordViewModel.setType(CodeType.FINDPWD);
        findPasswordViewModel.setMobile(phone);
        findPasswordViewModel.setLoadingDialog(getLoadingDialog());
        findPasswordViewModel.setPassword(password);
        findPasswordViewModel.setCode(code);
        findPasswordViewModel.loadDatas();
    }


    @BusReceiver(mode = Bus.EventMode.Main)
    public void onResetEvent(BaseBean baseBean) {
        // Both receivers accept any BaseBean, so each one filters by bus action first.
        if (baseBean.getBusAction() != BusAction.RESET_PASSWORD) {
            return;
        }
        if (baseBean.code == Constants.SuccessCode.SUCCESS) {
            //成功后返回登录界面
            ToastUtil.showShort(baseBean.getMsg());
            // On success, the dialog stack for the current activity is cleared and the login
            // dialog is shown before this dialog closes, which returns the user to login.
            DialogStackManager.clearStack(App.getInstance().getActivity());
            DialogManager.getInstance().showLoginDialog();
            dismiss();
        } else {
            showToast(baseBean.getMsg());
        }
    }


    @BusReceiver(mode = Bus.EventMode.Main)
    public void onSendCodeEvent(BaseBean  baseBean) {
        // This skips the RESET_PASSWORD replies, which are also posted as BaseBean.
        if (baseBean.getBusAction() != BusAction.SEND_CODE) {
            return ;
        }
        // The message is shown whether or not sending succeeded; only success starts the resend
        // countdown on sendCodeView and moves focus to the code field.
        showToast(baseBean.getMsg());
        if (baseBean.getCode() == Constants.SuccessCode.SUCCESS) {
            startCountDown(sendCodeView);
            focusAndShowKeyboard(codeEdit);
        }
    }
}
