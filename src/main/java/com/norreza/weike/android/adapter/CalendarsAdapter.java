/*
 * Binds a list of SigninModel cells into a RecyclerView calendar grid. Cells are appended through
 * addSignins. onBindViewHolder colours a cell that has a day by its sign-in flag and wires click
 * callbacks, blanks cells without a day, and lets a week label override the text and colour.
 * Because holders are recycled, each branch resets the background, colours and listeners that a
 * previous cell may have left behind.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.R;
import com.norreza.weike.android.model.SigninModel;

import java.util.ArrayList;

//日历控件Adapter
public class CalendarsAdapter extends RecyclerView.Adapter<TextViewHolder> {

    private Context context;
    private ArrayList<SigninModel> signins;
    private LayoutInflater inflater;
    /**
     * Optional click target; when it is null, setItemListeners attaches no click or long-click
     * handlers to day cells.
     */
    private ItemListener listener;

    public CalendarsAdapter(Context context) {
        this.context = context;
        signins = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        if (signins == null) return 0;
        return signins.size();
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        SigninModel signin = signins.get(position);
        // A null day marks a filler cell. Its text, background and handlers are cleared and it is
        // made non-clickable, since the recycled view may still carry a previous day's state.
        if (signin.getDay() != null) {
            holder.textView.setText(signin.getDay());
            if (signin.isSignin()) {
                holder.textView.setTextColor(ContextCompat.getColor(context, R.color.immersionbar_navigation_bar_0184));
                holder.textView.setBackgroundResource(R.drawable.background_drawable_0126);
            } else {
                holder.textView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                holder.textView.setTextColor(ContextCompat.getColor(context, R.color.text_color_0043));
            }
            // When a listener is present, setOnClickListener also marks the view clickable again,
            // undoing the setClickable(false) that a filler cell may have applied to this recycled
            // view.
            setItemListeners(holder);
        } else {
            holder.textView.setText("");
            holder.textView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);
            holder.itemView.setClickable(false);
            holder.itemView.setLongClickable(false);
        }
        // Checked after the day branch, so a week label replaces any day text and sets its own
        // colour and a transparent divider.
        if (signin.getWeek() != null) {
            holder.textView.setText(signin.getWeek());
            //背景
            holder.divider.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.text_color_0045));
        }
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_calendars, parent, false);
        return new TextViewHolder(view);
    }

    protected void setItemListeners(final TextViewHolder holder) {
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it stays current after items shift.
                    int adapterPos = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, adapterPos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int adapterPos = holder.getLayoutPosition();
                    listener.onItemLongClick(holder.itemView, adapterPos);
                    // Returning false marks the long press as unhandled, so the view may still
                    // deliver a normal click when the press ends.
                    return false;
                }
            });
        }
    }

    public void addSignins(ArrayList<SigninModel> addSignins) {
        signins.addAll(addSignins);
        notifyDataSetChanged();
    }

    public interface ItemListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
