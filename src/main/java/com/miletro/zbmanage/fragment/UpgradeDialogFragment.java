/*
 * Dialog that offers an app upgrade in either a forced or a suggested form and reports the user's
 * choice on RxBus. newInstance stores the UpgradeInfo and the force flag in the fragment
 * arguments, init reads them back, and onViewCreated uses both to choose the content and button
 * texts. init must therefore run before onViewCreated, or upgradeInfo is still null when the text
 * is formatted. Either button posts an event and then dismisses the dialog.
 */
package com.miletro.zbmanage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.miletro.common.entity.UpgradeInfo;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.utils.rxbus.RxBus;

public class UpgradeDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private final static String UPGRADE_INFO = "UPGRADE_INFO";
    private final static String IS_FORCE = "IS_FORCE";
    private String TAG = "UpgradeDialog";
    private UpgradeInfo upgradeInfo;
    private boolean isForce;
    protected String mTitleText;
    protected TextView mTitleTV;
    protected String mContentText;
    protected TextView mContentTV;
    protected Button mOKButton;
    protected Button mCancelButton;

    public static UpgradeDialogFragment newInstance(UpgradeInfo upgradeInfo, boolean isForce) {
        UpgradeDialogFragment upgradeDialogFragment = new UpgradeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(UPGRADE_INFO, upgradeInfo);
        bundle.putBoolean(IS_FORCE, isForce);
        // Keeping the values in arguments, not in fields, lets them survive the fragment being
        // recreated.
        upgradeDialogFragment.setArguments(bundle);
        return upgradeDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.upgrade_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mOKButton = view.findViewById(R.id.ok_button);
        mCancelButton = view.findViewById(R.id.cancel_button);
        mTitleTV = view.findViewById(R.id.dialog_title_textview);
        mContentTV = view.findViewById(R.id.dialog_content_textview);
        mOKButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        mTitleTV.setText(R.string.upgrade_dialog_title);
        // The content string is formatted with the version name and the update notes, using the
        // forced or suggested template.
        mContentTV.setText(getString(isForce ? R.string.upgrade_dialog_content_force : R.string.upgrade_dialog_content_suggest,
                upgradeInfo.getVersionName(), upgradeInfo.getUpdateInfo()));
        mOKButton.setText(isForce ? R.string.upgrade_dialog_ok_force : R.string.upgrade_dialog_ok_suggest);
    }

    @Override
    protected void init() {
        Bundle bundle = getArguments();
        // Assumes arguments were set through newInstance; a fragment built another way has no
        // bundle here.
        upgradeInfo = (UpgradeInfo)bundle.getSerializable(UPGRADE_INFO);
        isForce = bundle.getBoolean(IS_FORCE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_button:
                try {
                    // OK posts code 103 when forced and 104 otherwise, with the upgrade info as
                    // payload; a failing post is only logged, and the dialog still closes.
                    RxBus.getInstance().post(isForce ? 103 : 104, upgradeInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
                break;
            case R.id.cancel_button:
                // Cancel posts code 101 when forced and 102 otherwise, with the payload 1.
                RxBus.getInstance().post(isForce ? 101 : 102,1);
                dismiss();
                break;
        }
    }
}
