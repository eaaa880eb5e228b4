/*
 * The welcome screen's start-up and upgrade steps: check the version, force or suggest an upgrade,
 * install the package, or go on to the next page.
 */
package com.miletro.zbmanage.presenter;

import com.miletro.common.entity.UpgradeInfo;

public interface WelcomePresenter {
    /**
     * 强制更新
     */
    void forceUpgrade(UpgradeInfo upgradeInfo);

    /**
     * 建议更新
     */
    void suggestUpgrade(UpgradeInfo upgradeInfo);

    /**
     * 跳转下一页面
     */
    void goNextPage();

    /**
     * 安装
     */
    void install(UpgradeInfo upgradeInfo);

    /**
     * 版本对比
     */
    void checkVersion();

}
