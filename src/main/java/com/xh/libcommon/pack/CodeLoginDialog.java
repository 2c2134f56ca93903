/*
 * Phone-plus-verification-code login dialog. initData finds views by resource name, stores their
 * ids in fields for onClick, and keeps phone and code in step with the inputs through text
 * watchers. onClick, throttled per view id, opens other dialogs, requests a code, submits the
 * login, or opens the agreement pages. Results arrive through the Bus, which show() registers and
 * dismiss() unregisters, and the receivers act only on events tagged GET_CODE or CODE_LOGIN. A
 * successful code request starts the countdown and focuses the code field; a successful login
 * clears the dialog stack.
 */
package com.xh.libcommon.pack;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.xh.libcommon.interfaces.CallBack;
import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.libcommon.tools.ThrottleUtil;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xbus.annotation.BusReceiver;
import com.xh.sdk.bean.BaseBean;
import com.xh.sdk.bean.LoginBean;
import com.xh.sdk.widget.EditTextWithDel;

public class CodeLoginDialog extends BaseDialog {
    public EditTextWithDel phoneInput;
    public EditTextWithDel codeInput;
    public TextView getCodeButton;
    public Button loginButton;
    //手机号
    public String phone;
    //验证码
    public String code;
    public CallBack callBack;
    /**
     * These ids stay 0 until initData assigns them, and onClick compares clickedViewId against
     * them.
     */
    public int helpId;
    public int customerServiceId;
    public int loginButtonId;
    public int getCodeId;

    public int agreeCheckBoxId;
    //隐私
    public WebDialog privacyDialog;

    public boolean submitting=false;
    public CheckBox agreeCheckBox;

