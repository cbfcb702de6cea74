/*
 * Keeps an editable list of name entries, each with a name field and an annotation field whose
 * edits are written straight back into the bound QiMing. Hints come from a shared template QiMing;
 * setHint replaces it and rebinds every row. A counter shows 100 minus the annotation length. The
 * delete button appears only while the list held from the constructor has more than one entry, and
 * both focusing the name field and tapping delete report the holder position to the listener.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.weike.android.R;
import com.milanix.networklib.bean.QiMing;

import java.util.ArrayList;
import java.util.List;

public class JgFnAdapter extends BaseQuickAdapter<QiMing, BaseViewHolder> {
    private OnItemClickListener listener;
    /**
     * The caller's list is held by reference, so the delete-button rule reads its current size on
     * each bind.
     */
    private List<QiMing> data=new ArrayList<>();
    Intent intent;
    Drawable drawable1;
    Drawable drawable2;
    private ToolManagerBuyGridviewAdapter card_adapter;
    /**
     * The default hint template, used until setHint supplies another.
     */
    QiMing qiMing=new QiMing("请输入名字，例：陈淼","如：淼淼(水势浩大的样子)；淼渺(水广阔无际的样子)；淼漫(水流广远的样子)；淼漭(辽阔的样子)； 淼茫（水广远的样子）");

    public JgFnAdapter(int layoutResId, ArrayList<QiMing> data, OnItemClickListener listener) {
        super(layoutResId);
        this.listener = listener;
        this.data=data;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, QiMing item) {
        // The holder is marked non-recyclable so that it is never handed to another item while
        // this item's text watchers are still attached.
        baseViewHolder.setIsRecyclable(false);
        EditText etName = baseViewHolder.findView(R.id.et_name);
        EditText et_content = baseViewHolder.findView(R.id.et_content);
        TextView tv_num = baseViewHolder.findView(R.id.num);

        etName.setHint(qiMing.getOriginal_text());
        et_content.setHint(qiMing.getAnnotate_text());
        // The stored text is put into the fields, while the hints from the template show only when
        // a field is empty.
        etName.setText(item.getOriginal_text());
        et_content.setText(item.getAnnotate_text());
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty field stores "" rather than null, so the item's text is never null
                // after an edit.
                if (!TextUtils.isEmpty(charSequence)){
                    item.setOriginal_text(charSequence.toString());
                }else {
                    item.setOriginal_text("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Only gaining focus is reported; losing focus is ignored.
                if (hasFocus){
                    listener.onTip(baseViewHolder.getPosition());
                }
            }
        });
        // The counter starts from the text just set: a 30-character annotation shows "70" and an
        // empty one shows "100".
        if (!TextUtils.isEmpty(et_content.getText())){
            tv_num.setText((100-et_content.getText().toString().length())+"");
        }else {
            tv_num.setText("100");
        }
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence)){
                    // The counter updates on every keystroke, giving 100 minus the current length.
                    int  num= 100-charSequence.length();
                    tv_num.setText(num+"");
                    item.setAnnotate_text(charSequence.toString());
                }else {
                    tv_num.setText("100");
                    item.setAnnotate_text("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        TextView tv_delete = baseViewHolder.findView(R.id.tv_delete);
        // Deletion is offered only when more than one entry exists, so the last remaining entry
        // cannot be removed from here.
        if (data.size()>1){
            tv_delete.setVisibility(View.VISIBLE);
        }else {
            tv_delete.setVisibility(View.GONE);
        }

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time and passed to the listener, which decides how
                // to remove the entry.
                listener.delete(baseViewHolder.getPosition());
            }
        });
        View viewbg = baseViewHolder.getView(R.id.view_bg);
        // The top row hides its separator background view, while every later row shows it.
        if (baseViewHolder.getPosition()==0){
            viewbg.setVisibility(View.GONE);
        }else{
            viewbg.setVisibility(View.VISIBLE);
        }

    }


    public interface OnItemClickListener {
        void delete(int position);

        void onItemClick(String one_quotation,String sum);

        void onTip(int position);
    }
    /**
     * notifyDataSetChanged rebinds every row so that the new hints apply to all fields.
     */
    public void setHint(QiMing qiMing){
        this.qiMing=qiMing;
        notifyDataSetChanged();
    }
}
