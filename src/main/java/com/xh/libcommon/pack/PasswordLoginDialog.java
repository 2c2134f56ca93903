/*
 * Handles account-and-password login. Two text fields are mirrored into fields, then the account,
 * password and agreement checkbox are validated before a PasswordLoginRequest is sent, and its
 * result comes back as a LoginBean on the Bus. Saved accounts from SdkUserTable prefill the inputs
 * and are offered in a dropdown popup that is rebuilt each time the window gains focus. Other
 * controls open registration, code login, password recovery, the agreement pages or WeChat
 * authorization, and some are hidden according to the server's init options. The dialog registers
 * on the Bus in initData and show, and unregisters in dismiss.
 */
package com.xh.libcommon.pack;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.xh.libcommon.global.AppGlobals;
import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.libcommon.tools.ThrottleUtil;
import com.xh.libcommon.tools.ToastUtil;
import com.xh.libcommon.tools.database.SdkUser;
import com.xh.libcommon.tools.database.SdkUserTable;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xbus.annotation.BusReceiver;
import com.xh.sdk.bean.InitBean;
import com.xh.sdk.bean.LoginBean;
import com.xh.sdk.widget.EditTextWithDel;

import java.util.ArrayList;
import java.util.List;

public class PasswordLoginDialog extends BaseDialog {

	public WxHelper wxHelper;

	public int loginButtonId;

	public int hintId;

	public Button loginButton;

	public TextView hintView;

	/**
	 * Kept in step with accountInput by the watcher set in initViews. It stays null until that
	 * text first changes.
	 */
	public String account;

	public String password;

	public int accountInputId;

	public int passwordInputId;

	public EditTextWithDel accountInput;

	public EditTextWithDel passwordInput;

	public ImageView passwordToggle;

	public CheckBox agreeCheckBox;

	public int passwordToggleId;

	/**
	 * The current masking state. It is updated from the return value of togglePasswordVisible.
	 */
	public boolean passwordVisible = false;

	public TextView forgotPasswordView;

	public int forgotPasswordId;

	public TextView codeLoginView;

	public int codeLoginId;

	public TextView registerView;

	public int registerId;

	public int agreeCheckBoxId;

	public WebDialog agreementDialog;
	/**
	 * 下拉按钮的资源ID
	 */
	public int dropdownButtonId;

	/** 保存的用户列表 */
	public List<SdkUser> savedUsers;

	public boolean loginInProgress = false;

	/** 下拉弹出 */
	public PopupWindow accountPopup;
	public View popupView;
	public ListView accountList;
	public UserListAdapter accountAdapter;
	/**
	 * The popup takes this view's measured width and drops down below it.
	 */
	public View anchorView;

	public PasswordLoginDialog(Context context) {
		super(context);
	}


