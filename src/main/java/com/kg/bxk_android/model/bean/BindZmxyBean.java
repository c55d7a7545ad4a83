package com.kg.bxk_android.model.bean;

import java.io.Serializable;

/**
 * bindZmxy's reply: the url of the certification page.
 */
public class BindZmxyBean implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
