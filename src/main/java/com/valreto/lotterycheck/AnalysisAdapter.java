/*
 * Shows draw records as two-text cells, a number and how often it occurred, for the analysis
 * tables. onCreateViewHolder builds a CellHolder from item_analysis for every row.
 * onBindViewHolder fills the count from item.count and asks the subclass which number field goes
 * beside it. The list is the reference given to the constructor, and only its size and entries are
 * read.
 */
package com.valreto.lotterycheck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Frequency cells of the analysis dialog: a number of recent draws and its count. Each table
 * names the field it shows.
 */
public abstract class AnalysisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<LottoItem> list;

    AnalysisAdapter(Context context, List<LottoItem> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_analysis, parent, false);
        return new CellHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CellHolder h = (CellHolder) holder;
        LottoItem item = list.get(position);
        h.number.setText(number(item));
        h.count.setText(String.valueOf(item.count));
    }

    /**
     * Subclasses pick the number field only; the count text always comes from item.count, so each
     * table shows its own number beside the shared count.
     */
    abstract String number(LottoItem item);

    @Override
    public int getItemCount() {
        // A null list gives an empty table instead of an exception.
        return list == null ? 0 : list.size();
    }

    static class CellHolder extends RecyclerView.ViewHolder {
        TextView number;
        TextView count;

        CellHolder(View view) {
            super(view);
            number = view.findViewById(R.id.txt_ana_number);
            count = view.findViewById(R.id.txt_ana_count);
        }
    }
}
