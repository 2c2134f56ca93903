/*
 * Order fields the game fills in and passes to pay together with a RoleInfo. price is a string
 * such as "6.00". extraParams starts as an empty string, while the other fields start as null.
 */
package com.xh.libcommon.model;

/**
 * 游戏下单信息
 */
public class OrderInfo {

    /** 游戏方订单号 */
    public String cpOrderId;
    /** 商品名 */
    public String goodsName;
    /** 金额 */
    public String price;
    /** 商品 id */
    public String product_id;
    /** 透传参数 */
    public String extraParams = "";

    public String getProduct_id() {
        return product_id;
    }

    @Override
    public String toString() {
        return "OrderInfo{cpOrderId=" + cpOrderId + ", goodsName=" + goodsName + ", price=" + price
                + ", product_id=" + product_id + ", extraParams=" + extraParams + "}";
    }
}
