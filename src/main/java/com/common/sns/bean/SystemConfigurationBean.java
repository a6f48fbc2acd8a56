/*
 * Read-only carrier of the configuration answer: profession and hobby lists, a reply time limit
 * kept as a string, and an upgrade part that declares no fields of its own.
 */
package com.common.sns.bean;

import java.util.List;

/** The data of api/User.Info/getConfig. */
public class SystemConfigurationBean {
    private List<String> professions;
    private List<String> hobbys;
    private String reply_time_limit;
    private UpgradeBean upgrade;

    public List<String> getProfessions() {
        return professions;
    }

    public List<String> getHobbys() {
        return hobbys;
    }

    public String getReply_time_limit() {
        return reply_time_limit;
    }

    public UpgradeBean getUpgrade() {
        return upgrade;
    }

    public static class UpgradeBean {
    }
}
