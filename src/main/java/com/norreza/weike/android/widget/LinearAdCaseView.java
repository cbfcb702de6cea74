/*
 * Builds an editable list of ad entries. Each entry is a block with a title field of up to 20
 * characters, a note field of up to 100 characters with a remaining-characters counter, and a
 * delete icon. Blocks are numbered from 1, and that number goes into the tags of the block's views
 * and into the model's own tag; getData, onClick and the text watcher use those tags to find the
 * views again. setCallback must run before any block is built, because addAdView reads both codes,
 * and addAdModel and onClick pass the current count to the callback. lastPosition only grows as
 * blocks are added, so a deleted block's number is not reused until every block is gone.
 */
package com.norreza.weike.android.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.weike.android.listener.IntListener;
import com.norreza.weike.android.model.AdModel;

import java.util.ArrayList;

public class LinearAdCaseView extends LinearLayout implements View.OnClickListener {

    private IntListener callback;
    private String categoryCode;
    private String moduleCode;
    /**
     * setAdModels replaces this by reference, so the caller's list is the one that later gets
     * edited.
     */
    private ArrayList<AdModel> adModels = new ArrayList<>();
    /**
     * The highest block number built so far; it goes back to 0 only when the last model is
     * removed.
     */
    private int lastPosition;

    public LinearAdCaseView(Context context) {
        super(context);
        init(context);
    }

    public LinearAdCaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Views already present are not removed here; the list's blocks are added after them, numbered
     * from 1.
     */
    public void setAdModels(Context context, ArrayList<AdModel> models) {
        adModels = models;
        setOrientation(VERTICAL);
        setBackgroundColor(context.getResources().getColor(com.norreza.epwk_lib.R.color.window_bg_ff));
        showView(context);
    }

    /**
     * 设置回调
     */
    public void setCallback(IntListener callback, String categoryCode, String moduleCode) {
        this.callback = callback;
        this.categoryCode = categoryCode;
        this.moduleCode = moduleCode;
    }

    /**
     * The new entry's position is one more than the highest position used so far; after positions
     * 1 to 3 it gets tags ending in 4.
     * The callback gets the new count before the views exist.
     */
    public void addAdModel(Context context, AdModel model) {
        setVisibility(View.VISIBLE);
        int position = lastPosition + 1;
        adModels.add(model);
        callback.onIndexSelected(adModels.size());
        addAdView(context, model, position);
    }

    private void init(Context context) {

    }

    private void showView(Context context) {
        setVisibility(View.VISIBLE);
        addAllViews(context);
    }

    private void addAllViews(Context context) {
        for (int i = 0; i < adModels.size(); i++) {
            // 视图编号从1开始，与getData和addAdModel一致
            addAdView(context, adModels.get(i), i + 1);
        }
    }

