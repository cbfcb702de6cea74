/*
 * Generic envelope that pairs an int status and a message with a typed payload.
 */
package com.norreza.epwk_lib.model;

import java.io.Serializable;

/**
 * 服务器返回信息转为对象
 */
public class EpwkResponse<T> implements Serializable {
    public int status;
    public String msg;
    public T data;
}
