/*
 * Backs a list of card choices in which each row's title shows a filled background when the card's
 * is_select flag is 1 and an outlined one otherwise. Tapping a title first tells the listener the
 * position, then sets every card's flag to 0, sets the tapped card's flag to 1 and redraws, so
 * exactly one card is marked after any tap. The adapter keeps the caller's list object itself, so
 * these flag changes are visible through that list.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.weike.android.model.ToolManagerData;

import java.util.List;

public class CardSelectAdapter extends BaseAdapter {
    private Context context;
    private List<ToolManagerData> cards;
    OnCardSelectListener listener;

    public CardSelectAdapter(Context c, List<ToolManagerData> cards) {
        this.context = c;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a position in that case.
        return cards == null ? 0 : cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CardHolder holder;
        ToolManagerData data = cards.get(position);
        // Rows are recycled: a view is inflated only when none is passed in, and its holder is
        // kept in the view's tag so later binds skip the lookups.
        if (convertView == null) {
            holder = new CardHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.card_select_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.card_item_title);
            convertView.setTag(holder);
        } else {
            holder = (CardHolder) convertView.getTag();
        }
        if (data != null) {
            if (data.getIs_select() == 1)
                holder.titleView.setBackgroundResource(R.drawable.money_min_big_corner);
            else
                holder.titleView.setBackgroundResource(R.drawable.stroke_meno_big_corner);
            // The click handler is set again on every bind because a recycled view still holds the
            // handler of the row it showed before.
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCardClick(position);
                    }
                    // Runs after the callback, so the listener still sees the old flags when it is
                    // told of the click.
                    selectCard(position);
                }
            });
            holder.titleView.setText(data.getCard_name());
        }
        return convertView;
    }

    public void setOnCardClickListener(OnCardSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Example: with cards flagged 1,0,0, tapping position 2 gives 0,0,1 and all rows are redrawn.
     */
    private void selectCard(int position) {
        for (ToolManagerData card : cards) {
            card.setIs_select(0);
        }
        cards.get(position).setIs_select(1);
        notifyDataSetChanged();
    }

    static class CardHolder {
        public TextView titleView;
    }

    public interface OnCardSelectListener {
        void onCardClick(int position);
    }
}
