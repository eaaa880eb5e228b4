// Stand-in for TUIKit 4.x com.tencent.qcloud.tim.uikit.base.BaseFragment (not served): the platform Fragment TUIKit
// screens extend.
package com.tencent.qcloud.tim.uikit.base;

import android.app.Fragment;

public class BaseFragment extends Fragment {
}
