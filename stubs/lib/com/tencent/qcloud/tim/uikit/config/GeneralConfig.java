// Stand-in for TUIKit 4.x com.tencent.qcloud.tim.uikit.config.GeneralConfig (not served): general settings; the app
// uses the defaults, so it holds nothing.
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {
}
