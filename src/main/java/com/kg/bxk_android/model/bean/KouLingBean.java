package com.kg.bxk_android.model.bean;

import java.io.Serializable;

/**
 * item code's reply: the item's share text converted for this user.
 */
public class KouLingBean implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }
}
