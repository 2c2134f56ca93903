/*
 * Dialog base that subclasses fill in through getLayoutId, initData and initViews. The overlay
 * views are built in the constructor, before onCreate, so hideCloseButton or setMessage already
 * work before the dialog is shown. A click on an overlay button only records its view id in
 * clickedViewId; subclasses call super.onClick and then compare that id with closeButtonId or
 * clearButtonId. A dialog is shown either directly through show or through the current activity's
 * dialog stack, and every input check follows one rule: on failure it shows a toast and returns
 * false.
 */
package com.xh.libcommon.pack;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.libcommon.tools.ToastUtil;

import java.util.Stack;

/**
 * 弹窗基类：onCreate 时按 getLayoutId() 设置内容，再依次调用 initData()、initViews()。
 * 关闭按钮、清除按钮和标题文字由代码创建，叠在布局之上。
 */
public abstract class BaseGameDialog extends Dialog implements View.OnClickListener {

    public int clickedViewId;
    /**
     * Ids generated at runtime for each instance, so they do not clash with ids from the layout
     * resources.
     */
    public int closeButtonId = View.generateViewId();
    public int clearButtonId = View.generateViewId();
    public ImageView closeButton;
    public ImageView clearButton;
    public TextView messageView;
    public FrameLayout baseLayout;
    public BaseViewAnimator showAnimator;
    /**
     * Created on first use by getLoadingDialog; it stays null until then, which hideLoading checks
     * for.
     */
    public LoadingDialog loadingDialog;

    public BaseGameDialog(Context context) {
        super(context);
        createBaseViews();
    }

    public BaseGameDialog(Context context, int themeResId) {
        super(context, themeResId);
        createBaseViews();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    /** 创建基类自带的视图 */
    public final void createBaseViews() {
        Context context = getContext();
        // 32 dp in pixels: a density of 2.0 gives 64 px per side, and 1.5 gives 48 px, because the
        // cast drops any fraction.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        baseLayout = new FrameLayout(context);
        messageView = new TextView(context);
        baseLayout.addView(messageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        closeButton = new ImageView(context);
        closeButton.setId(closeButtonId);
        closeButton.setImageResource(android.R.drawable.ic_menu_revert);
        closeButton.setOnClickListener(this);
        baseLayout.addView(closeButton, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.LEFT));
        clearButton = new ImageView(context);
        clearButton.setId(clearButtonId);
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearButton.setOnClickListener(this);
        // Hidden by default; subclasses reveal it with setClearButtonVisible, as BallDialog does.
        clearButton.setVisibility(View.GONE);
        baseLayout.addView(clearButton, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set first, so the overlay added next lies on top of it, and initData and
        // initViews then run with both in place.
        setContent();
        addContentView(baseLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        initData();
        initViews();
    }

    /** 设置内容视图 */
    public void setContent() {
        // Default path, which BaseDialog overrides to use createView first.
        setContentView(getLayoutId());
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (showAnimator != null) {
            // Runs on every start of the dialog, so the enter animation plays each time it is
            // shown, not only the first time.
            showAnimator.animate(findViewById(android.R.id.content));
        }
    }

    @Override
    public void onClick(View v) {
        // Only records the id, so the close button does nothing unless a subclass checks
        // closeButtonId.
        clickedViewId = v.getId();
    }

    /** 栈上显示完成后的回调 */
    public void onInitComplete() {
    }

    /** 在主线程把弹窗压入当前 Activity 的弹窗栈并显示 */
    public void showInActivity() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                DialogStackManager.showDialog(App.getInstance().getActivity(), BaseGameDialog.this);
            }
        };
        // Runs at once on the main thread and is otherwise posted to the main handler, so
        // DialogStackManager is reached from the main thread in both cases.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            App.getInstance().getMainHandler().post(task);
        }
    }

    public void showDialog() {
        show();
    }

    /** 关闭当前弹窗（并移出弹窗栈） */
    public void dismissFromStack() {
        // Takes this dialog off the current activity's stack, if that stack exists, before
        // closing, so the stack does not keep a closed dialog.
        Stack<BaseGameDialog> stack = DialogStackManager.getStack(App.getInstance().getActivity());
        if (stack != null) {
            stack.remove(this);
        }
        dismiss();
    }

    public void setShowAnimator(BaseViewAnimator animator) {
        showAnimator = animator;
    }

    public void hideCloseButton() {
        closeButton.setVisibility(View.GONE);
    }

    public void setClearButtonVisible(boolean visible) {
        clearButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** 标题文字，同时作为加载框的提示 */
    public void setMessage(String message) {
        messageView.setText(message);
        // Also creates the loading dialog if it does not exist yet, even when loading is never
        // shown.
        getLoadingDialog().setMessage(message);
    }

    public void setMessageColor(int color) {
        messageView.setTextColor(color);
    }

    public LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        return loadingDialog;
    }

    public void showLoading() {
        getLoadingDialog().show();
    }

    public void hideLoading() {
        // Does nothing if the loading dialog was never created or is not showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        ToastUtil.showShort(msg);
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        // Falls back to the decor view when nothing has focus, so a window token is still
        // available.
        View view = focus != null ? focus : getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void focusAndShowKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** 短信验证码倒计时 */
    public void startCountDown(TextView textView) {
        // 60,000 ms in 1,000 ms ticks, which is 60 one-second steps; each call makes and starts a
        // new timer.
        SmsCountdownTimer timer = new SmsCountdownTimer(60000, 1000);
        timer.setCountdownView(textView);
        timer.start();
    }

    /** 切换密码明文/密文，返回新的状态 */
    public boolean togglePasswordVisible(boolean visible, Context context, EditText editText, ImageView toggle) {
        // Returns the flipped state: passing visible as false shows the text in plain and returns
        // true, which the caller keeps for its next call.
        boolean show = !visible;
        editText.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Keeps the cursor after the last character once the display mode changes.
        editText.setSelection(editText.getText().length());
        toggle.setImageResource(show
                ? ResourcesUtil.getDrawableId(context, StringDecoder.decode(new byte[]{}, new byte[]{}))
                : ResourcesUtil.getDrawableId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        return show;
    }

    public boolean checkAccount(String account) {
        return check(InputValidator.checkAccountLength(account));
    }

    public boolean checkPassword(String password) {
        return check(InputValidator.checkPassword(password));
    }

    /** 手机号 */
    public boolean checkInput(String phone) {
        // checkPhone delegates here, so both names give the same phone check.
        return check(InputValidator.checkPhone(phone));
    }

    public boolean checkPhone(String phone) {
        return checkInput(phone);
    }

    /** 验证码 */
    public boolean checkCode(String code) {
        // Codes are checked only for emptiness, not for length or digits.
        return checkNotEmpty(code);
    }

    public boolean checkNotEmpty(String text) {
        // TextUtils.isEmpty treats null and "" alike, so both fail this check.
        if (TextUtils.isEmpty(text)) {
            showToast(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        return true;
    }

    public boolean checkAgreement(CheckBox checkBox) {
        if (!checkBox.isChecked()) {
            showToast(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        return true;
    }

    /** 校验结果不通过时提示错误信息 */
    public final boolean check(Pair<Boolean, String> result) {
        // Pair.first is the pass flag and Pair.second the message shown on failure; the flag is
        // returned unchanged.
        if (!result.first) {
            showToast(result.second);
        }
        return result.first;
    }
}
