// Stand-in for TUIKit 4.x com.tencent.qcloud.tim.uikit.config.CustomFaceConfig (not served): custom emoji settings;
// the app uses the defaults, so it holds nothing.
package com.tencent.qcloud.tim.uikit.config;

public class CustomFaceConfig {
}
