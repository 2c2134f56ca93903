/*
 * Builds an intent that carries the given URI, with its action taken from a decoded string, and
 * starts it from the application context. The new-task flag is added because that context is not
 * an activity.
 */
package com.xh.libcommon.pack;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.xh.libcommon.global.AppGlobals;

public class NavUtil {
   public static Context getContext() {
      return AppGlobals.getApplication();
   }

   public static void openUri(String uri) {
      Uri channelUrl = Uri.parse(uri);
      Intent intent = new Intent();
      intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
      intent.setData(channelUrl);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      getContext().startActivity(intent);
   }
}
