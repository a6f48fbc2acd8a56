/*
 * The middle level of a paged reply, holding only the row list that BaseListBean.getData()
 * exposes.
 */
package com.welverex.sns.bean;

import java.util.List;

public class ListBean<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
