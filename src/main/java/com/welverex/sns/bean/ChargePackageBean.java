/*
 * A deserialized recharge offer. The balance and the packages come from the server, while each
 * package's checked flag lives only on the client and marks the user's pick.
 */
package com.welverex.sns.bean;

import java.util.List;

/**
 * The coin packages on sale and the user's coin balance.
 */
public class ChargePackageBean {
    private String coin;
    private String wxpayReferer;
    private List<ListBean> list;

    public String getCoin() {
        return coin;
    }

    public String getWxpayReferer() {
        return wxpayReferer;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String money;
        private String coin;
        private String note;
        /**
         * Because the field is transient, serializers such as Gson neither read nor write it. The
         * flag therefore starts false on every freshly parsed package.
         */
        private transient boolean checked;

        public String getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public String getCoin() {
            return coin;
        }

        public String getNote() {
            return note;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
