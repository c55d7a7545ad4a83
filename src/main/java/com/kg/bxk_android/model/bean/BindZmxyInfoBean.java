package com.kg.bxk_android.model.bean;

import java.io.Serializable;

/**
 * getCertAndWithdraw's reply: certification state, the certified name and id card, the Alipay
 * account and the balance in yuan.
 */
public class BindZmxyInfoBean implements Serializable {

    private boolean certPass;
    private String name;
    private String idCard;
    private String alipayAccount;
    private float balance;

    public boolean isCertPass() {
        return certPass;
    }

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public float getBalance() {
        return balance;
    }
}
