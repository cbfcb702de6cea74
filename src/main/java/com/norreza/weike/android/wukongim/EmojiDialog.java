/*
 * Shows a bottom-anchored, cancelable dialog with a grid of emoji taken from the first column of a
 * fixed table. Each tap passes the string reported by the adapter to the listener stored through
 * setClickListener. The adapter callback calls that listener directly, so it has to be set before
 * the user can tap an emoji. A tap on the view with id "view" closes the dialog.
 */
package com.norreza.weike.android.wukongim;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.weike.android.R;
import com.norreza.weike.android.wukongim.adaper.EmojiAdapter;
import com.flyco.dialog.widget.base.BaseDialog;

import java.util.ArrayList;

public class EmojiDialog extends BaseDialog<EmojiDialog> implements View.OnClickListener {
    OnClickListener listener;
    RecyclerView rv;
    EmojiAdapter emojiAdapter;
    LinearLayoutManager linearLayoutManager;
    String type = "";
    boolean flag = false;
    /**
     * Each row pairs an emoji with a code string, but only index 0 of each row ends up in the
     * grid.
     */
    public static final String[][] EMOJI_LIST = {
            {"😀", "0_0"}, {"😃", "0_1"}, {"😄", "0_2"}, {"😁", "0_3"}, {"😆", "0_4"}, {"😅", "0_5"}, {"😂", "0_6"}, {"🤣", "0_7"}, {"😊", "0_10"},
            {"😇", "0_11"}, {"🙂", "0_12"}, {"🙃", "0_13"}, {"😉", "0_14"},
            {"😌", "0_15"}, {"😍", "0_16"}, {"😘", "0_18"}, {"😗", "0_19"}, {"😙", "0_20"}, {"😚", "0_21"}, {"😋", "0_22"}, {"😛", "0_23"}, {"😝", "0_24"},
            {"😜", "0_25"}, {"🤓", "0_29"}, {"😎", "0_30"}, {"😏", "0_34"},
            {"😒", "0_35"}, {"😞", "0_36"}, {"😔", "0_37"}, {"😟", "0_38"}, {"😕", "0_39"}, {"🙁", "0_40"}, {"☹️", "0_41"}, {"😣", "0_42"}, {"😖", "0_43"},
            {"😫", "0_44"}, {"😩", "0_45"}, {"😢", "0_47"},
            {"😭", "0_48"}, {"😤", "0_49"}, {"😠", "0_50"}, {"😡", "0_51"}, {"😳", "0_54"}, {"😱", "0_57"}, {"😨", "0_58"}, {"😰", "0_59"}, {"😥", "0_60"}, {"😓", "0_61"},
            {"🤗", "0_62"}, {"🤔", "0_63"}, {"🤥", "0_66"},
            {"😶", "0_67"}, {"😐", "0_68"}, {"😑", "0_69"}, {"😬", "0_70"}, {"🙄", "0_71"}, {"😯", "0_72"}, {"😦", "0_73"}, {"😧", "0_74"}, {"😮", "0_75"},
            {"😲", "0_76"}, {"😴", "0_78"}, {"🤤", "0_79"}, {"😪", "0_80"}, {"😵", "0_81"}, {"🤐", "0_82"},
            {"🤢", "0_84"}, {"🤧", "0_86"}, {"😷", "0_87"}, {"🤒", "0_88"}, {"🤕", "0_89"}, {"🤑", "0_90"}, {"🤠", "0_91"}, {"😈", "0_92"}, {"👿", "0_93"},
            {"👹", "0_94"}, {"👺", "0_95"}, {"🤡", "0_96"},
            {"💩", "0_97"}, {"👻", "0_98"}, {"💀", "0_99"}, {"☠️", "0_100"}, {"👽", "0_101"}, {"👾", "0_102"}, {"🤖", "0_103"}, {"🎃", "0_104"}, {"😺", "0_105"},
            {"😸", "0_106"}, {"😹", "0_107"}, {"😻", "0_108"}, {"😼", "0_109"},
            {"😽", "0_110"}, {"🙀", "0_111"}, {"😿", "0_112"}, {"😾", "0_113"}, {"👋", "0_114"}, {"🤚", "0_115"}, {"🖐", "0_116"}, {"✋", "0_117"}, {"🖖", "0_118"},
            {"👌", "0_119"}, {"✌️", "0_122"},
            {"🤞", "0_123"}, {"🤘", "0_125"}, {"🤙", "0_126"}, {"👈", "0_127"}, {"👉", "0_128"}, {"👆", "0_129"}, {"🖕", "0_130"}, {"👇", "0_131"}, {"☝️", "0_132"},
            {"👍", "0_133"}, {"👎", "0_134"}, {"✊", "0_135"}, {"👊", "0_136"}, {"🤛", "0_137"}, {"🤜", "0_138"}, {"👏", "0_139"},
            {"🙌", "0_140"}, {"👐", "0_141"}, {"🤝", "0_143"}, {"🙏", "0_144"}, {"✍️", "0_145"}, {"💪", "0_146"}, {"👂", "0_149"}, {"👃", "0_150"},
            {"💋", "0_151"}
    };
    /**
     * Filled by onCreateView with the emoji strings, in table order, and handed to the adapter as
     * its data.
     */
    ArrayList<String> data = new ArrayList<>();

    /**
     * The flag argument is only stored here, and the window gravity puts the dialog at the bottom
     * of the screen. The dialog closes on back press or on a touch outside it.
     */
    public EmojiDialog(Context context, boolean flag) {
        super(context);
        this.flag = flag;
        getWindow().setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public interface OnClickListener {
        void select(String type);
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_bq, null);
        rv = (RecyclerView) inflate.findViewById(R.id.rv);
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        // replaced immediately by an 11-column grid
        rv.setLayoutManager(new GridLayoutManager(getContext(), 11, GridLayoutManager.VERTICAL, false));
        // Copies only the emoji string of each row, so grid position n shows EMOJI_LIST[n][0].
        for (String[] item : EMOJI_LIST) {
            data.add(item[0]);
        }
        emojiAdapter = new EmojiAdapter(R.layout.rv_emoji_item, data);
        emojiAdapter.setClickListener(new EmojiAdapter.OnClickListener() {
            @Override
            public void select(String type) {
                // Forwards the adapter's string unchanged; nothing maps it back to its code in
                // column 1.
                listener.select(type);
            }

            // The adapter's close event is ignored, so only the "view" tap or a cancel closes the
            // dialog.
            @Override
            public void close() {
            }
        });
        rv.setAdapter(emojiAdapter);
        inflate.findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return inflate;

    }

    /**
     * Turns off background dimming before showing; set after super.show(), it would miss this
     * showing.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    @Override
    public void onClick(View view) {
        // The id is read, but no branch acts on it, so clicks routed here do nothing.
        int id = view.getId();

    }

    /**
     * Returns this for chaining, e.g. new EmojiDialog(ctx,
     * false).setClickListener(l).showDimBehindDisable().
     */
    public EmojiDialog setClickListener(OnClickListener listener) {
        this.listener = listener;
        return this;
    }

}
