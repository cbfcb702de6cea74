/*
 * Connects ShopVideoActivity's views through ButterKnife. bind looks up the required recorded and
 * text views in source, stores them on the target, and routes clicks on recorded to target.onClick
 * through a debouncing listener. unbind clears both fields.
 */
package com.norreza.weike.android;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ShopVideoActivity$$ViewBinder<T extends ShopVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recorded, "field 'recorded' and method 'onClick'");
    target.recorded = finder.castView(view, R.id.recorded, "field 'recorded'");
    // The debouncing listener is provided by ButterKnife, so rapid repeated taps do not each
    // launch a recording.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
  }

  @Override public void unbind(T target) {
    target.recorded = null;
    target.text = null;
  }
}
