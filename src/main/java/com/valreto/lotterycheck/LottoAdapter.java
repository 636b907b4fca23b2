/*
 * Builds the draw list from a raw list that holds three kinds of entry. getItemViewType picks the
 * row kind from each entry's runtime type: null is the loading row, a UnifiedNativeAd is an ad
 * row, and anything else is treated as a draw. onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder branches on the holder's class to fill it. The adapter keeps the caller's
 * list reference, so the owner edits that list and then notifies the adapter of the change.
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
 * Draw list of fg_lottory. The list mixes LottoItem draws, UnifiedNativeAd entries and null, which
 * stands for the loading row at the end.
 */
public class LottoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_DRAW = 0;
    private static final int TYPE_AD = 1;
    private static final int TYPE_LOADING = 2;

    private Context context;
    private List list;

    public LottoAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = list.get(position);
        // The null test runs first, and every other non-ad entry falls through to TYPE_DRAW. The
        // cast in onBindViewHolder then requires any such entry to be a LottoItem.
        if (item == null) {
            return TYPE_LOADING;
        }
        if (item instanceof UnifiedNativeAd) {
            return TYPE_AD;
        }
        return TYPE_DRAW;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_AD) {
            return new AdHolder(inflater.inflate(R.layout.ad_unified, parent, false));
        }
        if (viewType == TYPE_LOADING) {
            return new LoadingHolder(inflater.inflate(R.layout.item_loading, parent, false));
        }
        return new DrawHolder(inflater.inflate(R.layout.item_lotto, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = list.get(position);
        // Loading rows match neither branch and are left as inflated. The ad cast works only
        // because ad_unified's root view is a UnifiedNativeAdView.
        if (holder instanceof AdHolder) {
            ((UnifiedNativeAdView) holder.itemView).setNativeAd((UnifiedNativeAd) item);
        } else if (holder instanceof DrawHolder) {
            DrawHolder h = (DrawHolder) holder;
            LottoItem lotto = (LottoItem) item;
            h.date.setText(dateOnly(lotto.dateTime));
            h.firstPrize.setText(lotto.firstPrize);
            h.lastTwo.setText(lotto.lastTwo);
            h.firstThree.setText(lotto.firstThree);
            h.lastThree.setText(lotto.lastThree);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    // "2020-05-16T00:00:00" is shown as "2020-05-16"
    private static String dateOnly(String dateTime) {
        // The test is > 0 rather than >= 0, so a 'T' at index 0 leaves the text whole instead of
        // cutting it to "". For example, "T5" stays "T5", and null is returned unchanged.
        if (dateTime != null && dateTime.indexOf('T') > 0) {
            return dateTime.substring(0, dateTime.indexOf('T'));
        }
        return dateTime;
    }

    /**
     * The five views are looked up once per holder, and rebinding a recycled row only replaces
     * their texts.
     */
    static class DrawHolder extends RecyclerView.ViewHolder {
        TextView date;
        TextView firstPrize;
        TextView lastTwo;
        TextView firstThree;
        TextView lastThree;

        DrawHolder(View view) {
            super(view);
            date = view.findViewById(R.id.txt_round_date);
            firstPrize = view.findViewById(R.id.txt_first_prize);
            lastTwo = view.findViewById(R.id.txt_last_two);
            firstThree = view.findViewById(R.id.txt_first_three);
            lastThree = view.findViewById(R.id.txt_last_three);
        }
    }

    /**
     * Has no fields because binding uses itemView directly. LottoAdapter2 creates this holder for
     * its ad rows too.
     */
    static class AdHolder extends RecyclerView.ViewHolder {
        AdHolder(View view) {
            super(view);
        }
    }

    /**
     * Binds nothing. NewsAdapter reuses it for its own loading row.
     */
    static class LoadingHolder extends RecyclerView.ViewHolder {
        LoadingHolder(View view) {
            super(view);
        }
    }
}
