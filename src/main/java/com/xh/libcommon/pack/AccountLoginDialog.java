/*
 * Shows an account-and-password login form, fills it with a generated account, and submits the
 * credentials. initData resolves every view by a decoded resource name and routes clicks to
 * onClick. initViews registers the dialog with the Bus and starts a RandomAccountViewModel, whose
 * reply is handled in onRandomAccount. The login button checks the account, the password and the
 * agreement box before sending an AccountLoginRequest, and onLoginResult handles the LoginBean
 * reply. The Bus registration is made in initViews and removed in dismiss.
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

import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.libcommon.tools.ThrottleUtil;
import com.xh.libcommon.tools.ToastUtil;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xbus.annotation.BusReceiver;
import com.xh.sdk.bean.LoginBean;
import com.xh.sdk.bean.RandomAccounBean;
import com.xh.sdk.widget.EditTextWithDel;

public class AccountLoginDialog extends BaseGameDialog {
    /**
     * These view ids are resolved at runtime in initData, and onClick compares clickedViewId
     * against loginButtonId.
     */
    public int accountInputId;
    public int passwordInputId;
    public int loginButtonId;
    public EditTextWithDel accountInput;
    public EditTextWithDel passwordInput;
    public Button loginButton;
    public CheckBox agreeCheck;
    public WebDialog agreementDialog;
    public int agreeCheckId;
    /**
     * The text watchers keep these in step with the inputs, and a login tap then overwrites them
     * with trimmed text.
     */
    public String account;
    public String password;
    public boolean agreed = false;
    public int tipTextId;
    public TextView tipText;

    public AccountLoginDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        // Unregistering after the base dismiss means a closed dialog no longer gets random-account
        // or login events that would write to its views.
        super.dismiss();
        Bus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs before clickedViewId is read by the throttle and by every branch
        // below.
        super.onClick(v);
        // ThrottleUtil is keyed by the view id as a string, so repeated taps on the same view are
        // dropped and a double tap cannot send two login requests.
        if (ThrottleUtil.shouldThrottle("" + clickedViewId)) {
            return;
        }
        if (clickedViewId == loginButtonId) {
            // The text is read again and trimmed here instead of using the watchers' untrimmed
            // copies, so leading and trailing spaces never reach the request.
            account = accountInput.getText().toString().trim();
            password = passwordInput.getText().toString().trim();
            // The checks run in order (account, then password, then agreement), and the first
            // failure stops the login.
            if (!checkAccount(account)) {
                return;
            }
            if (!checkPassword(password)) {
                return;
            }
            if (!checkAgreement(agreeCheck)) {
                return;
            }
            // The request gets the loading dialog so it can show progress. Nothing is returned
            // here; onLoginResult is the Bus receiver for LoginBean replies tagged
            // BusAction.LOGIN.
            AccountLoginRequest request = new AccountLoginRequest();
            request.setContext(getContext());
            request.setUsername(account);
            request.setLoadingDialog(getLoadingDialog());
            request.setPassword(password);
            request.loadDatas();
        } else if (clickedViewId == ResourcesUtil.getIdId(getContext(),
                StringDecoder.decode(new byte[] {}, new byte[] {}))) {
            DialogStackManager.dismissTopDialog(App.getInstance().getActivity());
        } else if (clickedViewId == ResourcesUtil.getIdId(getContext(),
                StringDecoder.decode(new byte[] {}, new byte[] {}))) {
            // Opens the code-login form through DialogManager without dismissing this dialog
            // first.
            DialogManager.getInstance().showCodeLoginDialog();
        } else if (clickedViewId == ResourcesUtil.getIdId(getContext(),
                StringDecoder.decode(new byte[] {}, new byte[] {}))) {
            // The link opens only when every level of the init config chain down to privacy is
            // non-null, so a missing config makes the tap do nothing.
            if (App.getInstance().getInitBean() != null && App.getInstance().getInitBean().data != null && App.getInstance().getInitBean().data.url != null && App.getInstance().getInitBean().data.url.privacy != null) {
                new WebDialog(getContext()).setUrl(App.getInstance().getInitBean().data.url.privacy.user_agreement_url).showDialog();
            }
        } else if (clickedViewId == ResourcesUtil.getIdId(getContext(),
                StringDecoder.decode(new byte[] {}, new byte[] {}))) {
            if (App.getInstance().getInitBean() != null && App.getInstance().getInitBean().data != null && App.getInstance().getInitBean().data.url != null && App.getInstance().getInitBean().data.url.privacy != null) {
                new WebDialog(getContext()).setUrl(App.getInstance().getInitBean().data.url.privacy.privacy_policy_url).showDialog();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), StringDecoder.decode(new byte[] {}, new byte[] {}));
    }

    @Override
    public void initViews() {
        // Registering before loadDatas means a random-account reply posted during the load still
        // reaches onRandomAccount.
        Bus.getDefault().register(this);
        RandomAccountViewModel viewModel = new RandomAccountViewModel();
        viewModel.setContext(getContext());
        viewModel.loadDatas();
    }

    @Override
    public void initData() {
        // Ids are looked up by name through ResourcesUtil instead of R constants, with each name
        // produced by StringDecoder.
        accountInputId = ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {}, new byte[] {}));
        passwordInputId = ResourcesUtil.getIdId(getContext(),
                StringDecoder.decode(new byte[] {}, new byte[] {}));
        loginButtonId = ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {}, new byte[] {}));
        tipTextId = ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {}, new byte[] {}));
        accountInput = findViewById(accountInputId);
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher copies raw, untrimmed text, including text set by code in
                // onRandomAccount.
                account = s.toString();
            }
        });
        passwordInput = findViewById(passwordInputId);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                password = s.toString();
            }
        });
        tipText = findViewById(tipTextId);

        loginButton = findViewById(loginButtonId);
        loginButton.setOnClickListener(this);
        // Two more clickable views share onClick, where their ids are matched again by decoded
        // name.
        findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {}, new byte[] {}))).setOnClickListener(this);
        findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {}, new byte[] {}))).setOnClickListener(this);
        TextView agreement = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {}, new byte[] {})));
        agreement.setOnClickListener(this);
        agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        agreement.getPaint().setAntiAlias(true);//抗锯齿
        TextView policy = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {}, new byte[] {})));
        policy.setOnClickListener(this);
        policy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        policy.getPaint().setAntiAlias(true);//抗锯齿
        // The id is saved in agreeCheckId in the same expression that passes it to findViewById.
        agreeCheck = findViewById(agreeCheckId = ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {}, new byte[] {})));
        agreementDialog = new WebDialog(getContext());
    }

    /**
     * The main-thread mode is needed because this writes to the EditText views. Only a success
     * code fills both fields; any other code leaves the user's input untouched.
     */
    @BusReceiver(mode = Bus.EventMode.Main)
    public void onRandomAccount(RandomAccounBean randomAccountBean) {
        if (randomAccountBean.getCode() == Constants.SuccessCode.SUCCESS) {
            accountInput.setText(randomAccountBean.data.uname);
            passwordInput.setText(randomAccountBean.data.password);
        }
    }

    /**
     * The toast text is a string resource found by decoded name, and it is resolved through the
     * context passed in, not the dialog's own.
     */
    public void showTipToast(Context context) {
        ToastUtil.showShort(ResourcesUtil.getString(context, ResourcesUtil.getStringId(context, StringDecoder.decode(new byte[] {}, new byte[] {}))));
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onLoginResult(LoginBean loginBean) {
        // Only LOGIN events are handled; a LoginBean posted for any other action is ignored.
        if (loginBean.getBusAction() != BusAction.LOGIN) {
            return;
        }
        if (loginBean.getCode() == Constants.SuccessCode.SUCCESS) {
            // On success the current dialog is dismissed, App handles the result, and the loading
            // view is hidden last. On failure the reply's message is shown as a toast.
            DialogStackManager.dismissCurrent(App.getInstance().getActivity());
            App.getInstance().handleLoginResult(loginBean);
            hideLoading();
        } else {
            showToast(loginBean.getMsg());
        }
    }
}
