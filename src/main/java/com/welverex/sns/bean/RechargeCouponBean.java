/*
 * A read-only coupon holding an id and a display note, both strings.
 */
package com.welverex.sns.bean;

public class RechargeCouponBean {
    private String coupon_id;
    private String note;

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getNote() {
        return note;
    }
}
