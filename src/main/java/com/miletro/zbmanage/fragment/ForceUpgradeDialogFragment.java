/*
 * Non-cancelable dialog that shows the progress of a forced-upgrade download. A caller pushes
 * DownloadState updates into setDownloadState, which switches texts, button visibility and a
 * progress bar. The UpgradeInfo travels in the arguments and is posted on RxBus with the event
 * code held in okTag. That happens when the download reaches DECRYPTED, and again when the OK
 * button is tapped.
 */
package com.miletro.zbmanage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miletro.common.entity.UpgradeInfo;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.api.download.bean.DownloadFlag;
import com.miletro.zbmanage.api.download.bean.DownloadState;
import com.miletro.zbmanage.utils.rxbus.RxBus;

public class ForceUpgradeDialogFragment extends BaseDialogFragment implements View.OnClickListener{

    private static final String UPGRADE_INFO = "UPGRADE_INFO";
    private String TAG = "ForceUpgradeDialog";

    protected Button mOKButton;
    protected Button mCancelButton;

    protected TextView mTitleTV;
    protected TextView mContentTV;

    private UpgradeInfo upgradeInfo;

    protected String mTitleText;
    protected String mContentText;
    private ProgressBar progressBar;
    /**
     * Event code the OK button posts: 105 until a DECRYPTED state sets 106, and 105 again after
     * FAILED.
     */
    private int okTag;

    public static ForceUpgradeDialogFragment newInstance (UpgradeInfo upgradeInfo) {
        ForceUpgradeDialogFragment fragment = new ForceUpgradeDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(UPGRADE_INFO, upgradeInfo);
        fragment.setArguments(args);
        // With cancelable off, the back button and taps outside cannot close the dialog.
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    protected void init() {
        upgradeInfo = (UpgradeInfo) getArguments().getSerializable(UPGRADE_INFO);
        okTag = 105;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.force_upgrade_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mOKButton = view.findViewById(R.id.ok_button);
        mCancelButton = view.findViewById(R.id.cancel_button);
        mTitleTV = view.findViewById(R.id.dialog_title_textview);
        mContentTV = view.findViewById(R.id.dialog_content_textview);
        progressBar = view.findViewById(R.id.progressBar1);

        mOKButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);

        mTitleTV.setText(R.string.force_upgrade_dialog_title);
        mContentTV.setText(R.string.force_upgrade_dialog_content);
        mOKButton.setText(R.string.force_upgrade_dialog_ok);
        mCancelButton.setVisibility(View.GONE);
        // Both buttons start hidden. Only DECRYPTED and FAILED show the OK button, and nothing in
        // this class makes the cancel button visible.
        mOKButton.setVisibility(View.GONE);
    }

    /**
     * Touches the views directly, so it must only be called after onViewCreated; any flag other
     * than the four handled here leaves the dialog unchanged.
     */
    public void setDownloadState(DownloadState downloadState){
        switch (downloadState.getDownloadFlag()){
            case DownloadFlag.WAITING:
                mOKButton.setVisibility(View.GONE);
                mContentTV.setText(R.string.force_upgrade_dialog_content);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                break;
            case DownloadFlag.STARTED:
                mOKButton.setVisibility(View.GONE);
                mContentTV.setText(R.string.force_upgrade_dialog_content);
                progressBar.setVisibility(View.VISIBLE);
                long downloadSize = downloadState.getDownloadSize();
                long totalSize = downloadState.getTotalSize();

                int progress = 0;
                if (totalSize!=0){
                    // Multiplying before dividing, in long, keeps precision: 2,500,000 of
                    // 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25. The zero check avoids
                    // dividing by zero when totalSize is 0.
                    progress= (int) ((100* downloadSize)/totalSize);
                }
                progressBar.setProgress(progress);

                break;
            case DownloadFlag.DECRYPTED:
                mOKButton.setText(R.string.force_upgrade_dialog_content1);
                mOKButton.setVisibility(View.VISIBLE);
                mContentTV.setText(R.string.force_upgrade_dialog_content1);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(100);
                okTag = 106;
                // Posts 106 as soon as this state arrives, without waiting for a tap; tapping OK
                // afterwards posts the same event again.
                RxBus.getInstance().post(106,upgradeInfo);
                break;
            case DownloadFlag.FAILED:
                mOKButton.setText(R.string.force_upgrade_dialog_ok);
                mOKButton.setVisibility(View.VISIBLE);
                mContentTV.setText("错误重试");
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
                // Resetting to 105 makes the next OK tap post 105 again with the same UpgradeInfo.
                okTag = 105;
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                dismiss();
                break;
            case R.id.ok_button:

                // Posts whatever code okTag holds at the moment of the tap, together with the
                // UpgradeInfo read from the arguments.
                RxBus.getInstance().post(okTag,upgradeInfo);
                break;
        }
    }

}
