/*
 * Field-less serializable type returned as data by ApiService's getFundWithdraw call.
 */
package com.kg.bxk_android.model.bean;

import java.io.Serializable;

public class Withdraw2ZfbBean implements Serializable {
}
