// Stand-in for the one-key login SDK's error.
package com.out.proxy.yjyz.exception;

public class YJYZException extends Exception {
    private final int code;

    public YJYZException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
