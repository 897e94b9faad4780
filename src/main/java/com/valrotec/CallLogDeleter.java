/*
 * Static helpers that delete call-log rows through the ContentResolver, either all of them or
 * those whose number column exactly equals a given string.
 */
package com.valrotec;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.CallLog;

public final class CallLogDeleter {

    public static boolean deleteAllCallLogs(Context mContext) {
        ContentResolver cr = mContext.getContentResolver();
        Uri callUri = CallLog.Calls.CONTENT_URI;
        cr.delete(callUri, null, null);
        // Returns true whatever delete removed. Exceptions from the resolver are not caught here.
        return true;
    }

    public static boolean deleteCallLogsByNumber(Context mContext, String number) {

        ContentResolver cr = mContext.getContentResolver();
        Uri callUri = CallLog.Calls.CONTENT_URI;

        try {
            if ((number != null) && (number.length() > 0)) {
                // 这里仅关注号码字段
                int cnt = cr.delete(callUri, "number=?",
                        new String[]{number});
                // true only if at least one row matched. A null or empty number, or any exception,
                // gives false.
                return (cnt > 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
