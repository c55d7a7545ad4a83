/*
 * Serializable pair of public strings, shareFrom and shareTo, set by the constructor and open to
 * later change.
 */
package com.kg.bxk_android.model.bean;

import java.io.Serializable;

public class MessageEvent implements Serializable {

    public String shareFrom;
    public String shareTo;

    public MessageEvent(String shareFrom, String shareTo) {
        this.shareFrom = shareFrom;
        this.shareTo = shareTo;
    }
}
