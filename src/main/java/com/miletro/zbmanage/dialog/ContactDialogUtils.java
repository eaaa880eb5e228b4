/*
 * Shows a hint dialog with a message and, when a phone number is known, a call button that hands
 * the number to the system dialer; showMyContactDialog fills both from string resources.
 */
package com.miletro.zbmanage.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.miletro.zbmanage.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Dialogs that tell the user whom to call, with a button that opens the dialer.
 */
public class ContactDialogUtils {

    /**
     * Shows message; when phone is given, "拨打" opens the dialer with it.
     */
    public static void showContactDialog(final Context context, String message, final String phone) {
        // With a phone, the number goes on its own line under the message and a null message
        // becomes empty so the text does not start with "null"; without a phone the message is
        // shown as is.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(StringUtils.isNotEmpty(phone)
                        ? (message == null ? "" : message) + "\n" + phone
                        : message)
                .setNegativeButton("取消", null);
        // The call button is added only for a non-empty number, so dial never receives null or "".
        if (StringUtils.isNotEmpty(phone)) {
            builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dial(context, phone);
                }
            });
        }
        builder.show();
    }

    /**
     * The app's own service line.
     */
    public static void showMyContactDialog(Context context) {
        showContactDialog(context, context.getString(R.string.contact_service_message),
                context.getString(R.string.contact_service_phone));
    }

    private static void dial(Context context, String phone) {
        // trim strips surrounding spaces before the number goes into the tel: URI; ACTION_DIAL
        // opens the dialer with the number filled in and places no call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        // Needed when context is not an Activity, since starting an activity from another context
        // without a new task fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
