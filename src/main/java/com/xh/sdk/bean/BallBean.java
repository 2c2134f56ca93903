/*
 * Reply whose data holds a single string field, full_img, alongside BaseBean's common fields.
 */
package com.xh.sdk.bean;

public class BallBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String full_img;
    }
}
