/*
 * A Runnable that, when run, clears a ShopCaseFragment's loading flag so its loadPage accepts a
 * new request.
 */
package com.norreza.weike.android.fragment;

class LoadResetRunnable implements Runnable {
    final ShopCaseFragment owner;

    LoadResetRunnable(ShopCaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loading = false;
    }
}
