/*
 * A deserialized VIP offer holding the packages for VipPackageAdapter, the privileges for
 * VipPrivilegeAdapter, and the user's status and expiry date as strings. Each package's selected
 * flag is client-only state that marks the user's pick.
 */
package com.welverex.sns.bean;

import java.util.List;

/**
 * The VIP packages, the user's VIP state and the privileges VIP brings.
 */
public class VIPPackageBean {
    private String wxpayReferer;
    /**
     * isVip and is_svip are separate string flags. Once passed to setVip or setSvip, either one
     * turns on the renewal label in VipPackageAdapter.
     */
    private String isVip;
    private String is_svip;
    private String vipExpireDate;
    private String note;
    private List<ListBean> list;
    private List<PrivilegeBean> vipPrivileges;

    public String getWxpayReferer() {
        return wxpayReferer;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getIs_svip() {
        return is_svip;
    }

    public String getVipExpireDate() {
        return vipExpireDate;
    }

    public String getNote() {
        return note;
    }

    public List<ListBean> getList() {
        return list;
    }

    public List<PrivilegeBean> getVipPrivileges() {
        return vipPrivileges;
    }

    public static class ListBean {
        private String id;
        private String name;
        private String money;
        /**
         * Because the field is transient, parsing skips it, so every package starts unselected.
         */
        private transient boolean selected;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMoney() {
            return money;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public static class PrivilegeBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
