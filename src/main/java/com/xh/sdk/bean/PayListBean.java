/*
 * Reply whose data is a list of entries, each an int id and a name. The list is null when absent.
 */
package com.xh.sdk.bean;

import java.util.List;

public class PayListBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public String name;
    }
}
