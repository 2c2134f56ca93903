/*
 * Shows a full-screen dialog that fetches an order through RequestLauncher, Base64-decodes the
 * order's info into a pay URL and loads that URL in a WebView. The order sits in a static field
 * that every instance shares, and checkOrder and the fetch callback read it from there.
 * PayWebViewClient keeps URLs matching either of two decoded prefixes inside the WebView and hands
 * any other URL to an external activity. Page scripts reach JsBridge to close the dialog. dismiss
 * plays the optional exit animation before dismissDialog calls the real Dialog dismissal.
 */
package com.xh.libcommon.pack;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.xh.libcommon.interfaces.CallBack;
import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.libcommon.tools.ToastUtil;
import com.xh.libcommon.tools.encrypt.Base64;
import com.xh.sdk.bean.CheckOrderBean;
import com.xh.sdk.bean.OrderBean;
import com.xh.sdk.view.WebViewBase;

import java.io.UnsupportedEncodingException;

public class OrderPayDialog extends Dialog {
   /**
    * True while the enter animation runs; only the listener set in onAttachedToWindow changes it.
    */
   public boolean showing;
   /**
    * True while the exit animation runs; the listener clears it just before dismissDialog is
    * called.
    */
   public boolean dismissing;
   public RelativeLayout rootLayout;
   /**
    * Static, so the order outlives any single dialog and is replaced by each successful fetch or
    * setOrder call.
    */
   public static OrderBean currentOrder;
   public BaseViewAnimator enterAnimation;
   public BaseViewAnimator exitAnimation;
   public View loadingView;
   /**
    * Stays null until a fetched order's info has been decoded.
    */
   public String payUrl = null;
   public WebViewBase webView;
   /**
    * Created at the end of onCreate; checkOrder's callbacks dismiss it.
    */
   public LoadingDialog loader;

   public static OrderBean getCurrentOrder() {
      return currentOrder;
   }

