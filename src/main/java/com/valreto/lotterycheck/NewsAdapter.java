/*
 * Shows news entries, with a null entry marking the loading row at the end. getItemViewType maps
 * null to TYPE_LOADING, and onCreateViewHolder then borrows LottoAdapter.LoadingHolder with
 * item_loading. Every other entry gets a NewsHolder from item_news. The adapter keeps the caller's
 * list, so the owner adds or removes the null row and notifies the adapter.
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
 * News list of fg_news. A null entry stands for the loading row at the end.
 */
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_NEWS = 0;
    private static final int TYPE_LOADING = 1;

    private Context context;
    private List<NewsItem> list;

    public NewsAdapter(Context context, List<NewsItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // An entry's nullness is the only thing that decides its row type.
        return list.get(position) == null ? TYPE_LOADING : TYPE_NEWS;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_LOADING) {
            return new LottoAdapter.LoadingHolder(inflater.inflate(R.layout.item_loading, parent, false));
        }
        return new NewsHolder(inflater.inflate(R.layout.item_news, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding runs only for NewsHolder, so the null loading entry is never dereferenced.
        if (holder instanceof NewsHolder) {
            NewsHolder h = (NewsHolder) holder;
            NewsItem news = list.get(position);
            h.title.setText(news.title);
            h.content.setText(news.content);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return list == null ? 0 : list.size();
    }

    static class NewsHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;

        NewsHolder(View view) {
            super(view);
            title = view.findViewById(R.id.txt_news_title);
            content = view.findViewById(R.id.txt_news_content);
        }
    }
}
