// Stand-in for SolarEngine's com.reyun.solar.engine.infos.SEPurchaseEventModel: a purchase event
// with its amount, currency, order, store and product.
package com.reyun.solar.engine.infos;

/** A purchase event. */
public class SEPurchaseEventModel {

    private double payAmount;
    private String currencyType;
    private String orderId;
    private String payType;
    private String productId;
    private String productName;
    private int productNum;
    private int payStatus;

    /** Returns the amount paid, in currency units. */
    public double getPayAmount() {
        return payAmount;
    }

    /** Sets the amount paid, in currency units. */
    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    /** Returns the currency code. */
    public String getCurrencyType() {
        return currencyType;
    }

    /** Sets the currency code. */
    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    /** Returns the order id. */
    public String getOrderId() {
        return orderId;
    }

    /** Sets the order id. */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /** Returns the payment method or store. */
    public String getPayType() {
        return payType;
    }

    /** Sets the payment method or store. */
    public void setPayType(String payType) {
        this.payType = payType;
    }

    /** Returns the product id. */
    public String getProductId() {
        return productId;
    }

    /** Sets the product id. */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /** Returns the product name. */
    public String getProductName() {
        return productName;
    }

    /** Sets the product name. */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /** Returns the quantity bought. */
    public int getProductNum() {
        return productNum;
    }

    /** Sets the quantity bought. */
    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    /** Returns the payment status. */
    public int getPayStatus() {
        return payStatus;
    }

    /** Sets the payment status. */
    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    @Override
    public String toString() {
        return "SEPurchaseEventModel{payAmount=" + payAmount + ", currencyType=" + currencyType
                + ", orderId=" + orderId + ", payType=" + payType + ", productId=" + productId
                + ", productName=" + productName + ", productNum=" + productNum
                + ", payStatus=" + payStatus + "}";
    }
}
