/*
 * Draws a horizontal row of star checkboxes that either takes a rating or shows one, optionally
 * led by a gray title. Each setData overload stores count, nowcount and sometimes isEnable, then
 * calls a notifyDataSetChanged overload. That call clears all children and rebuilds the row:
 * nowcount 0 leads to a tappable setView row, and any other value leads to a setView4Show display.
 * Tap handlers find stars again through findViewWithTag, so they rely on each star carrying its
 * index as an unkeyed tag. A tap re-checks the stars up to the tapped one and reports the result
 * to the listener set by setOnItemClickListener.
 */
package com.norreza.epwk_lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;

public class EvaluateLinear extends LinearLayout implements View.OnClickListener{
    private Context context;
    /**
     * Loop bound for the stars. The title-taking input overloads store the requested number plus
     * one because their setView loops stop before count: setData(5, "Quality") stores 6 and builds
     * stars tagged 1 to 5. The other overloads store the number as passed.
     */
    private int count;
    /**
     * A value of 0 selects the tappable input row. Any other value selects the read-only display.
     * The input setData calls reset it to 0.
     */
    private double nowcount;
    /**
     * Only setView() reads this; false leaves its stars disabled with no tap handler. Only the
     * boolean setData overload writes it, so a false value carries over to later rebuilds until
     * that overload is called again.
     */
    private boolean isEnable = true;
    /**
     * The setView rows read this when a star is tapped, but setView4Show(String, ...) reads it at
     * build time to decide whether its boxes are enabled.
     */
    private OnEvaluateClickListener listener;
    public EvaluateLinear(Context context) {
       // Goes through the two-argument constructor, so init runs for this path too.
       this(context,null);
    }

