/*
 * Field-less serializable type returned as data by ApiService's bindInviteCode call.
 */
package com.kg.bxk_android.model.bean;

import java.io.Serializable;

public class VerifyCodeBean implements Serializable {
}
