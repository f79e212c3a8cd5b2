/*
 * Mutable holder for payment request values: product name, user ID, server ID, token, pay type and
 * signature, each filled through its setter. Nothing is validated, so unset fields stay null. The
 * SDK name is not stored; every call returns the same constant string.
 */
package com.prinodor.sdk.payment;

/**
 * 支付参数
 *
 */
public class PayParams {
	/**
	 * 商品名称
	 */
	private String productName;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 区服
     */
    private String serverId;

	private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public Integer getPayType() {
        return payType;
    }

    /**
     * Declared after its accessors but initialised at construction, so getPayType returns 1 until
     * setPayType replaces it, possibly with null.
     */
    private Integer payType = 1;
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

	private  String sign;
	
	public void setSign(String sign) {
		this.sign = sign;
	}



	/**
	 * sdk名称
	 */
	public String getSdkName() {
		return "RC-SDK";
	}
	
}
