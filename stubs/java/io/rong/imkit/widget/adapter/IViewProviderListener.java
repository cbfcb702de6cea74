// Stand-in for RongCloud IM's IViewProviderListener: lets a row report clicks to its list.
package io.rong.imkit.widget.adapter;

public interface IViewProviderListener<T> {
    void onViewClick(int clickType, T data);
}
