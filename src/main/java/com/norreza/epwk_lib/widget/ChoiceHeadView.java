/*
 * A header bar of four tab-like rows, each holding a CheckBox label and an arrow image, inflated
 * from shaixuan_head. Tapping a row flips its box, then changeImage clears all four rows and
 * re-selects only the tapped one if it turned on, so a tap leaves at most one row showing the up
 * arrow. Each tap is then passed to both optional listeners, the three-method one first and the
 * four-method one second. The public setters set labels, hide rows and preselect rows by changing
 * the boxes and images directly, without calling either listener.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norreza.epwk_lib.R;

public class ChoiceHeadView extends RelativeLayout implements View.OnClickListener{

    /**
     * Root of the inflated layout and the only child added here; setBackgroundResource paints this
     * view instead of the container.
     */
    private View headView;
    private LinearLayout llBtn1,llBtn2,llBtn3,llBtn4;
    private CheckBox checkBox1,checkBox2,checkBox3,checkBox4;
    private ImageView imageView1,imageView2,imageView3,imageView4;
    /**
     * Both listeners may be null; onClick checks each one before calling it.
     */
    private OnChoiceChangeListener listener;
    private OnChoiceChangeListenerUpdate listenerUpdate;
    public ChoiceHeadView(Context context) {
        this(context,null);
    }

    public ChoiceHeadView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ChoiceHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * First resets every row to unchecked with the down arrow, then only when isChoice is true
     * checks the given box and shows the up arrow on the given image; a tap that turns a row off
     * therefore leaves every row off.
     */
    private void changeImage(ImageView imageView,CheckBox checkBox,boolean isChoice){
        imageView1.setImageResource(R.mipmap.gj_down);
        imageView2.setImageResource(R.mipmap.gj_down);
        imageView3.setImageResource(R.mipmap.gj_down);
        imageView4.setImageResource(R.mipmap.gj_down);
        checkBox1.setChecked(false);
        checkBox2.setChecked(false);
        checkBox3.setChecked(false);
        checkBox4.setChecked(false);
        if(isChoice){
            checkBox.setChecked(isChoice);
            imageView.setImageResource(R.mipmap.gj_up);
        }
    }
    private void init(Context context){

        // Passing this as parent with attachToRoot false gives the root layout params from this
        // RelativeLayout; addView at the end of init attaches it.
        headView = LayoutInflater.from(context).inflate(R.layout.shaixuan_head, this, false);
        llBtn1 = (LinearLayout) headView.findViewById(R.id.head_layout1);
        checkBox1 = (CheckBox) headView.findViewById(R.id.check1);
        imageView1 = (ImageView) headView.findViewById(R.id.head_img1);
        llBtn2 = (LinearLayout) headView.findViewById(R.id.head_layout2);
        checkBox2 = (CheckBox) headView.findViewById(R.id.check2);
        imageView2 = (ImageView) headView.findViewById(R.id.head_img2);
        llBtn3 = (LinearLayout) headView.findViewById(R.id.head_layout3);
        checkBox3 = (CheckBox) headView.findViewById(R.id.check3);
        imageView3 = (ImageView) headView.findViewById(R.id.head_img3);
        llBtn4 = (LinearLayout) headView.findViewById(R.id.head_layout4);
        checkBox4 = (CheckBox) headView.findViewById(R.id.check4);
        imageView4 = (ImageView) headView.findViewById(R.id.head_img4);
        llBtn1.setOnClickListener(this);
        llBtn2.setOnClickListener(this);
        llBtn3.setOnClickListener(this);
        llBtn4.setOnClickListener(this);
        addView(headView);
    }

    @Override
    public void onClick(View v) {
        // Each branch flips its own box before changeImage, so changeImage and the listeners
        // receive the new state, e.g. a tap on an unchecked row one passes true.
        if (v.getId() == R.id.head_layout1){
            checkBox1.setChecked(!checkBox1.isChecked());
            changeImage(imageView1,checkBox1,checkBox1.isChecked());
            if(listener != null){
                listener.changeOne(checkBox1.isChecked());
            }
            if(listenerUpdate != null){
                listenerUpdate.changeFirst(checkBox1.isChecked());
            }
        }else if (v.getId() == R.id.head_layout2){
            checkBox2.setChecked(!checkBox2.isChecked());
            changeImage(imageView2,checkBox2,checkBox2.isChecked());
            if(listener != null){
                listener.chanegTwo(checkBox2.isChecked());
            }
            if(listenerUpdate != null){
                listenerUpdate.chanegSecond(checkBox2.isChecked());
            }
        }else if (v.getId() == R.id.head_layout3){
            checkBox3.setChecked(!checkBox3.isChecked());
            changeImage(imageView3,checkBox3,checkBox3.isChecked());
            if(listener != null){
                listener.chanegThree(checkBox3.isChecked());
            }
            if(listenerUpdate != null){
                listenerUpdate.chanegThird(checkBox3.isChecked());
            }
        }else if (v.getId() == R.id.head_layout4){
            checkBox4.setChecked(!checkBox4.isChecked());
            changeImage(imageView4,checkBox4,checkBox4.isChecked());
            if(listener != null){
                listener.chanegThree(checkBox4.isChecked());
            }
            if(listenerUpdate != null){
                listenerUpdate.chanegForth(checkBox4.isChecked());
            }
        }
    }

    /**
     * Only the inflated header gets the resource; the container's own background is not changed by
     * this method.
     */
    @Override
    public void setBackgroundResource(int resid) {
        headView.setBackgroundResource(resid);
    }

    /**
     * num 1 hides rows two and three, and num 2 hides row three; row one and row four are
     * untouched, other values change nothing, and no call here shows a hidden row again.
     */
    public void setChoiceButtonNumber(int num){
        if(num == 1){
            llBtn2.setVisibility(GONE);
            llBtn3.setVisibility(GONE);
        }else if(num == 2){
            llBtn3.setVisibility(GONE);
        }
    }

    /**
     * Same reset as the first step of changeImage, but with no listener calls.
     */
    public void setDefault(){
        checkBox1.setChecked(false);
        checkBox2.setChecked(false);
        checkBox3.setChecked(false);
        checkBox4.setChecked(false);
        imageView1.setImageResource(R.mipmap.gj_down);
        imageView2.setImageResource(R.mipmap.gj_down);
        imageView3.setImageResource(R.mipmap.gj_down);
        imageView4.setImageResource(R.mipmap.gj_down);
    }

    /**
     * Changes only the box; the arrow image keeps its current drawable.
     */
    public void setOneCheck(boolean check){
        checkBox1.setChecked(check);
    }

    public void setOneImageVisible(int visible){
        imageView1.setVisibility(visible);
    }

    /**
     * Applies to the row container only; a disabled row no longer delivers clicks to onClick.
     */
    public void setOneCheckEnable(boolean isEnable){
        llBtn1.setEnabled(isEnable);
    }

    /**
     * Selects row i with the up arrow but does not clear other rows, unlike a tap, so call
     * setDefault first to keep one selection; values outside 1 to 4 do nothing.
     */
    public void setWhatCheck(int  i){
        switch (i){
            case 1:
                checkBox1.setChecked(true);
                imageView1.setImageResource(R.mipmap.gj_up);
                break;
            case 2:
                checkBox2.setChecked(true);
                imageView2.setImageResource(R.mipmap.gj_up);
                break;
            case 3:
                checkBox3.setChecked(true);
                imageView3.setImageResource(R.mipmap.gj_up);
                break;
            case 4:
                checkBox4.setChecked(true);
                imageView4.setImageResource(R.mipmap.gj_up);
                break;
        }
    }

    public void setOneText(String text){
        checkBox1.setText(text);
    }
    public void setTwoText(String text){
        checkBox2.setText(text);
    }
    public void setThreeText(String text){
        checkBox3.setText(text);
    }
    /**
     * Besides the label, this makes row four, its box and its arrow visible, so setting this text
     * is what shows the fourth row.
     */
    public void setFourText(String text){
        checkBox4.setText(text);
        llBtn4.setVisibility(VISIBLE);
        checkBox4.setVisibility(VISIBLE);
        imageView4.setVisibility(VISIBLE);
    }
    /**
     * Older callback set; rows one to three each call their matching method with the new checked
     * state.
     */
    public interface OnChoiceChangeListener{
        abstract void changeOne(boolean check);
        abstract void chanegTwo(boolean check);
        abstract void chanegThree(boolean check);
    }

    /**
     * One callback per row, each given that row's new checked state after the tap.
     */
    public interface OnChoiceChangeListenerUpdate{
        abstract void changeFirst(boolean check);
        abstract void chanegSecond(boolean check);
        abstract void chanegThird(boolean check);
        abstract void chanegForth(boolean check);
    }
    /**
     * Replaces any earlier listener; passing null stops these callbacks.
     */
    public void setOnChoiceChangeListener(OnChoiceChangeListener listener){
        this.listener = listener;
    }

    /**
     * Replaces any earlier update listener; passing null stops these callbacks.
     */
    public void setOnChoiceChangeUpdateListener(OnChoiceChangeListenerUpdate listenerUpdate){
        this.listenerUpdate = listenerUpdate;
    }
}
