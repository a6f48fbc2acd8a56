/*
 * Process-wide holder for the configuration bean and its upgrade part. Only setters exist here,
 * and the values live in memory only, so they are gone when the process ends.
 */
package com.common.sns.utils;

import com.common.sns.bean.SystemConfigurationBean;

/** Holds the system configuration and upgrade information the server sent at login. */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    /**
     * Null until setSystemConfig is called.
     */
    private SystemConfigurationBean systemConfig;
    private SystemConfigurationBean.UpgradeBean upgradeInfo;

    public static AppConfig getInstance() {
        return instance;
    }

    public void setSystemConfig(SystemConfigurationBean systemConfig) {
        this.systemConfig = systemConfig;
    }

    public void setUpgradeInfo(SystemConfigurationBean.UpgradeBean upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }
}
