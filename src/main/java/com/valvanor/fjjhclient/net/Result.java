/*
 * Generic reply envelope, with the payload typed by T. The no-argument constructor leaves every
 * field at its Java default. The four-argument constructor leaves count, url and isShowStat at
 * their defaults.
 */
package com.valvanor.fjjhclient.net;

import java.io.Serializable;

/**
 * 接口返回：{success, status, message, data, count}；url 与 isShowStat 由客户端填写
 */
public class Result<T> implements Serializable {
    public boolean success;
    public String message;
    public String status;
    public T data;
    public int count;
    public String url;
    public boolean isShowStat;

    public Result() {
    }

    public Result(boolean success, String message, String status, T data) {
        this.success = success;
        this.message = message;
        this.status = status;
        this.data = data;
    }
}
