package com.kg.bxk_android.model.bean;

import java.io.Serializable;

/**
 * home/ad's reply: whether an update is offered, its message and the package's download url.
 */
public class UpdateBean implements Serializable {

    private boolean update;
    private String message;
    private String url;

    public boolean isUpdate() {
        return update;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
