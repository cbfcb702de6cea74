/*
 * An ImageView that center-crops its image into a square whose side is the height it is offered.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class SquareHeightImageView
  extends ImageView
{
  /**
   * Every constructor reaches this, since the one-argument form chains to the two-argument one.
   */
  private void init()
  {
    setScaleType(ImageView.ScaleType.CENTER_CROP);
  }
  
  /**
   * getDefaultSize(0, spec) gives 0 for an UNSPECIFIED height and otherwise the spec's size.
   * 1073741824 is MeasureSpec.EXACTLY, so an offered height of 120 px gives a 120 by 120 view.
   */
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    // Use the measured height for both sides to keep the view square
    widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), 1073741824);
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }
  
  public SquareHeightImageView(Context context)
  {
    this(context, null);
  }
  
  public SquareHeightImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }
  
  public SquareHeightImageView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    init();
  }
}
