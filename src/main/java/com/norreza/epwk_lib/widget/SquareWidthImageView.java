/*
 * An ImageView that sets its height equal to the width it is offered, keeping the view square.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class SquareWidthImageView
  extends ImageView
{
  /**
   * An UNSPECIFIED width gives 0 here. Otherwise the spec's size is passed back as an EXACTLY spec
   * (1073741824) for both sides, so a width of 200 px gives a 200 by 200 view.
   */
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    // Use the measured width for both sides to keep the view square
    widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), 1073741824);
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }
  
  public SquareWidthImageView(Context context)
  {
    super(context);
  }
  
  public SquareWidthImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public SquareWidthImageView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }
}
