package com.norreza.weike.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 人才分享链接
 */
public class ShreDataWitkey implements Serializable {
    private String href;

    public String getHref() {
        return href;
    }
}
