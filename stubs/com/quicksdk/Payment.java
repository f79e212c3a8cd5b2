/*
 * Stand-in for QuickSDK's Payment object (the payment service is not available here). pay keeps
 * the order and the role it was handed and answers unpaid: nothing is charged, and no payment
 * success is ever reported.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {

    private static final Payment instance = new Payment();

    private OrderInfo order;
    private GameRoleInfo roleInfo;

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo roleInfo) {
        this.order = order;
        this.roleInfo = roleInfo;
    }

    public OrderInfo getOrder() {
        return order;
    }

    public GameRoleInfo getRoleInfo() {
        return roleInfo;
    }
}
