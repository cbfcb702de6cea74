/*
 * Lays out clickable text labels in rows of three and highlights one selected label. setData
 * stores the ids, type, gid, width and flags, then rebuilds the rows; each label carries its id
 * from id_2 as its main tag and its text as a second tag. A tap colors that label, resets the
 * previously selected one found by its id, and passes the tag, text, type and gid to OnTextClick.
 * setClick selects a label the same way without notifying. olds and news hold the previous and
 * current ids as integers.
 */
package com.norreza.epwk_lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;

public class TaskTypeTitleView extends LinearLayout implements View.OnClickListener {


    public interface OnTextClick {
        void onTextClick(View view, String tag, String texts, String type, String gid);
    }

    /**
     * Must hold at least as many entries as the texts given to setData, since label i reads
     * id_2[i].
     */
    private String[] id_2;
    private int olds = -1;
    private int news = -1;
    private int width;
    private String gid;
    private Context context;
    private String type;

    private OnTextClick linstener;
    private LinearLayout lnLayout = null;

    private boolean isopen;
    private int show;


    private void init(Context context) {
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Creates the view from code; init sets the context and vertical orientation.
     */
    public TaskTypeTitleView(Context context) {
        super(context);
        init(context);
    }

    public TaskTypeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    public TaskTypeTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private TextView getText(String name, String type) {

        TextView text = new TextView(context);
        text.setText(name);
        text.setTextColor(getResources().getColor(R.color.gray));
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        text.setOnClickListener(this);
        text.setGravity(Gravity.CENTER);
        text.setMaxLines(1);
        text.setTag(type);
        text.setTag(R.id.tag_second, name);
        return text;
    }

    private void setView(String[] texts) {
        this.removeAllViews();
        LinearLayout.LayoutParams lineparames = new
                LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        int size = texts.length;
        // With width 1080 px at density 3, 48 dp is 144 px, so each label gets (1080 - 144) / 3 =
        // 312 px; with show equal to 1 it gets 1080 / 3 = 360 px.
        int v = (width - DensityUtil.dp2px(context, 48)) / 3;

        // show 为 1 时每项宽度取总宽度的三分之一
        if (show == 1) {
            v = width / 3;
        }
        LinearLayout.LayoutParams params = new
                LinearLayout.LayoutParams(v, DensityUtil.dp2px(context, 41));

        for (int i = 0; i < size; i++) {
            // Every third label starts a new horizontal row; the others go into the row started
            // last, held in lnLayout.
            if (i % 3 == 0) {
                lnLayout = new LinearLayout(context);
                lnLayout.setOrientation(LinearLayout.HORIZONTAL);
                lnLayout.addView(getText(texts[i], id_2[i]), params);
                this.addView(lnLayout, lineparames);
            } else {
                lnLayout.addView(getText(texts[i], id_2[i]), params);
            }
            //如果是大类，则加一个10dp 的空间区分各大项
            if (i == size - 1 && isopen == true) {
                // The spacer reuses lnLayout and replaces lineparames; this runs only after the
                // last label is placed, so no label row gets the 10 dp height.
                lineparames = new
                        LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 10));
                lnLayout = new LinearLayout(context);
                this.addView(lnLayout, lineparames);
            }
        }
    }

    public void clean() {
        if (olds > -1 && olds != -1 && olds != news) {
            // The lookup builds the tag from the integer, so it finds the label only when its id
            // string is the plain decimal form, for example "7" but not "07".
            TextView text = (TextView) this.findViewWithTag(String.valueOf(olds));
            if (text != null) {
                text.setTextColor(context.getResources().getColor(R.color.gray));
            }
        }
    }

    /**
     * Resets every label's color by looking up each id as a tag.
     */
    public void cleanAll() {
        for (String s : id_2) {
            TextView text = (TextView) this.findViewWithTag(s);
            text.setTextColor(context.getResources().getColor(R.color.gray));
        }
    }

    /**
     * Clears the rows; null texts leave the view empty.
     */
    public void notifyDataSetChanged(String[] texts) {
        this.removeAllViews();
        if (texts != null) {
            setView(texts);
        }
    }

    /**
     * @param id_2 所有tag的数据
     */
    public void setData(String[] texts, String[] id_2, String type, String gid, int width, boolean
            isopen, int show) {
        this.id_2 = id_2;
        this.type = type;
        this.width = width;
        this.gid = gid;
        this.isopen = isopen;
        this.show = show;
        notifyDataSetChanged(texts);
    }

    public void setLinstener(OnTextClick linstener) {
        this.linstener = linstener;
    }

    @Override
    public void onClick(View v) {
        //对外的监听
        if (linstener != null) {
            // Taps do nothing while no listener is set. news is set before the previous label is
            // reset, so tapping the selected label again keeps its highlight.
            news = TypeConversionUtil.stringToInteger((String) v.getTag());
            ((TextView) v).setTextColor(context.getResources().getColor(R.color.title_color));
            if (olds != -1 && olds != news) {
                TextView lastText = (TextView) this.findViewWithTag(String.valueOf(olds));
                if (lastText != null) {
                    lastText.setTextColor(context.getResources().getColor(R.color.gray));
                }
            }
            // olds becomes this id, so the next tap or setClick knows which label to reset.
            olds = TypeConversionUtil.stringToInteger((String) v.getTag());
            linstener.onTextClick(v, (String) v.getTag(),
                    (String) v.getTag(R.id.tag_second), type, gid);
        }
    }

    public void setClick(String id_s) {
        // news is set first, so clean skips the reset when id_s is already selected. If no label
        // has tag id_s, the old highlight has already been cleared but olds keeps its old value.
        news = TypeConversionUtil.stringToInteger(id_s);
        clean();
        TextView text = (TextView) this.findViewWithTag(id_s);
        if (text == null) {
            return;
        }
        text.setTextColor(context.getResources().getColor(R.color.title_color));
        olds = TypeConversionUtil.stringToInteger(id_s);
    }
}
