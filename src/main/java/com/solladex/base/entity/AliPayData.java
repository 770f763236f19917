package com.solladex.base.entity;

/**
 * Alipay parameters for an order: the signed order string handed to PayTask.payV2.
 */
public class AliPayData {
    private String config;

    public String getConfig() {
        return config;
    }
}
