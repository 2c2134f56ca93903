/*
 * A callback that reports a result string together with a flag saying whether the operation
 * succeeded.
 */
package com.xh.libcommon.pack;

public interface ResultListener {
    void onResult(String result, boolean success);
}