   public OrderPayDialog(Context context) {
      // The dialog style is looked up by a decoded resource name through ResourcesUtil rather than
      // by a compiled resource id.
      super(context, ResourcesUtil.getStyleId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
   }

   public void onCreate(Bundle savedInstanceState) {
      this.setCancelable(true);
      Window window = this.getWindow();
      // A transparent window background lets only the inflated layout show.
      window.setBackgroundDrawableResource(android.R.color.transparent);
      window.setGravity(Gravity.CENTER);
      super.onCreate(savedInstanceState);
      this.setContentView(ResourcesUtil.getLayoutId(this.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));

      try {
         // Copies the current window attributes and widens them to fill the screen; adjust-resize
         // lets the content shrink when the soft keyboard opens. Failures are printed and ignored,
         // so setup continues.
         WindowManager.LayoutParams params = new WindowManager.LayoutParams();
         params.copyFrom(this.getWindow().getAttributes());
         params.width = WindowManager.LayoutParams.MATCH_PARENT;
         params.height = WindowManager.LayoutParams.MATCH_PARENT;
         this.getWindow().setAttributes(params);
         this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      } catch (Exception e) {
         e.printStackTrace();
      }

      try {
         // preferredDisplayModeId exists only from Android R onward, so older devices skip this
         // block.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Activity activity = App.getInstance().getActivity();
            if (activity == null) {
               return;
            }

            // Use the display mode with the highest refresh rate.
            Display.Mode[] modes = activity.getWindowManager().getDefaultDisplay().getSupportedModes();
            // Linear scan that keeps the first mode with the strictly highest refresh rate, e.g.
            // rates 60, 120, 90 pick 120. Ties keep the earlier mode, and the winner is applied
            // once i reaches count.
            Display.Mode best = modes[0];
            int count = modes.length;
            int i = 0;

            while (true) {
               if (i >= count) {
                  WindowManager.LayoutParams params = this.getWindow().getAttributes();
                  params.preferredDisplayModeId = best.getModeId();
                  this.getWindow().setAttributes(params);
                  break;
               }

               Display.Mode mode = modes[i];
               if (mode.getRefreshRate() > best.getRefreshRate()) {
                  best = mode;
               }

               ++i;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.rootLayout = this.findViewById(ResourcesUtil.getIdId(this.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
      this.loadingView = this.findViewById(ResourcesUtil.getIdId(this.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
      this.fetchPayUrl();
      this.webView = this.findViewById(ResourcesUtil.getIdId(this.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
      this.webView.getSettings().setUserAgentString(StringDecoder.decode(new byte[]{}, new byte[]{}));
      // PayWebViewClient decides which URLs stay in the WebView and hides loadingView when a page
      // finishes.
      this.webView.setWebViewClient(new PayWebViewClient());
      // Exposes JsBridge's annotated methods to page scripts under a decoded name.
      this.webView.addJavascriptInterface(new OrderPayDialog.JsBridge(), StringDecoder.decode(new byte[]{}, new byte[]{}));
      WebSettings ws = this.webView.getSettings();
      ws.setSupportMultipleWindows(true);
      ws.setJavaScriptEnabled(true);
      ws.setJavaScriptCanOpenWindowsAutomatically(true);
      ws.setAllowFileAccess(true);
      // Uses cached content whenever it is available, even if stale, and goes to the network
      // otherwise.
      ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
      ws.setDomStorageEnabled(true);
      ws.setDatabaseEnabled(true);
      ws.setUseWideViewPort(true);
      ws.setLoadWithOverviewMode(false);
      ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
      ws.setBuiltInZoomControls(false);
      ws.setAllowContentAccess(true);
      ws.setAllowFileAccessFromFileURLs(false);
      ws.setLoadsImagesAutomatically(true);
      // A transparent WebView background keeps the dialog's transparent window visible until the
      // page paints.
      this.webView.setBackgroundColor(Color.TRANSPARENT);
      this.loader = new LoadingDialog(this.getContext());
   }

   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      if (hasFocus) {
         // Immersive full screen: hide navigation and status bars.
         View decorView = this.getWindow().getDecorView();
         decorView.setSystemUiVisibility(5894);
      }

   }

   /**
    * Plays the enter animation only if setEnterAnimation was called before the dialog attached and
    * rootLayout was found.
    */
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      BaseViewAnimator animator = this.enterAnimation;
      if (animator != null && this.rootLayout != null) {
         animator.setAnimationListener(new BaseViewAnimator.AnimationListener() {
            public void onAnimationStart(Animator animation) {
               OrderPayDialog.this.showing = true;
            }

            public void onAnimationEnd(Animator animation) {
               OrderPayDialog.this.showing = false;
            }

            public void onAnimationCancel(Animator animation) {
               OrderPayDialog.this.showing = false;
            }

            public void onAnimationRepeat(Animator animation) {
            }
         }).animate(this.rootLayout);
      }

   }

   /**
    * With an exit animation set, the real dismissal waits until the animation ends or is
    * cancelled. Without one, it happens at once.
    */
   public void dismiss() {
      LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
      BaseViewAnimator animator = this.exitAnimation;
      if (animator != null && this.rootLayout != null) {
         animator.setAnimationListener(new BaseViewAnimator.AnimationListener() {
            public void onAnimationStart(Animator animation) {
               OrderPayDialog.this.dismissing = true;
            }

            public void onAnimationEnd(Animator animation) {
               OrderPayDialog.this.dismissing = false;
               OrderPayDialog.this.dismissDialog();
            }

            public void onAnimationCancel(Animator animation) {
               OrderPayDialog.this.dismissing = false;
               OrderPayDialog.this.dismissDialog();
            }

            public void onAnimationRepeat(Animator animation) {
            }
         }).animate(this.rootLayout);
      } else {
         this.dismissDialog();
      }

   }

   /**
    * Any exception from the base Dialog dismissal is printed and swallowed instead of propagating
    * to the caller.
    */
   public void dismissDialog() {
      try {
         super.dismiss();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * On a success code, stores the order in the shared static field and decodes data.info from
    * Base64 into payUrl using the platform default charset, then loads payUrl. If decoding throws,
    * payUrl keeps its previous value and that value is passed to loadUrl. Any other code, or a
    * request error, only shows the server message as a toast.
    */
   public void fetchPayUrl() {
      RequestLauncher.loadOrder(new CallBack<OrderBean>() {
         public void onSuccess(OrderBean orderBean) {
            if (orderBean.code == Constants.SuccessCode.SUCCESS) {
               OrderPayDialog.currentOrder = orderBean;

               try {
                  OrderPayDialog.this.payUrl = new String(Base64.decode(OrderPayDialog.getCurrentOrder().data.info));
               } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
               }

               OrderPayDialog.this.webView.loadUrl(OrderPayDialog.this.payUrl);
            } else {
               ToastUtil.showShort(orderBean.msg);
            }

         }

         public void onError(String msg) {
            ToastUtil.showShort(msg);
         }
      });
   }

   /**
    * Reads my_order_no from the shared currentOrder, so an order must already be set. Both
    * outcomes dismiss the loader and then the dialog; success first passes the result and the
    * current order to App.handleCheckOrder.
    */
   public final void checkOrder() {
      RequestLauncher.checkOrder(new CallBack<CheckOrderBean>() {
         public void onError(String msg) {
            OrderPayDialog.this.loader.dismiss();
            OrderPayDialog.this.dismiss();
         }

         public void onSuccess(CheckOrderBean checkOrderBean) {
            App.getInstance().handleCheckOrder(checkOrderBean, OrderPayDialog.getCurrentOrder());
            OrderPayDialog.this.loader.dismiss();
            OrderPayDialog.this.dismiss();
         }
      }, currentOrder.data.my_order_no);
   }

   public void setEnterAnimation(BaseViewAnimator enterAnimation) {
      this.enterAnimation = enterAnimation;
   }

   public void setExitAnimation(BaseViewAnimator exitAnimation) {
      this.exitAnimation = exitAnimation;
   }

   public OrderBean getOrder() {
      return currentOrder;
   }

   /**
    * Writes the shared static field, so the order applies to every instance, and returns this so
    * calls can be chained.
    */
   public OrderPayDialog setOrder(OrderBean order) {
      currentOrder = order;
      return this;
   }

   public final class PayWebViewClient extends WebViewClient {
      /**
       * URLs starting with either decoded prefix fall to the default handling, which lets the
       * WebView load them. Any other URL starts an external activity with a decoded action and
       * returns true, so the WebView does not load it. If starting the activity throws, a decoded
       * message is shown as a toast.
       */
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
         LogUtil.d(StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
         if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) || url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return super.shouldOverrideUrlLoading(view, url);
         } else {
            try {
               Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), Uri.parse(url));
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               App.getInstance().getActivity().startActivity(intent);
            } catch (Exception e) {
               e.printStackTrace();
               ToastUtil.showShort(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            return true;
         }
      }

      public void onPageStarted(WebView view, String url, Bitmap favicon) {
         super.onPageStarted(view, url, favicon);
      }

      /**
       * Runs after every finished page load, so loadingView is hidden after the first page
       * completes.
       */
      public void onPageFinished(WebView view, String url) {
         super.onPageFinished(view, url);
         OrderPayDialog.this.loadingView.setVisibility(View.GONE);
      }
   }

   public class JsBridge {
      /**
       * JavaScript interface methods are called off the UI thread, so the dismissal is posted to
       * the activity's UI thread.
       */
      @JavascriptInterface
      public void paySuccess(String orderNo) {
         LogUtil.openLog(this.getClass().getName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
         App.getInstance().getActivity().runOnUiThread(new Runnable() {
            public void run() {
               OrderPayDialog.this.dismiss();
            }
         });
         App.getInstance().getMainHandler().postDelayed(new Runnable() {
            public void run() {
               App.getInstance().getActivity().runOnUiThread(new Runnable() {
                  public void run() {
                  }
               });
            }
         }, 2000L);
      }

      @JavascriptInterface
      public void enClose() {
         LogUtil.openLog(this.getClass().getName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
         App.getInstance().getActivity().runOnUiThread(new Runnable() {
            public void run() {
               OrderPayDialog.this.dismiss();
            }
         });
         App.getInstance().getMainHandler().postDelayed(new Runnable() {
            public void run() {
               App.getInstance().getActivity().runOnUiThread(new Runnable() {
                  public void run() {
                  }
               });
            }
         }, 2000L);
      }
   }
}
