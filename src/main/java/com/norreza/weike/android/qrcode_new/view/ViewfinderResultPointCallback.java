/*
 * Implements the ZXing result-point callback with a constructor and a callback that both ignore
 * their arguments, so reported points are dropped.
 */
package com.norreza.weike.android.qrcode_new.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultPointCallback implements ResultPointCallback {

    public ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
    }
}
