/*
 * Shows a short toast; it must be called on a thread with a Looper, normally the main thread.
 */
package com.ld.sdk.common.util;

import android.content.Context;
import android.widget.Toast;

public class LdToastUitl {

    public static void ToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
