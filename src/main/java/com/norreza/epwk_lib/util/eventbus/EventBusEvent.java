/*
 * A mutable holder pairing an int event code with optional data of type T; after the one-argument
 * constructor the data stays null, so subscribers should check the code before reading it.
 */
package com.norreza.epwk_lib.util.eventbus;

/**
 * An event posted through {@link EventBusUtils}: a code (see {@link EventBusConfig}) and optional data.
 */
public class EventBusEvent<T> {
    private int code;
    private T data;

    public EventBusEvent(int code) {
        this.code = code;
    }

    public EventBusEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
