/*
 * Setter-only holder filled field by field. With no getters, any code that turns it into JSON has
 * to read the private fields directly.
 */
package com.privevia.hljairrecharge.data.bean;

/**
 * 所选商品，转成JSON传给确认订单页
 */
public class ProductInfo {
    private String productId;
    private String name;
    private String image;
    private int postage;
    private int price;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPostage(int postage) {
        this.postage = postage;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