    private void addAdView(Context context, AdModel model, final int adViewPosition) {
        // Keeps lastPosition at the highest number built, so addAdModel continues after it; after
        // blocks 1 to 3 it holds 3.
        if (adViewPosition > lastPosition) {
            lastPosition = adViewPosition;
        }
        LinearLayout layout = new LinearLayout(context);
        LayoutParams adLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setTag("layout" + adViewPosition);
        layout.setOrientation(VERTICAL);
        // Only block number 1 gets a 7dp top spacer.
        if (adViewPosition == 1) {
            View divider = new View(context);
            divider.setBackgroundColor(context.getResources().getColor(R.color.window_bg));
            ViewGroup.LayoutParams dividerParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 7f));
            layout.addView(divider, dividerParams);
        }

        RelativeLayout relativeLayout = new RelativeLayout(context);
        LayoutParams relativeParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 50f));
        relativeParams.topMargin = DensityUtil.dp2px(context, 7f);
        relativeLayout.setGravity(Gravity.CENTER_VERTICAL);

        EditText adEdit = new EditText(context);
        RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        editParams.addRule(RelativeLayout.ALIGN_END);
        adEdit.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        adEdit.setTag("one_edit_" + adViewPosition);
        adEdit.setFilters(new InputFilter[]{ //设置过滤器，最大长度20
                new InputFilter.LengthFilter(20)
        });
        adEdit.setPadding(DensityUtil.dp2px(context, 15f), 0, 0, 0);
        adEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        adEdit.setText(model.getOriginal_text());
        adEdit.setTextColor(context.getResources().getColor(com.norreza.epwk_lib.R.color.gray));
        adEdit.setHintTextColor(context.getResources().getColor(com.norreza.epwk_lib.R.color.gray_01_cccccc));

        ImageView deleteView = new ImageView(context);
        // The model gets the same "det" tag as its delete icon, which links each model to its
        // block.
        model.setTag("det" + adViewPosition);
        deleteView.setPadding(0, 0, DensityUtil.dp2px(context, 15f), 0);
        RelativeLayout.LayoutParams delViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        delViewParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        deleteView.setImageResource(com.norreza.epwk_lib.R.mipmap.icon_close_lit);
        deleteView.setTag("det" + adViewPosition);
        deleteView.setOnClickListener(this);

        relativeLayout.addView(adEdit, editParams);
        relativeLayout.addView(deleteView, delViewParams);
        layout.addView(relativeLayout, relativeParams);

        View addView = new View(context);
        addView.setBackgroundColor(context.getResources().getColor(com.norreza.epwk_lib.R.color.gray_01_cccccc));
        addView.setPadding(DensityUtil.dp2px(context, 15f), 0, DensityUtil.dp2px(context, 15f), 0);
        // A 2px line, inset 15dp on each side, separates the title from the note.
        LayoutParams viewParams = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
        viewParams.leftMargin = DensityUtil.dp2px(context, 15f);
        viewParams.rightMargin = DensityUtil.dp2px(context, 15f);
        layout.addView(addView, viewParams);


        EditText moduleEdit = new EditText(context);
        moduleEdit.setPadding(DensityUtil.dp2px(context, 15f), 0, DensityUtil.dp2px(context, 15f), 0);
        moduleEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        moduleEdit.setTag("two_edit_" + adViewPosition);
        moduleEdit.setTextColor(context.getResources().getColor(com.norreza.epwk_lib.R.color.gray));
        moduleEdit.setHintTextColor(context.getResources().getColor(com.norreza.epwk_lib.R.color.gray_01_cccccc));
        moduleEdit.setText(model.getAnnotate_text());
        moduleEdit.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        LayoutParams moduleParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 140f));
        moduleEdit.setGravity(Gravity.LEFT);
        moduleEdit.setFilters(new InputFilter[]{ //设置过滤器，最大长度100
                new InputFilter.LengthFilter(100)
        });
        // The multi-line input flag and setSingleLine(false) let the note wrap inside its
        // 140dp-high box.
        moduleEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
        moduleEdit.setSingleLine(false);
        moduleEdit.setHorizontalScrollBarEnabled(false);
        layout.addView(moduleEdit, moduleParams);


        TextView textView = new TextView(context);
        textView.setPadding(DensityUtil.dp2px(context, 15f), 0, DensityUtil.dp2px(context, 15f), DensityUtil.dp2px(context, 15f));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textView.setGravity(Gravity.RIGHT);
        textView.setTag("text_" + adViewPosition);
        // Starts at 100 even when the model already supplies note text, because the watcher is
        // attached after setText and only updates this on the next edit.
        textView.setText("100");
        textView.setTextColor(context.getResources().getColor(com.norreza.epwk_lib.R.color.text_0A_999));
        layout.addView(textView, textParams);

        View bottomView = new View(context);
        bottomView.setBackgroundColor(context.getResources().getColor(R.color.window_bg));
        ViewGroup.LayoutParams bottomParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 7f));
        layout.addView(bottomView, bottomParams);
        addView(layout, adLayoutParams);

        // Both codes come from setCallback and must be non-null here. The module check runs
        // second, so its hints win when both codes match.
        if (categoryCode.equals("1124")) {
            adEdit.setHint(context.getString(com.norreza.epwk_lib.R.string.ad_case_hint2));
            moduleEdit.setHint(context.getString(com.norreza.epwk_lib.R.string.ad_case_hint3));
        }
        if (moduleCode.equals("61")) {
            adEdit.setHint(context.getString(com.norreza.epwk_lib.R.string.mc_verify_hint7));
            moduleEdit.setHint(context.getString(com.norreza.epwk_lib.R.string.mc_verify_hint8));
        }

        moduleEdit.addTextChangedListener(new AnnotateTextWatcher(moduleEdit));
    }

    /**
     * Copies both edit texts back into the models, pairing each model with the views at the
     * position its "det" tag carries. If a view is missing, the exception is dropped, later models are not
     * updated, and the list is still returned.
     */
    public ArrayList<AdModel> getData() {
        try {
            for (AdModel model : adModels) {
                // For example, the tag "det3" becomes "3", which finds "one_edit_3" and
                // "two_edit_3".
                String position = String.valueOf(model.getTag()).replace("det", "");
                EditText editText1 = (EditText) findViewWithTag("one_edit_" + position);
                EditText editText2 = (EditText) findViewWithTag("two_edit_" + position);
                model.setOriginal_text(editText1.getText().toString());
                model.setAnnotate_text(editText2.getText().toString());
            }
        } catch (Exception e) {

        }
        return adModels;
    }


    @Override
    public void onClick(View v) {
        String viewTag = (String) v.getTag();
        // For example, the tag "det2" gives 2, which is used to find the block tagged "layout2".
        int viewPosition = TypeConversionUtil.stringToInteger(viewTag.replace("det", ""));
        int modelIndex = -1;
        for (int i = 0; i < adModels.size(); i++) {
            // The model is found by comparing its tag with the clicked icon's tag, since list
            // index and block number drift apart after removals.
            if (adModels.get(i).getTag().equals(viewTag)) {
                modelIndex = i;
                break;
            }
        }
        LinearLayout linearLayout = (LinearLayout) findViewWithTag("layout" + viewPosition);
        LinearAdCaseView.this.removeView(linearLayout);
        adModels.remove(modelIndex);
        // Removing the last entry resets everything, so the next entry added is numbered 1 again
        // and gets the top spacer.
        if (adModels.size() == 0) {
            removeAllViews();
            setVisibility(View.GONE);
            adModels = new ArrayList<>();
            lastPosition = 0;
        }
        // The callback receives the count left after the removal.
        callback.onIndexSelected(adModels.size());
    }

    /**
     * Updates a block's remaining-characters counter; it finds the counter through the outer
     * view's findViewWithTag, using the block number taken from the note field's tag.
     */
    class AnnotateTextWatcher implements TextWatcher {

        private EditText editText;

        public AnnotateTextWatcher(View v) {
            // Only an EditText is accepted; any other view throws ClassCastException.
            if (v instanceof EditText) {
                editText = (EditText) v;
            } else {
                throw new ClassCastException("view must be an instance Of TextView");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable edit) {
            String tag = (String) editText.getTag();
            // For example, the tag "two_edit_4" gives 4, which finds "text_4".
            int index = TypeConversionUtil.stringToInteger(tag.replace("two_edit_", ""));
            TextView textView = (TextView) findViewWithTag("text_" + index);
            int length = edit.toString().length();
            // The 100-character filter keeps the length in range, so the counter shows 100 minus
            // the length; a 37-character note shows 63.
            if (length <= 100) {
                int index1 = 100;
                int indexs = index1 - edit.toString().length();
                textView.setText(String.valueOf(indexs));
            }
        }
    }
}