	@Override
	public void dismiss() {
		super.dismiss();
		// Stops a closed dialog from receiving further login results.
		Bus.getDefault().unregister(this);
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A repeat click on the same view inside the throttle window is dropped. The view ID, as a
		// string, is the throttle key.
		if(ThrottleUtil.shouldThrottle(clickedViewId + "")){
			return;
		}
		// Account, password and agreement are checked in that order. The request is sent only when
		// all three checks pass.
		if (clickedViewId == loginButtonId) {
			if (!checkAccount(account)) {
				return;
			}
			if (!checkPassword(password)) {
				return;
			}
			if (!checkAgreement(agreeCheckBox)) {
				return;
			}
			login(account, password);
		} else if (clickedViewId == registerId) {
			new AccountLoginDialog(getContext()).showInActivity();
		} else if (clickedViewId == codeLoginId) {
			new CodeLoginDialog(getContext()).showInActivity();
		} else if (clickedViewId == forgotPasswordId) {
			DialogManager.getInstance().showFindPwdDialog();
		} else if (clickedViewId == dropdownButtonId) {
			// 展开下拉用户列表
			ArrayList<SdkUser> allUser = (ArrayList<SdkUser>) SdkUserTable.getInstance(AppGlobals.getApplication()).getAllSDKUsers();
			if(accountAdapter != null){
				accountAdapter.setUsers(allUser);
			}
			int[] location = new int[2];
			accountInput.getLocationOnScreen(location);
			// With a null or empty user list, the popup stays closed.
			if (allUser != null && allUser.size() > 0) {
				accountPopup.showAsDropDown(anchorView);
			}
		} else if (clickedViewId == passwordToggleId) {
			// togglePasswordVisible receives the current state and returns the new one, which is
			// kept for the next click.
			passwordVisible = togglePasswordVisible(passwordVisible, getContext(), passwordInput, passwordToggle);
		} else if (clickedViewId == ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {},
				new byte[] {}))) {
			// The page opens only when the init bean, its data, the url block and the privacy
			// block are all present. Otherwise the click does nothing.
			if (App.getInstance().getInitBean() != null) {
				if (App.getInstance().getInitBean().data != null && App.getInstance().getInitBean().data.url!= null) {
					if ( App.getInstance().getInitBean().data.url.privacy != null) {
						String userAgreementUrl = App.getInstance().getInitBean().data.url.privacy.user_agreement_url;
						new WebDialog(getContext()).setUrl(userAgreementUrl).showInActivity();
					}
				}
			}
		} else if (clickedViewId == ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {},
				new byte[] {}))) {
			// Uses the same null guards as the branch above, but opens the privacy policy URL.
			if (App.getInstance().getInitBean() != null) {
				if (App.getInstance().getInitBean().data != null && App.getInstance().getInitBean().data.url!= null) {
					if ( App.getInstance().getInitBean().data.url.privacy != null) {
						String privacyPolicyUrl = App.getInstance().getInitBean().data.url.privacy.privacy_policy_url;
						new WebDialog(getContext()).setUrl(privacyPolicyUrl).showInActivity();
					}
				}
			}
		} else if (clickedViewId == agreeCheckBoxId) {
			// 协议勾选点击事件
		} else if (clickedViewId == closeButtonId) {
			// In this dialog the close button also starts one-key pre-login. initData hides the
			// button whenever that method is unavailable.
			OneKeyLoginManager.getInstance().startPreLogin(getContext());
		}
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus gain, after layout, so anchorView already has a measured width. Each
		// run replaces the previous popup and adapter with new ones.
		if (hasFocus) {
			popupView = View.inflate(getContext(), ResourcesUtil.getLayoutId(getContext(), StringDecoder.decode(new byte[] {},
					new byte[] {})), null);
			accountPopup = new PopupWindow(anchorView, anchorView.getMeasuredWidth(), WindowManager.LayoutParams.WRAP_CONTENT, true) {
				@Override
				public void showAsDropDown(View anchor) {
					// On API 24 and above, the height is capped at the anchor's visible bottom
					// edge. For example, with rect.bottom 600 and content measured at 800, the
					// height is set to 600. Below API 24 the popup is shown with no height change.
					if (Build.VERSION.SDK_INT >= 24) {
						final Rect rect = new Rect();
						if (anchor.getGlobalVisibleRect(rect)) {
							final View contentView = getContentView();
							int measuredHeight = contentView.getMeasuredHeight();
							// Content that has not been measured yet reports 0, which falls into
							// the wrap-content branch.
							if (measuredHeight >= rect.bottom) {
								setHeight(rect.bottom);
							} else {
								setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
								// 布局完成后按实际高度再限制一次
								contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
									@Override
									public void onGlobalLayout() {
										int height = contentView.getHeight();
										if (height > 0) {
											// The listener removes itself on the first pass with a
											// nonzero height, so the cap is checked only once per
											// showing.
											contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
											if (height >= rect.bottom) {
												setHeight(rect.bottom);
												update();
											}
										}
									}
								});
							}
						} else {
							// An anchor with no visible area falls back to wrap-content.
							setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
						}
					}
					showAsDropDownSuper(anchor);
				}

				public void showAsDropDownSuper(View anchor) {
					super.showAsDropDown(anchor);
				}
			};
			accountPopup.setOutsideTouchable(true);
			accountPopup.setContentView(popupView);
			accountList = popupView.findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {},
					new byte[] {})));
			accountAdapter = new UserListAdapter(getContext());
			accountList.setAdapter(accountAdapter);
			accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					// Picking a saved user fills both inputs, and the watchers then update account
					// and password.
					SdkUser user = (SdkUser) accountAdapter.getItem(i);
					if (user != null) {
						accountInput.setText(user.loginName);
						passwordInput.setText(user.password);
						accountPopup.dismiss();
					}
				}
			});
			accountAdapter.setRemoveListener(new UserListAdapter.OnRemoveListener() {
				@Override
				public void onRemove(int index) {
					// After a removal, an empty list clears both inputs and closes the popup.
					// Otherwise the first remaining user is filled in.
					if (accountAdapter.getCount() == 0) {
						accountInput.setText("");
						passwordInput.setText("");
						accountPopup.dismiss();
					} else {
						fillFirstUser();
					}
				}
			});
		}
	}


	@Override
	public void show() {
		super.show();
		Bus.getDefault().register(this);
	}


	@Override
	public int getLayoutId() {
		return ResourcesUtil.getLayoutId(getContext(), StringDecoder.decode(new byte[] {},
				new byte[] {}));
	}

	@Override
	public void initViews() {
		// accountInput and passwordInput are assigned in initData, so this method depends on
		// initData having run first.
		accountInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				account = s.toString();
			}
		});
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
		// 加载保存的用户信息并填充输入框
		loadSavedUsers();
	}

	@Override
	public void initData() {
		Bus.getDefault().register(this);
		// 检查本机号码一键登录是否可用
		boolean initSuccess = JVerificationInterface.isInitSuccess();
		boolean checkVerifyEnable = JVerificationInterface.checkVerifyEnable(getContext());
		try {
			InitBean initBean = App.getInstance().getInitBean();
			if (!initSuccess || !checkVerifyEnable) {
				hideCloseButton();
			} else if (!initBean.data.login_options.one_click_login.enabled) {
				hideCloseButton();
			}
		} catch (Exception e) {
			hideCloseButton();
		}

		// Fetched here so that sendWechatAuth usually finds it already set.
		wxHelper = WxHelper.getInstance(getContext());


		dropdownButtonId = ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {},
				new byte[] {}));
		findViewById(dropdownButtonId).setOnClickListener(this);
		accountInputId = ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {},
				new byte[] {}));
		passwordInputId = ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {},
				new byte[] {}));
		hintId = ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {},
				new byte[] {}));
		accountInput = findViewById(accountInputId);
		hintView = findViewById(hintId);
		passwordInput = findViewById(passwordInputId);
		passwordToggleId = ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {},
				new byte[] {}));
		passwordToggle = findViewById(passwordToggleId);
		passwordToggle.setOnClickListener(this);
		forgotPasswordId = ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {},
				new byte[] {}));
		forgotPasswordView = findViewById(forgotPasswordId);
		forgotPasswordView.setOnClickListener(this);
		loginButtonId = ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {},
				new byte[] {}));
		loginButton = findViewById(loginButtonId);
		loginButton.setOnClickListener(this);
		registerId = ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {},
				new byte[] {}));
		registerView = findViewById(registerId);
		// If the register option is missing, the exception is only printed and the registration
		// link stays visible.
		try {
			InitBean initBean = App.getInstance().getInitBean();
			boolean accountRegisterEnable = initBean.data.login_options.account_register.enabled;
			if (!accountRegisterEnable) {
				registerView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		registerView.setOnClickListener(this);
		codeLoginId = ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {},
				new byte[] {}));
		codeLoginView = findViewById(codeLoginId);
		codeLoginView.setOnClickListener(this);
		anchorView = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {},
				new byte[] {})));
		// 服务协议
		TextView userAgreement = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {},
				new byte[] {})));
		userAgreement.setOnClickListener(this);
		userAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		userAgreement.getPaint().setAntiAlias(true);
		// 隐私政策
		TextView privacyPolicy = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {},
				new byte[] {})));
		privacyPolicy.setOnClickListener(this);
		privacyPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		privacyPolicy.getPaint().setAntiAlias(true);
		// 同意协议复选框
		agreeCheckBoxId = ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {},
				new byte[] {}));
		agreeCheckBox = findViewById(agreeCheckBoxId);
		agreementDialog = new WebDialog(getContext());
		View wxLoginView = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {},
				new byte[] {})));
		wxLoginView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendWechatAuth();
			}
		});
		try {
			InitBean initBean = App.getInstance().getInitBean();
			boolean wxLoginEnable = initBean.data.login_options.wechat_auth.enabled;
			if (wxLoginEnable) {
				wxLoginView.setVisibility(View.VISIBLE);
			} else {
				wxLoginView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			wxLoginView.setVisibility(View.GONE);
		}
	}


	@Override
	public void onInitComplete() {
		// 刷新保存的用户
		loadSavedUsers();
	}

	/**
	 * 加载保存的用户并填充到输入框（如果存在）
	 */
	public final void loadSavedUsers() {
		// The first stored user fills both inputs, and an empty table clears them. Nothing is
		// changed while either input view is still null.
		savedUsers = SdkUserTable.getInstance(AppGlobals.getApplication()).getAllSDKUsers();
		if (savedUsers != null && savedUsers.size() > 0) {
			SdkUser first = savedUsers.get(0);
			if (accountInput != null && passwordInput != null) {
				accountInput.setText(first.loginName);
				passwordInput.setText(first.password);
				// Passing true as the current state gives the same result as a click made while
				// the password was visible.
				passwordVisible = togglePasswordVisible(true, getContext(), passwordInput, passwordToggle);
			}
		} else {
			if (accountInput != null && passwordInput != null) {
				accountInput.setText("");
				passwordInput.setText("");
			}
		}
	}

	public final void fillFirstUser() {
		// Reads from the adapter rather than savedUsers, so it sees the list after a removal. It
		// is called only when the adapter still has items.
		SdkUser user = (SdkUser) accountAdapter.getItem(0);
		if (user != null) {
			accountInput.setText(user.loginName);
			passwordInput.setText(user.password);
		}
	}


	public final void sendWechatAuth() {
		try {
			// Authorization is sent only after the agreement is accepted. Any exception while
			// building or sending the request shows a short toast instead.
			if (!checkAgreement(agreeCheckBox)) {
				return;
			}
			SendAuth.Req req = new SendAuth.Req();
			req.scope = StringDecoder.decode(new byte[] {},
					new byte[] {});
			req.state = StringDecoder.decode(new byte[] {},
					new byte[] {});
			// Fetched again here in case initData has not set it.
			if (wxHelper == null) {
				wxHelper = WxHelper.getInstance(getContext());
			}
			wxHelper.getWxApi().sendReq(req);
		} catch (Exception e) {
			ToastUtil.showShort(StringDecoder.decode(new byte[] {},
					new byte[] {}));
		}
	}

	/**
	 * 登录
	 * @param account
	 * @param password
	 */
	public void login(String account, String password) {
		PasswordLoginRequest loginRequest = new PasswordLoginRequest();
		loginRequest.setContext(getContext());
		loginRequest.setUserName(account);
		loginRequest.setPassword(password);
		loginRequest.setLoadingDialog(getLoadingDialog());
		// No result is returned here. It arrives later as a LoginBean handled by onLoginResult.
		loginRequest.loadDatas();
	}

	
	@BusReceiver(mode = Bus.EventMode.Main)
	public void onLoginResult(LoginBean loginBean) {
		// Runs on the main thread. Beans with any other bus action are ignored. On success this
		// dialog only hides the keyboard; on failure it shows the server message.
		if (loginBean.getBusAction() != BusAction.LOGIN) {
			return;
		}
		if (loginBean.getCode() == Constants.SuccessCode.SUCCESS) {
			hideKeyboard();
		}else{
			showToast(loginBean.getMsg());
		}

	}

}
