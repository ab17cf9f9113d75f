package com.lanlevan.himusic.bean.support.resp;

/**
 * The backend's common reply: data carries the payload, message the reason when data is null.
 */
public class BaseResponse<T> {

    private int code;
    private String message;
    private T data;

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
