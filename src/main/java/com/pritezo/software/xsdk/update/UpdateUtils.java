/*
 * Logs Bmob call outcomes: a debug line on success, and an error line with the prompt, the Bmob
 * error code and the exception text on failure.
 */
package com.pritezo.software.xsdk.update;

import cn.bmob.v3.exception.BmobException;

import com.pritezo.software.xsdk.logger.Logger;

public class UpdateUtils {
    public static void onSuccess(String prompt) {
        Logger.d(prompt + ":onSuccess");
    }

    public static void onError(String prompt, BmobException e) {
        Logger.e(prompt + ":" + e.getErrorCode() + "," + e.toString());
    }
}
