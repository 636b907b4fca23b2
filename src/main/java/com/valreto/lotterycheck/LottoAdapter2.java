/*
 * Lists saved tickets from a raw list in which UnifiedNativeAd entries mark ad rows and every
 * other entry is a ticket row. Ad rows reuse LottoAdapter.AdHolder with the ad_unified layout.
 * Ticket rows use TicketHolder with item_lotto2. Binding sets the number, round, quantity and
 * result. A result of three characters or fewer is replaced by a waiting message, so tickets that
 * have not been checked yet, or whose check failed, read the same way.
 */
package com.valreto.lotterycheck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

/**
 * Saved tickets of HistoryFragment. The list mixes LottoItem tickets and UnifiedNativeAd entries.
 */
public class LottoAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TICKET = 0;
    private static final int TYPE_AD = 1;

    private Context context;
    private List list;

    public LottoAdapter2(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is also classed as a ticket row. Its bind skips all the text setting
        // because null fails the LottoItem test.
        if (list.get(position) instanceof UnifiedNativeAd) {
            return TYPE_AD;
        }
        return TYPE_TICKET;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_AD) {
            return new LottoAdapter.AdHolder(inflater.inflate(R.layout.ad_unified, parent, false));
        }
        return new TicketHolder(inflater.inflate(R.layout.item_lotto2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = list.get(position);
        // Binding switches on the holder for ads and on the item for tickets. The cast to
        // TicketHolder assumes the holder was created for TYPE_TICKET.
        if (holder instanceof LottoAdapter.AdHolder) {
            ((UnifiedNativeAdView) holder.itemView).setNativeAd((UnifiedNativeAd) item);
        } else if (item instanceof LottoItem) {
            TicketHolder h = (TicketHolder) holder;
            LottoItem lotto = (LottoItem) item;
            h.number.setText(lotto.getNumber());
            h.round.setText(lotto.getRoundTime());
            // A quantity of 3 shows as "x3".
            h.qty.setText("x" + lotto.getQty());
            // Three characters or fewer ("", "err", "er1") means the ticket is not checked yet.
            String result = lotto.getLottoResult();
            // A null result also gets the waiting message. A longer result, such as a prize label,
            // is shown exactly as it is stored.
            if (result == null || result.length() <= 3) {
                result = "Waiting for result";
            }
            h.result.setText(result);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the four text views looked up once, so rebinding a recycled row only replaces their
     * texts.
     */
    static class TicketHolder extends RecyclerView.ViewHolder {
        TextView number;
        TextView round;
        TextView qty;
        TextView result;

        TicketHolder(View view) {
            super(view);
            number = view.findViewById(R.id.txt_number);
            round = view.findViewById(R.id.txt_round);
            qty = view.findViewById(R.id.txt_qty);
            result = view.findViewById(R.id.txt_result);
        }
    }
}