    public EvaluateLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    @SuppressLint("NewApi")
    public EvaluateLinear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context){
        this.context = context;
        // Horizontal so the title and the stars sit in one row.
        this.setOrientation(LinearLayout.HORIZONTAL);

    }

    /**
     * nowcount is reset here, so a rating from an earlier setData call does not keep the
     * read-only display.
     */
    public void setData(int count,String str){
        this.count = count+1;
        this.nowcount = 0;
        notifyDataSetChanged(str,0);
    }
    /**
     * Same as setData(int, String), but every star also carries tagSqlid and tagPos under the
     * tag_second and tag_three keys, so a listener can read them from the view it is given.
     */
    public void setData(int count,String str,int tagSqlid,int tagPos){
        this.count = count+1;
        this.nowcount = 0;
        notifyDataSetChanged(str,0,tagSqlid,tagPos);
    }
    /**
     * Stores count unchanged. With nowcount 0, setView() builds count stars tagged 1 to count;
     * otherwise setView4Show shows nowcount out of count boxes.
     */
    public void setData(int count,double nowcount){
        this.count = count;
        this.nowcount = nowcount;
        notifyDataSetChanged(count);
    }
    /**
     * With a non-zero nowcount, the title is drawn before count display boxes.
     */
    public void setData(int count,double nowcount,String str){
        this.count = count;
        this.nowcount = nowcount;
        notifyDataSetChanged(str,count);
    }
    public void setData(int count,double nowcount,boolean flag){
        // isEnable is set before the rebuild because setView() reads it while attaching handlers.
        this.isEnable = flag;
        this.count = count;
        this.nowcount = nowcount;
        notifyDataSetChanged(count);
    }
    public void notifyDataSetChanged(int viewCount) {
        // Every child is removed first, so repeated calls replace the row instead of appending to
        // it.
        removeAllViews();
        if(nowcount!=0){
            setView4Show(nowcount,viewCount);
        }else {
            setView();
        }

    }
    /**
     * Same routing with a title. viewCount only matters for the display branch, which is why the
     * input overloads pass 0.
     */
    public void notifyDataSetChanged(String str,int viewCount) {
        removeAllViews();
        if(nowcount!=0){
            setView4Show(str,nowcount,viewCount);
        }else {
            setView(str);
        }
    }
    /**
     * The two tag values only reach the input branch; the display branch ignores them.
     */
    public void notifyDataSetChanged(String str,int viewCount,int tagSqlid,int tagPos) {
        removeAllViews();
        if(nowcount!=0){
            setView4Show(str,nowcount,viewCount);
        }else {
            setView(str,tagSqlid,tagPos);
        }
    }
    /**
     * Builds the title, then count - 1 input stars tagged 1 to count - 1, each a CheckBox inside
     * its own centered vertical LinearLayout.
     */
    private void setView(String str,final int tagSqlId,final int tagPos){
        TextView title = new TextView(context);
        title.setTextColor(getResources().getColor(R.color.gray));
        // getDimensionPixelSize already returns pixels, so the size is set in PX to avoid scaling
        // it a second time.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size_l));
        title.setText(str);
        LinearLayout.LayoutParams textlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textlp.setMargins(DensityUtil.dp2px(context, 20), 0, DensityUtil.dp2px(context, 10), 0);
        textlp.gravity = Gravity.CENTER_VERTICAL;
        addView(title, textlp);
        for(int i=1;i<count;i++){
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(DensityUtil.dp2px(context, 1), 0, DensityUtil.dp2px(context, 1),0);
            lp.gravity = Gravity.CENTER_VERTICAL;

            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(DensityUtil.dp2px(context,20), DensityUtil.dp2px(context,20));
            rlp.setMargins(DensityUtil.dp2px(context, 3), 0, DensityUtil.dp2px(context, 3),0);
            final CheckBox checkBox = new CheckBox(context);
            checkBox.setBackgroundResource(R.drawable.btn_star);
            // The unkeyed tag is the 1-based star index. findViewWithTag(i) in the handler matches
            // it because both are boxed to Integer and compared with equals. The keyed tags below
            // do not take part in that lookup.
            checkBox.setTag(i);
            checkBox.setTag(R.id.tag_second,tagSqlId);
            checkBox.setTag(R.id.tag_three,tagPos);
            // A transparent button drawable hides the default check mark, so only the btn_star
            // background shows the checked state.
            checkBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            checkBox.setChecked(false);
            rlp.gravity = Gravity.CENTER_VERTICAL;
            linearLayout.addView(checkBox,rlp);
            addView(linearLayout,lp);
            checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CheckBox toggles its own checked state before onClick runs, so isChecked()
                    // below is the state after the tap.
                    CheckBox cb = (CheckBox)v;
                    int tag = TypeConversionUtil.stringToInteger(cb.getTag().toString());
                    // Tapping an unchecked star with 5 stars: tapping star 3 checks stars 1 to 3,
                    // clears 4 and 5, and reports 3.
                    if (cb.isChecked()){
                        for(int i=1; i<count;i++){
                            // findViewWithTag descends into the wrapper layouts, so it reaches the
                            // nested box.
                            CheckBox cb2 = (CheckBox)findViewWithTag(i);
                            if(i<=tag){
                                cb2.setChecked(true);
                            }else{
                                cb2.setChecked(false);
                            }
                        }
                        if (listener!=null){
                            listener.OnEvaluateClickListener(cb, tag);
                        }

                    }else {
                        // Tapping a checked star lowers the rating to one below it. With stars 1
                        // to 4 checked, tapping star 2 leaves only star 1 checked and reports 1;
                        // tapping star 1 clears them all and reports 0.
                        for(int i=tag;i<count;i++){
                            CheckBox cb2 = (CheckBox)findViewWithTag(i);
                            cb2.setChecked(false);
                        }
                        for(int i=1; i< tag;i++){
                            CheckBox cb2 = (CheckBox)findViewWithTag(i);
                            cb2.setChecked(true);
                        }
                        if (listener!=null){
                            listener.OnEvaluateClickListener(cb, tag-1);
                        }
                    }
                }
            });
        }
    }
    /**
     * Same row as the three-argument setView, without the keyed tags; the tap handler works the
     * same way.
     */
    private void setView(String str){
        TextView title = new TextView(context);
        title.setTextColor(getResources().getColor(R.color.gray));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size_l));
        title.setText(str);
        LinearLayout.LayoutParams textlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textlp.setMargins(DensityUtil.dp2px(context, 20), 0, DensityUtil.dp2px(context, 10), 0);
        textlp.gravity = Gravity.CENTER_VERTICAL;
        addView(title, textlp);
        for(int i=1;i<count;i++){
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(DensityUtil.dp2px(context, 1), 0, DensityUtil.dp2px(context, 1),0);
            lp.gravity = Gravity.CENTER_VERTICAL;

            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(DensityUtil.dp2px(context,20), DensityUtil.dp2px(context,20));
            rlp.setMargins(DensityUtil.dp2px(context, 3), 0, DensityUtil.dp2px(context, 3),0);
            final CheckBox checkBox = new CheckBox(context);
            checkBox.setBackgroundResource(R.drawable.btn_star);
            checkBox.setTag(i);
            checkBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            checkBox.setChecked(false);
            rlp.gravity = Gravity.CENTER_VERTICAL;
            linearLayout.addView(checkBox,rlp);
            addView(linearLayout,lp);
            checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox)v;
                    int tag = TypeConversionUtil.stringToInteger(cb.getTag().toString());
                    if (cb.isChecked()){
                        for(int i=1; i<count;i++){
                            CheckBox cb2 = (CheckBox)findViewWithTag(i);
                            if(i<=tag){
                                cb2.setChecked(true);
                            }else{
                                cb2.setChecked(false);
                            }
                        }
                        if (listener!=null){
                            listener.OnEvaluateClickListener(cb, tag);
                        }

                    }else {
                        for(int i=tag;i<count;i++){
                            CheckBox cb2 = (CheckBox)findViewWithTag(i);
                            cb2.setChecked(false);
                        }
                        for(int i=1; i< tag;i++){
                            CheckBox cb2 = (CheckBox)findViewWithTag(i);
                            cb2.setChecked(true);
                        }
                        if (listener!=null){
                            listener.OnEvaluateClickListener(cb, tag-1);
                        }
                    }
                }
            });
        }
    }
    /**
     * Builds count stars tagged 1 to count with no title. The tap handlers walk tags 1 to
     * count.
     */
    private void setView(){
        for(int i=1;i<count+1;i++){
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(DensityUtil.dp2px(context, 1), 0, DensityUtil.dp2px(context, 1),0);
            lp.gravity = Gravity.CENTER_VERTICAL;

            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 20), DensityUtil.dp2px(context, 20));
            rlp.setMargins(DensityUtil.dp2px(context, 3), 0, DensityUtil.dp2px(context, 3),0);
            final CheckBox checkBox = new CheckBox(context);
            checkBox.setBackgroundResource(R.drawable.btn_star);
            checkBox.setTag(i);
            checkBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            checkBox.setChecked(false);
            rlp.gravity = Gravity.CENTER_VERTICAL;
            linearLayout.addView(checkBox, rlp);
            addView(linearLayout, lp);
            // When disabled, no handler is attached and setEnabled(false) blocks taps, so the
            // boxes stay as built, all unchecked.
            if(isEnable) {
                checkBox.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v;
                        int tag = TypeConversionUtil.stringToInteger(cb.getTag().toString());
                        if (cb.isChecked()) {
                            // Here the loops run to count inclusive, matching the tags 1 to count.
                            for (int i = 1; i <= count; i++) {
                                CheckBox cb2 = (CheckBox) findViewWithTag(i);
                                if (i <= tag) {
                                    cb2.setChecked(true);
                                } else {
                                    cb2.setChecked(false);
                                }
                            }
                            if (listener != null) {
                                listener.OnEvaluateClickListener(cb, tag);
                            }

                        } else {
                            for (int i = tag; i <= count; i++) {
                                CheckBox cb2 = (CheckBox) findViewWithTag(i);
                                cb2.setChecked(false);
                            }
                            for (int i = 1; i < tag; i++) {
                                CheckBox cb2 = (CheckBox) findViewWithTag(i);
                                cb2.setChecked(true);
                            }
                            if (listener != null) {
                                listener.OnEvaluateClickListener(cb, tag - 1);
                            }
                        }
                    }
                });
            }else {
                checkBox.setEnabled(false);
            }
        }
    }
    /**
     * Builds a read-only row of viewCount boxes, checking each box whose 0-based index is below
     * ncount. These boxes carry no tag and no handler.
     */
    private void setView4Show(double ncount,int viewCount){
        for(int i=0;i<viewCount;i++){
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(DensityUtil.dp2px(context, 1), 0, DensityUtil.dp2px(context, 1),0);
            lp.gravity = Gravity.CENTER_VERTICAL;
            // A rating of exactly 0.5 adds a half image and four gray images straight to this
            // layout and returns on the first pass, so any viewCount above zero gives five images.
            // The general half-star test below cannot produce this case because it would need i to
            // be 0, and ncount % 0 is NaN for doubles.
            if(ncount==0.5){
                ImageView imageView = new ImageView(context);
                imageView.setBackgroundResource(R.mipmap.half);
                LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 20), DensityUtil.dp2px(context, 20));
                rlp.setMargins(DensityUtil.dp2px(context, 1), 0, DensityUtil.dp2px(context, 1),0);
                rlp.gravity = Gravity.CENTER_VERTICAL;
                addView(imageView, rlp);
                ImageView view1 = new ImageView(context);
                view1.setBackgroundResource(R.mipmap.star_gray);
                addView(view1, rlp);
                ImageView view2 = new ImageView(context);
                view2.setBackgroundResource(R.mipmap.star_gray);
                addView(view2, rlp);
                ImageView view3 = new ImageView(context);
                view3.setBackgroundResource(R.mipmap.star_gray);
                addView(view3, rlp);
                ImageView view4 = new ImageView(context);
                view4.setBackgroundResource(R.mipmap.star_gray);
                addView(view4, rlp);
                return;
            }else {
                LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 20), DensityUtil.dp2px(context, 20));
                rlp.setMargins(DensityUtil.dp2px(context, 3), 0, DensityUtil.dp2px(context, 3),0);
                final CheckBox checkBox = new CheckBox(context);
                checkBox.setBackgroundResource(R.drawable.btn_star);
                checkBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                // For ncount 3 and viewCount 5, indices 0 to 2 are checked and indices 3 and 4 are
                // not.
                if (i < ncount) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                checkBox.setEnabled(false);
                rlp.gravity = Gravity.CENTER_VERTICAL;
                // a half star replaces the box at the integer part of the rating
                if(ncount%i==0.5&&(int)ncount==i){
                    // For ncount 3.5 and viewCount 5, 3.5 % 3 is 0.5 and (int)3.5 is 3, so index 3
                    // becomes a half image. It follows checked boxes 0 to 2 and comes before
                    // unchecked box 4. At i 0 the modulo is NaN, so the test fails without
                    // throwing.
                    ImageView imageView = new ImageView(context);
                    imageView.setBackgroundResource(R.mipmap.half);
                    LinearLayout.LayoutParams rrlp = new LinearLayout.LayoutParams(DensityUtil.dp2px(context,20), DensityUtil.dp2px(context,20));
                    rrlp.gravity = Gravity.CENTER_VERTICAL;
                    // The half image goes straight into this layout with no wrapper and no
                    // margins, unlike the boxes.
                    addView(imageView, rrlp);
                }else {
                    linearLayout.addView(checkBox, rlp);
                    addView(linearLayout, lp);
                }
            }
        }
    }
    /**
     * Display row with a title, like setView4Show(double, int), but its boxes are tagged with
     * their 0-based index and respond to taps when a listener is already set.
     */
    private void setView4Show(String str,double ncount,int viewCount){
        TextView title = new TextView(context);
        title.setTextColor(getResources().getColor(R.color.gray));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size_l));
        title.setText(str);
        LinearLayout.LayoutParams textlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textlp.setMargins(DensityUtil.dp2px(context, 20), 0, DensityUtil.dp2px(context, 0), 0);
        textlp.gravity = Gravity.CENTER_VERTICAL;
        addView(title, textlp);
        for(int i=0;i<viewCount;i++){
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(DensityUtil.dp2px(context, 1), 0, DensityUtil.dp2px(context, 1),0);
            lp.gravity = Gravity.CENTER_VERTICAL;
            if(ncount==0.5){
                ImageView imageView = new ImageView(context);
                imageView.setBackgroundResource(R.mipmap.half);
                LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 20), DensityUtil.dp2px(context, 20));
                rlp.setMargins(DensityUtil.dp2px(context, 1), 0, DensityUtil.dp2px(context, 1),0);
                rlp.gravity = Gravity.CENTER_VERTICAL;
                addView(imageView, rlp);
                ImageView view1 = new ImageView(context);
                view1.setBackgroundResource(R.mipmap.star_gray);
                addView(view1, rlp);
                ImageView view2 = new ImageView(context);
                view2.setBackgroundResource(R.mipmap.star_gray);
                addView(view2, rlp);
                ImageView view3 = new ImageView(context);
                view3.setBackgroundResource(R.mipmap.star_gray);
                addView(view3, rlp);
                ImageView view4 = new ImageView(context);
                view4.setBackgroundResource(R.mipmap.star_gray);
                addView(view4, rlp);
                return;
            }else {
                LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 20), DensityUtil.dp2px(context, 20));
                rlp.setMargins(DensityUtil.dp2px(context, 0), 0, DensityUtil.dp2px(context, 6),0);
                final CheckBox checkBox = new CheckBox(context);
                checkBox.setBackgroundResource(R.drawable.btn_star);
                checkBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Tags here start at 0, unlike the 1-based tags in the input rows, so the position
                // this row reports is 0-based too.
                checkBox.setTag(i);
                if (i < ncount) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                // This check runs at build time, so setOnItemClickListener must be called before
                // setData for these boxes to respond.
                if(listener==null){
                    checkBox.setEnabled(false);
                }
                rlp.gravity = Gravity.CENTER_VERTICAL;
                // a half star replaces the box at the integer part of the rating
                if(ncount%i==0.5&&(int)ncount==i){
                    ImageView imageView = new ImageView(context);
                    imageView.setBackgroundResource(R.mipmap.half);
                    LinearLayout.LayoutParams rrlp = new LinearLayout.LayoutParams(DensityUtil.dp2px(context,20), DensityUtil.dp2px(context,20));
                    rrlp.gravity = Gravity.CENTER_VERTICAL;
                    addView(imageView, rrlp);
                }else {
                    linearLayout.addView(checkBox, rlp);
                    addView(linearLayout, lp);
                }
                checkBox.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v;
                        int tag = TypeConversionUtil.stringToInteger(cb.getTag().toString());
                        // Tapping an unchecked box at index 2 of 5 checks indices 0 to 2, clears 3
                        // and 4, and reports 2; viewCount is the value captured from the build
                        // call.
                        if (cb.isChecked()) {
                            for (int i = 0; i < viewCount; i++) {
                                CheckBox cb2 = (CheckBox) findViewWithTag(i);
                                // The index replaced by the half image has no box in the layout,
                                // so the lookup returns null and is skipped.
                                if (cb2 == null) continue;
                                if (i <= tag) {
                                    cb2.setChecked(true);
                                } else {
                                    if(i==0){
                                        cb2.setChecked(true);
                                    }else {
                                        cb2.setChecked(false);
                                    }
                                }
                            }
                            if (listener != null) {
                                listener.OnEvaluateClickListener(cb, tag);
                            }

                        } else {
                            for (int i = tag; i < viewCount; i++) {
                                CheckBox cb2 = (CheckBox) findViewWithTag(i);
                                if (cb2 == null) continue;
                                // When index 0 itself is tapped off, it is checked again, so index
                                // 0 stays lit.
                                if(i==0){
                                    cb2.setChecked(true);
                                }else {
                                    cb2.setChecked(false);
                                }
                            }
                            // With indices 0 to 3 lit, tapping index 2 clears indices 2 to 4,
                            // keeps 0 and 1 lit, and reports 1.
                            for (int i = 0; i < tag; i++) {
                                CheckBox cb2 = (CheckBox) findViewWithTag(i);
                                if (cb2 == null) continue;
                                cb2.setChecked(true);
                            }
                            if (listener != null) {
                                listener.OnEvaluateClickListener(cb, tag - 1);
                            }
                        }
                    }
                });
            }
        }
    }
    @Override
    public void onClick(View v) {
    }


    /**
     * Does not rebuild the row. For titled display boxes built while no listener was set, call
     * setData again after this so they are enabled.
     */
    public void setOnItemClickListener(OnEvaluateClickListener listener) {
        this.listener = listener;
    }

    public interface OnEvaluateClickListener{
        /**
         * position is the tapped star's tag when the tap checks it, and the tag minus one when the
         * tap unchecks it. Tags start at 1 in the input rows and at 0 in the titled display row.
         */
        void OnEvaluateClickListener(View v,int position);
    }

    public interface OnItemClickListener {
        void onItemClickListener(View v,int position);
    }
    public interface Rank_Adapter{
        int getCount();
        View getView(int position,View convertView);
    }

}
