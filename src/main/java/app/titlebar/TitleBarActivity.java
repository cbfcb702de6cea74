/*
 * Builds a screen with a title bar inside a proxy activity: onCreate inflates a shared container,
 * adds the subclass layout to fill it, sets it as content, then sets up the title bar and content.
 * Subclasses supply the layout id, the title bar settings and the content setup. A click on the
 * left button finishes the screen unless interceptBack returns true, the right button goes to
 * onRightClick, and any other view that uses this listener goes to handleClick.
 */
package app.titlebar;

import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.out.proxy.yjyz.ProxyActivity;

import sdk.common.util.res.ResHelper;

public abstract class TitleBarActivity extends ProxyActivity implements View.OnClickListener {

  protected ViewGroup contentContainer;
  protected ImageView leftButton;
  protected TextView titleText;
  protected ImageView rightButton;

  private void initTitleBar() {
    // Defaults are left button shown, right button hidden and no title, until configureTitleBar
    // changes them.
    TitleBarConfig con = new TitleBarConfig();
    configureTitleBar(con);

    RelativeLayout titleBarContainer =
        (RelativeLayout) findViewByResName("yjyz_title_bar_container");

    leftButton = (ImageView) findViewByResName("yjyz_title_bar_left");
    leftButton.setOnClickListener(this);
    rightButton = (ImageView) findViewByResName("yjyz_title_bar_right");
    rightButton.setOnClickListener(this);
    titleText = (TextView) findViewByResName("yjyz_title_bar_center");

    if (con.leftVisible) {
      leftButton.setVisibility(View.VISIBLE);
    } else {
      leftButton.setVisibility(View.GONE);
    }
    if (con.rightVisible) {
      rightButton.setVisibility(View.INVISIBLE == 4 ? View.VISIBLE : View.VISIBLE);
    } else {
      // INVISIBLE keeps the right button's space in the layout, while a hidden left button is GONE
      // and takes no space.
      rightButton.setVisibility(View.INVISIBLE);
    }

    // The title is given as a string resource name.
    if (!TextUtils.isEmpty(con.title)) {
      int resid = ResHelper.getStringRes(getContext(), con.title);
      // Only a positive resource id is applied, so a name that is not found leaves the title text
      // unchanged.
      if (resid > 0) {
        titleText.setText(resid);
      }
    }
  }

  @Override
  public void onClick(View v) {
    int vid = v.getId();
    if (vid == leftButton.getId()) {
      if (!interceptBack()) {
        finish();
      }
    } else if (vid == rightButton.getId()) {
      onRightClick();
    } else {
      handleClick(v);
    }
  }

  @Override
  public void onCreate() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    contentContainer =
        (ViewGroup)
            inflater.inflate(ResHelper.getLayoutRes(getContext(), "yjyz_container"), null);
    int layid = getLayoutId();
    // A layout id of zero or less adds no content view, leaving only the container.
    if (layid > 0) {
      ViewGroup.LayoutParams lp =
          new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      ViewGroup contentView = (ViewGroup) inflater.inflate(layid, null);
      contentContainer.addView(contentView, lp);
    }
    activity.setContentView(contentContainer);
    int sdkint = Build.VERSION.SDK_INT;
    initTitleBar();
    // Runs last, so the title bar fields are already assigned when subclasses set up content.
    setupContent();
  }

  protected abstract void configureTitleBar(TitleBarConfig con);

  protected abstract int getLayoutId();

  protected abstract void setupContent();

  public class TitleBarConfig {
    protected TitleBarConfig() {
    }

    public boolean leftVisible = true;
    public boolean rightVisible = false;
    public String title;
  }

  protected void handleClick(View button) {
  }

  protected void onRightClick() {
  }

  /**
   * Returning true stops the left button from finishing the screen.
   */
  protected boolean interceptBack() {
    return false;
  }
}
