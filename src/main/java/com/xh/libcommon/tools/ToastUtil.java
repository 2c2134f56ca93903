/*
 * Shows toasts through one Toast kept in a static field. The first call creates it on AppGlobals'
 * application, and later calls reuse that object, replacing its text and duration before show().
 * The int overloads look up the string resource first.
 */
package com.xh.libcommon.tools;

import android.widget.Toast;

import com.xh.libcommon.global.AppGlobals;

public class ToastUtil {
  public static Toast toast, toast2;

  /**
   * Once created, the same Toast is changed in place, so its text and duration are always those of
   * the latest call.
   */
  public static Toast initToast(CharSequence text, int duration) {
    if (toast == null) {
      toast = Toast.makeText(AppGlobals.getApplication(), text, duration);
    } else {
      toast.setText(text);
      toast.setDuration(duration);
    }
    return toast;
  }

  public static void showShort(CharSequence text) {
    initToast(text, Toast.LENGTH_SHORT).show();
  }

  public static void showShort(int strRes) {
    initToast(AppGlobals.getApplication().getResources().getText(strRes), Toast.LENGTH_SHORT).show();
  }

  public static void showLong(CharSequence text) {
    initToast(text, Toast.LENGTH_LONG).show();
  }

  public static void showLong(int strRes) {
    initToast(AppGlobals.getApplication().getResources().getText(strRes), Toast.LENGTH_LONG).show();
  }

  public static void show(CharSequence text, int duration) {
    initToast(text, duration).show();
  }

  public static void show(int strRes, int duration) {
    initToast(AppGlobals.getApplication().getResources().getText(strRes), duration).show();
  }
}
