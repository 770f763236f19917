/*
 * Gson fills the nested order info from the order-create response, and callers read the new
 * order's id through getOrder_info().getId().
 */
package com.solladex.base.entity;

/**
 * A created order.
 */
public class OrderDetail {
    private OrderInfo order_info;

    public OrderInfo getOrder_info() {
        return order_info;
    }

    public static class OrderInfo {
        private String id;

        public String getId() {
            return id;
        }
    }
}
