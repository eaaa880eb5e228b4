/*
 * Welcome screen operations that the presenter drives: dialogs, toasts, navigation, progress and
 * saving key-value data. WelcomePresenterImp uses showDialog, showToast, startActivity, finish,
 * getActivity, showErrorDialog and saveData.
 */
package com.miletro.zbmanage.presenter;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.StringRes;

import com.miletro.zbmanage.fragment.BaseDialogFragment;

public interface IWelcomeView {
    void showErrorDialog(boolean finish,Throwable throwable);

    void dismissDialog(BaseDialogFragment dialog);

    void showDialog(BaseDialogFragment dialog);

    void startActivity(Intent intent);

    void showToast(@StringRes int res);

    void showToast(String msg);

    void finish();

    void setIProgress(int progress);

    Activity getActivity();

    void showProgress(boolean show);

    void saveData(String key, Object value);
}