    public CodeLoginDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        // Unregistering before the base dismiss stops Bus results that arrive after closing from
        // reaching this dialog; it pairs with the registration in show().
        Bus.getDefault().unregister(this);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The throttle key is the clicked id as a string, so repeated taps on one control are
        // limited without blocking taps on another.
        if(!ThrottleUtil.shouldThrottle(""+clickedViewId)){
            if(clickedViewId==customerServiceId){
                DialogManager.getInstance().showShareDialog();
            }else if(clickedViewId==helpId){
                DialogManager.getInstance().showFindPwdDialog();
            }else if(clickedViewId==getCodeId){
                // If checkInput rejects the phone, no code request is sent.
                if(!checkInput(phone)){
                    return;
                }
                // The outcome comes back as a BaseBean tagged GET_CODE and is handled in
                // onBaseResult.
                GetCodeRequest getCodeRequest=new GetCodeRequest();
                getCodeRequest.setPhone(phone);
                getCodeRequest.setLoadingDialog(getLoadingDialog());
                getCodeRequest.setContext(getContext());
                getCodeRequest.loadDatas();
            }else if(clickedViewId==loginButtonId){
                // Three checks run in order (phone, non-empty code, agreement box), and the first
                // one that fails returns without sending a request.
                if(!checkInput(phone)){
                    return;
                }
                if(!checkNotEmpty(code)){
                    return;
                }
                if(!checkAgreement(agreeCheckBox)){
                    return;
                }
                // The outcome comes back as a LoginBean tagged CODE_LOGIN and is handled in
                // onLoginResult.
                CodeLoginViewModel loginViewModel=new CodeLoginViewModel();
                loginViewModel.setContext(getContext());
                loginViewModel.setLoadingDialog(getLoadingDialog());
                loginViewModel.setCode(code);
                loginViewModel.setMobile(phone);
                loginViewModel.loadDatas();
            }
            else if(clickedViewId==ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}))){
                // Every link of the init-bean chain is checked, so missing configuration makes the
                // click do nothing; the URL field itself is passed as it stands.
                if(App.getInstance().getInitBean()!=null&&App.getInstance().getInitBean().data!=null&&App.getInstance().getInitBean().data.url!=null&&App.getInstance().getInitBean().data.url.privacy!=null){
                    //玩家同意协议域名
                    new WebDialog(getContext()).setUrl(App.getInstance().getInitBean().data.url.privacy.user_agreement_url).show();
                }
        }else if(clickedViewId==ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}))){
                // The same null-chain guard as the user agreement branch, but it opens the privacy
                // policy URL.
                if(App.getInstance().getInitBean()!=null&&App.getInstance().getInitBean().data!=null&&App.getInstance().getInitBean().data.url!=null&&App.getInstance().getInitBean().data.url.privacy!=null){
                    //隐私政策域名
                    new WebDialog(getContext()).setUrl(App.getInstance().getInitBean().data.url.privacy.privacy_policy_url).show();
                }

            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Registration follows super.show(), so results posted before the dialog is shown are not
        // received.
        Bus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(),StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void initData() {
        phoneInput=findViewById(ResourcesUtil.getIdId(getContext(),StringDecoder.decode(new byte[]{}, new byte[]{})));
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // phone is null until the first edit, so the checks in onClick can receive null.
                phone = editable.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });
        codeInput=findViewById(ResourcesUtil.getIdId(getContext(),StringDecoder.decode(new byte[]{}, new byte[]{})));
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                code = editable.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });
        // The assignment inside the call stores the id in getCodeId for onClick while it finds the
        // view.
        getCodeButton=findViewById(getCodeId=ResourcesUtil.getIdId(getContext(),StringDecoder.decode(new byte[]{}, new byte[]{})));
        getCodeButton.setOnClickListener(this);

        TextView customerServiceButton=findViewById(customerServiceId=ResourcesUtil.getIdId(getContext(),StringDecoder.decode(new byte[]{}, new byte[]{})));
        customerServiceButton.setOnClickListener(this);
        TextView helpButton=findViewById(helpId=ResourcesUtil.getIdId(getContext(),StringDecoder.decode(new byte[]{}, new byte[]{})));
        helpButton.setOnClickListener(this);
        loginButton=findViewById(loginButtonId=ResourcesUtil.getIdId(getContext(),StringDecoder.decode(new byte[]{}, new byte[]{})));
        loginButton.setOnClickListener(this);

        TextView userAgree=findViewById(ResourcesUtil.getIdId(getContext(),StringDecoder.decode(new byte[]{}, new byte[]{})));
        userAgree.setOnClickListener(this);
        // setFlags replaces every paint flag with the underline flag, which is why anti-aliasing
        // is switched back on right after.
        userAgree.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userAgree.getPaint().setAntiAlias(true);

        TextView privacy=findViewById(ResourcesUtil.getIdId(getContext(),StringDecoder.decode(new byte[]{}, new byte[]{})));
        privacy.setOnClickListener(this);
        privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacy.getPaint().setAntiAlias(true);
        agreeCheckBox=findViewById(agreeCheckBoxId=ResourcesUtil.getIdId(getContext(),StringDecoder.decode(new byte[]{}, new byte[]{})));

        privacyDialog=new WebDialog(getContext());
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onLoginResult(LoginBean loginBean){
        // Only CODE_LOGIN results are handled, so results from the other login flows sharing
        // LoginBean are ignored.
        if(loginBean.getBusAction()==BusAction.CODE_LOGIN){
            if(loginBean.code==Constants.SuccessCode.SUCCESS){
                //关闭登录弹窗堆栈
                DialogStackManager.clearStack(App.getInstance().getActivity());
                dismissFromStack();
            }else{
                showToast(loginBean.getMsg());
            }
        }
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onBaseResult(BaseBean baseBean){
        if(baseBean.getBusAction()==BusAction.GET_CODE){
            // The server message is shown as a toast whether or not the request succeeded; the
            // countdown starts only on success.
            showToast(baseBean.getMsg());
            if(baseBean.code==Constants.SuccessCode.SUCCESS){
                startCountDown(getCodeButton);
                focusAndShowKeyboard(codeInput);
            }
        }
    }

    /**
     * Left empty because all view setup happens in initData.
     */
    @Override
    public void initViews() {

    }
}
