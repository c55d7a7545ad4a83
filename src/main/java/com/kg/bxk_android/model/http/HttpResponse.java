package com.kg.bxk_android.model.http;

import java.io.Serializable;

/**
 * The server's reply to every call: a code, a message and the call's data.
 */
public class HttpResponse<T> implements Serializable {

    /**
     * The code of a call that worked.
     */
    public static final int SUCCESS = 200;

    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
