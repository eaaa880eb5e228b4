/*
 * Builds a title-less dialog from R.layout.dialog_net_exception and wires its two buttons in the
 * constructor. The context kept in a field is later used to open the wireless settings screen.
 */
package com.miletro.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.miletro.widget.R;

/**
 * Tells the user the network is unavailable. Cancel closes it; the other button closes it and
 * opens the system network settings.
 */
public class NetExceptionDialog extends Dialog {

    /**
     * Kept so the confirm button can start the settings activity and choose whether it needs a new
     * task.
     */
    private final Context context;

    public NetExceptionDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_net_exception, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);

        // findViewById works here only because setContentView ran first; both ids must exist in
        // the layout.
        Button btnCancel = findViewById(R.id.btnCancel);
        Button btnSure = findViewById(R.id.btnSure);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                // Starting an activity from a non-Activity context, such as the application
                // context, needs FLAG_ACTIVITY_NEW_TASK.
                if (!(NetExceptionDialog.this.context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                NetExceptionDialog.this.context.startActivity(intent);
            }
        });
    }
}
