/*
 * Shows a paged news list and two lottery tools, reached by two text buttons. The first tool turns
 * the latest result into every ordered pair and triple of its entries. The second counts how often
 * each number appears across past draws. onCreateView wires the views and calls
 * setupScrollListener, which loads the first page through loadNews and calls loadMoreNews when the
 * list is scrolled to its bottom. lstNews, adapter, isLoading and totalCount are shared by these
 * methods and their Retrofit callbacks. loadLatestResult fills three comma-separated strings that
 * showNumbers expands through six recursive collectors for showNumberDialog. A true "ads"
 * preference skips the interstitial, the random purchase screen and the analysis usage count.
 */
package com.valreto.lotterycheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.valreto.lotterycheck.util.Inappbuynew;
import com.valreto.lotterycheck.util.PrefsUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the listener of its own rewarded video instance. onRewarded shows the numbers for a
 * reward amount of 1, and the load callbacks hide the progress bar.
 */
public class fg_news extends Fragment implements com.google.android.gms.ads.reward.RewardedVideoAdListener {
    /**
     * Bound to recyclerView. Each successful loadNews replaces it with a new instance over a new
     * lstNews, and loadMoreNews appends to that instance.
     */
    NewsAdapter adapter;
    /**
     * Taken from getActivity in onCreateView and used for every toast, dialog, preference read and
     * ad object in this class.
     */
    Context context;
    TextView emptyText;
    TextView getAnaText;
    TextView getNumberText;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    List<LottoItem> lstLSS;
    /**
     * News items in display order. While a load-more request is pending, the last entry is the
     * null placeholder that loadMoreNews adds.
     */
    ArrayList<NewsItem> lstNews;
    /**
     * Rewarded video instance obtained in onCreateView. onResume, onPause and onDestroy forward
     * the fragment lifecycle to it.
     */
    private com.google.android.gms.ads.reward.RewardedVideoAd mAdHelper;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipe;
    LinearLayoutManager layoutManager;

    /**
     * Written by the interstitial listener in setupAds and checked by onActivityResult before it
     * calls showInterstitial.
     */
    boolean interstitialLoaded;
    private boolean isFirstLoad = true;
    /**
     * Despite the name, true means a load-more request may start. The scroll listener sets it false
     * when it queues one, and loadMoreNews's completion paths set it back.
     */
    private boolean isLoading = true;
    /**
     * Sent as the page size on every news request.
     */
    private int pageSize = 15;
    /**
     * Comma-separated entries copied from the first LottoResult by loadLatestResult, which clears
     * all three to empty strings before each request. showNumbers splits them on commas.
     */
    String twod_orian = "";
    String twod_daily = "";
    String twod_bkk = "";

    /**
     * Rebuilt by showNumbers on each call. Each entry is a string such as "[ 12 ]" for pairs or "[
     * 123 ]" for triples.
     */
    ArrayList twod_orian_pairs = new ArrayList();
    ArrayList twod_orian_tribles = new ArrayList();

    ArrayList twod_daily_pairs = new ArrayList();
    ArrayList twod_daily_tribles = new ArrayList();

    ArrayList twod_bkk_pairs = new ArrayList();
    ArrayList twod_bkk_tribles = new ArrayList();
    /**
     * The scroll listener writes the first three. totalCount comes from the first item of the page
     * loaded by loadNews, and the listener compares totalItemCount against it to decide between
     * loading more and the END toast.
     */
    int firstVisible, visibleCount, totalItemCount, totalCount;

    /**
     * Layout manager used for the news list and the three horizontal analysis lists. Its only
     * change is that supportsPredictiveItemAnimations returns false.
     */
    public class LinearLayoutManagerWrapper extends LinearLayoutManager {
        @Override
        public boolean supportsPredictiveItemAnimations() {
            return false;
        }

        public LinearLayoutManagerWrapper(Context activity, int orientation, boolean reverseLayout) {
            super(activity, orientation, reverseLayout);
        }
    }

    /**
     * Builds the view, then starts the first news request and the latest-result request before
     * returning. Whichever answers first does not matter, because they fill separate state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_list_news, container, false);
        this.context = getActivity();
        this.emptyText = view.findViewById(R.id.txt_empty);
        this.getNumberText = view.findViewById(R.id.txt_getnumber);
        this.getAnaText = view.findViewById(R.id.txt_getana);
        this.recyclerView = view.findViewById(R.id.rcv);
        this.progressBar = view.findViewById(R.id.progressBar);
        // One rewarded video instance per context. Setting this fragment as its listener routes
        // onRewarded and the load callbacks to the methods below.
        this.mAdHelper = com.google.android.gms.ads.MobileAds.getRewardedVideoAdInstance(this.context);
        this.mAdHelper.setRewardedVideoAdListener(this);
        RelativeLayout adPlaceHolder = view.findViewById(R.id.fl_adplaceholder);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
        this.swipe = view.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh repeats the first-page request with the same argument, 10, as the
        // initial load. On success loadNews replaces both the list and the adapter, so any pages
        // added by scrolling are dropped.
        this.swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fg_news.this.loadNews(10);
            }
        });


        // The colors cycle in the refresh spinner in the order given.
        this.swipe.setColorSchemeResources(new int[]{R.color.green, R.color.red, R.color.blue, R.color.yellow});
        this.recyclerView.setHasFixedSize(true);

        // A fresh list for each created view. loadNews replaces it only when a page arrives, so
        // until then it stays empty.
        this.lstNews = new ArrayList<>();

        // Assigned before setupScrollListener runs, because that method calls loadNews at once and
        // its listener reads this.layoutManager on every scroll.
        this.layoutManager = new LinearLayoutManagerWrapper(this.context, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(this.layoutManager);

        setupScrollListener();
        // Fills the twod_* strings asynchronously. A tap on getNumberText before the answer finds
        // all three empty and only gets a toast.
        loadLatestResult();
        // The interstitial is created only while the "ads" preference is false. Otherwise
        // interstitialAd stays null.
        if (!PrefsUtil.getBoolean(this.context, "ads", false)) {
            setupAds();
        }
        this.getNumberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                if (!PrefsUtil.getBoolean(fg_news.this.context, "ads", false)) {
                    // nextInt(99) gives 0 to 98, the % 99 leaves it unchanged, and +1 gives 1 to
                    // 99. Values 1 to 9 pass the < 10 test, so 9 of 99 taps open the purchase
                    // screen under request code 1000 instead of the numbers. onActivityResult
                    // handles what comes back.
                    if ((new Random().nextInt(99) % 99) + 1 < 10) {
                        Intent intent = new Intent(fg_news.this.context, Inappbuynew.class);
                        fg_news.this.startActivityForResult(intent, 1000);
                        return;
                    }
                    fg_news.this.showNumbers();
                    return;
                }
                // With the "ads" preference true, a tap always shows the numbers at once.
                fg_news.this.showNumbers();
            }
        });
        this.getAnaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                // Each tap may use up one of the limited analysis runs, so the count drops per
                // tap, not per dialog shown.
                fg_news.this.loadAnalysis();
            }
        });
        return view;
    }

    /**
     * Loads the first page for a new view, then registers a listener that requests the next page
     * when the list can scroll no further down. If the list has reached totalCount, the listener
     * shows an END toast instead.
     */
    private void setupScrollListener() {
        // The first load of each view this fragment creates; onDestroyView sets isFirstLoad again.
        if (this.isFirstLoad) {
            loadNews(10);
            this.isFirstLoad = false;
        }
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Upward scrolls never start a request, even at the end of the list.
                if (dy < 0) {
                    return;
                }
                // Recomputed on every downward scroll. totalItemCount includes the null
                // placeholder while a request is pending.
                fg_news.this.visibleCount = fg_news.this.recyclerView.getChildCount();
                fg_news.this.totalItemCount = fg_news.this.layoutManager.getItemCount();
                fg_news.this.firstVisible = fg_news.this.layoutManager.findFirstVisibleItemPosition();
                // Only the sign of the argument matters to canScrollVertically, so 130 asks
                // whether the list can still move down. A false answer means the bottom is
                // reached.
                if (dy > 0 && !view.canScrollVertically(130)) {
                    // Once totalItemCount reaches the server-reported totalCount, an END toast is
                    // shown instead of requesting more.
                    if (fg_news.this.totalItemCount >= fg_news.this.totalCount) {
                        View view2 = fg_news.this.getLayoutInflater().inflate(R.layout.mytoast_layout_end, null);
                        ImageView imageView = view2.findViewById(R.id.custom_toast_icon);
                        TextView textView = view2.findViewById(R.id.custom_toast_text);
                        textView.setText("END");
                        Toast toast = new Toast(fg_news.this.context);
                        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 150);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(view2);
                        toast.show();
                        return;
                    } else if (fg_news.this.isLoading) {
                        // Cleared now, so scroll events in the next 500 ms ask for no second copy.
                        fg_news.this.isLoading = false;
                        // The Handler is created on the main thread that delivers scroll events.
                        // The runnable reads totalItemCount when it runs, 500 ms later, so it uses
                        // the value from the most recent scroll event by then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // totalItemCount is passed both as the server offset and as the
                                // adapter insertion start.
                                fg_news.this.loadMoreNews(10, fg_news.this.pageSize, fg_news.this.totalItemCount);
                            }
                        }, 500L);
                    }
                }
            }
        });
    }

    /**
     * Requests the latest result and copies the first element's label and three number strings
     * into fields. The strings are cleared first, so a failed or empty answer leaves showNumbers
     * with nothing to expand.
     */
    private void loadLatestResult() {
        this.twod_orian = "";
        this.twod_daily = "";
        this.twod_bkk = "";
        try {
            // Retrofit on Android delivers these callbacks on the main thread, so the views and
            // fields can be changed directly.
            RetrofitClient.getClient().create(LottoService.class).find_luck_number().enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    ArrayList result = (ArrayList) response.body();
                    // A null or empty body leaves the button text unchanged and the three strings
                    // empty.
                    if (result != null && result.size() > 0) {
                        fg_news.this.getNumberText.setText(((LottoResult) result.get(0)).label);
                        fg_news.this.twod_orian = ((LottoResult) result.get(0)).orianNumbers;
                        fg_news.this.twod_daily = ((LottoResult) result.get(0)).dailyNumbers;
                        fg_news.this.twod_bkk = ((LottoResult) result.get(0)).bkkNumbers;
                    }
                }

                @Override
                public void onFailure(Call call, Throwable th) {
                    // On failure the strings stay empty, so a later tap on getNumberText shows the
                    // toast from showNumbers.
                    fg_news.this.showWarning("\u0e42\u0e1b\u0e23\u0e14\u0e15\u0e23\u0e27\u0e08\u0e2a\u0e2d\u0e1a\u0e01\u0e32\u0e23\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e15\u0e48\u0e2d\u0e40\u0e04\u0e23\u0e37\u0e2d\u0e02\u0e48\u0e32\u0e22");
                }
            });
        } catch (Exception ex) {
            // Catches exceptions raised while the client is built or the call is queued, not ones
            // inside the callbacks.
            showToast(ex.getLocalizedMessage());
        }
    }

    /**
     * Fetches past draws and counts how often each last-two, first-three and last-three number
     * appears, then shows the counts in showAnalysisDialog. While the "ads" preference is false,
     * each call first spends one use from a stored counter.
     */
    private void loadAnalysis() {
        if (this.progressBar.getVisibility() != View.VISIBLE) {
            this.progressBar.setVisibility(View.VISIBLE);
        }
        try {
            if (!PrefsUtil.getBoolean(this.context, "ads", false)) {
                // The counter starts at 10 when nothing is stored. The first run reads 10, shows 9
                // remaining and stores 9, so after ten runs the stored value is 0 and the next tap
                // stops at the check below.
                int n_count = PrefsUtil.getInt(this.context, "count", 10);
                // With no uses left, the method returns before any request and hides the progress
                // bar it just showed.
                if (n_count <= 0) {
                    showWarning("ซื้อ Member ลบโฆษณาเพื่อใช้กับฟังก์ชันนี้ต่อ");
                    this.progressBar.setVisibility(View.GONE);
                    return;
                } else {
                    showWarning("สามารถใช้ Analysis ได้เหลือ " + (n_count - 1) + " ครั้ง");
                    PrefsUtil.putInt(this.context, "count", n_count - 1);
                }
            }
            RetrofitClient.getClient().create(LottoService.class).find_list("请选择开奖日期", 100, 0).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    // Replaced with a new empty list on every response.
                    fg_news.this.lstLSS = new ArrayList<>();
                    List<LottoItem> result = new ArrayList<>();
                    result = (List<LottoItem>) response.body();
                    // A null body, such as from an error answer, only hides the progress bar.
                    if (result == null) {
                        fg_news.this.progressBar.setVisibility(View.GONE);
                        return;
                    }
                    if (response.isSuccessful()) {
                        if (result.size() > 0) {
                            // The three arrays run in parallel, with index i holding the fields of
                            // draw i from the response.
                            String[] l_two = new String[result.size()];
                            String[] l_three_f = new String[result.size()];
                            String[] l_three_l = new String[result.size()];
                            Map<String, Integer> m_two = new HashMap<>();
                            Map<String, Integer> m_three_f = new HashMap<>();
                            Map<String, Integer> m_three_l = new HashMap<>();
                            for (int i = 0; i < result.size(); i++) {
                                l_two[i] = result.get(i).lastTwo;
                                l_three_f[i] = result.get(i).firstThree;
                                l_three_l[i] = result.get(i).lastThree;
                            }
                            // Each draw holds two comma-separated three-digit numbers
                            String[] l_three_f_numbers = new String[result.size() * 2];
                            String[] l_three_l_numbers = new String[result.size() * 2];
                            List<String> list_three_f_numbers = new ArrayList<>();
                            List<String> list_three_l_numbers = new ArrayList<>();
                            // Splits each draw's string on commas into one flat list. For example,
                            // "123,456" adds "123" and "456".
                            for (int i2 = 0; i2 < l_three_f.length; i2++) {
                                list_three_f_numbers.addAll(Arrays.asList(l_three_f[i2].split(",")));
                            }
                            for (int i3 = 0; i3 < list_three_f_numbers.size(); i3++) {
                                l_three_f_numbers[i3] = list_three_f_numbers.get(i3);
                            }
                            for (int i4 = 0; i4 < l_three_l.length; i4++) {
                                list_three_l_numbers.addAll(Arrays.asList(l_three_l[i4].split(",")));
                            }
                            for (int i5 = 0; i5 < list_three_l_numbers.size(); i5++) {
                                l_three_l_numbers[i5] = list_three_l_numbers.get(i5);
                            }
                            // Count how often each number appears
                            for (int i6 = 0; i6 < l_two.length; i6++) {
                                String l_two_key = l_two[i6];
                                // A missing key means a first sighting, counted as 1. For lastTwo
                                // values "12", "34", "12", the map ends as {12=2, 34=1}.
                                Integer c = m_two.get(l_two_key);
                                if (c != null) {
                                    m_two.put(l_two_key, Integer.valueOf(c.intValue() + 1));
                                } else {
                                    m_two.put(l_two_key, 1);
                                }
                            }
                            List<Map.Entry<String, Integer>> list_two = new ArrayList<>();
                            list_two.addAll(m_two.entrySet());
                            // The order is by key in string order, not by count, so "05" comes
                            // before "12" whatever their counts.
                            Collections.sort(list_two, new Comparator<Map.Entry<String, Integer>>() {
                                @Override
                                public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                                    return o1.getKey().compareTo(o2.getKey());
                                }
                            });
                            // Each entry becomes a LottoItem with only lastTwo and count set,
                            // which is what AnalysisTwoAdapter receives.
                            List<LottoItem> list_items_two = new ArrayList<>();
                            for (Map.Entry<String, Integer> entry : list_two) {
                                LottoItem item = new LottoItem();
                                item.lastTwo = entry.getKey();
                                item.count = entry.getValue();
                                list_items_two.add(item);
                            }
                            // Same counting as for the last two digits, over the flattened
                            // first-three numbers.
                            for (int i7 = 0; i7 < l_three_f_numbers.length; i7++) {
                                String l_three_key = l_three_f_numbers[i7];
                                Integer c2 = m_three_f.get(l_three_key);
                                if (c2 != null) {
                                    m_three_f.put(l_three_key, Integer.valueOf(c2.intValue() + 1));
                                } else {
                                    m_three_f.put(l_three_key, 1);
                                }
                            }
                            List<Map.Entry<String, Integer>> list_three = new ArrayList<>();
                            list_three.addAll(m_three_f.entrySet());
                            Collections.sort(list_three, new Comparator<Map.Entry<String, Integer>>() {
                                @Override
                                public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                                    return o1.getKey().compareTo(o2.getKey());
                                }
                            });
                            // These items carry only firstThree and count.
                            List<LottoItem> list_items_three = new ArrayList<>();
                            for (Map.Entry<String, Integer> entry2 : list_three) {
                                LottoItem item2 = new LottoItem();
                                item2.firstThree = entry2.getKey();
                                item2.count = entry2.getValue();
                                list_items_three.add(item2);
                            }
                            // Same counting again for the flattened last-three numbers.
                            for (int i8 = 0; i8 < l_three_l_numbers.length; i8++) {
                                String l_three_key2 = l_three_l_numbers[i8];
                                Integer c3 = m_three_l.get(l_three_key2);
                                if (c3 != null) {
                                    m_three_l.put(l_three_key2, Integer.valueOf(c3.intValue() + 1));
                                } else {
                                    m_three_l.put(l_three_key2, 1);
                                }
                            }
                            List<Map.Entry<String, Integer>> list_three_last = new ArrayList<>();
                            list_three_last.addAll(m_three_l.entrySet());
                            Collections.sort(list_three_last, new Comparator<Map.Entry<String, Integer>>() {
                                @Override
                                public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                                    return o1.getKey().compareTo(o2.getKey());
                                }
                            });
                            // These items carry only lastThree and count.
                            List<LottoItem> list_items_three_last = new ArrayList<>();
                            for (Map.Entry<String, Integer> entry3 : list_three_last) {
                                LottoItem item3 = new LottoItem();
                                item3.lastThree = entry3.getKey();
                                item3.count = entry3.getValue();
                                list_items_three_last.add(item3);
                            }
                            // The dialog appears only when all three count lists have at least one
                            // entry. Otherwise only the progress bar is hidden.
                            if (list_items_two.size() > 0 && list_items_three.size() > 0 && list_items_three_last.size() > 0) {
                                fg_news.this.showAnalysisDialog(list_items_two, list_items_three, list_items_three_last);
                            }
                        }
                        fg_news.this.progressBar.setVisibility(View.GONE);
                    }
                    // Also reached when the response is unsuccessful, so the bar is cleared on
                    // that path too.
                    fg_news.this.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    // Only network-level IOExceptions show the warning. Other failures just hide
                    // the bar.
                    if (t instanceof IOException) {
                        fg_news.this.showWarning("\u0e42\u0e1b\u0e23\u0e14\u0e15\u0e23\u0e27\u0e08\u0e2a\u0e2d\u0e1a\u0e01\u0e32\u0e23\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e15\u0e48\u0e2d\u0e40\u0e04\u0e23\u0e37\u0e2d\u0e02\u0e48\u0e32\u0e22");
                    }
                    fg_news.this.progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            // Covers exceptions while building or queuing the call. The usage count has already
            // been reduced by then.
            this.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the interstitial and requests the first ad. onAdClosed() requests another ad,
     * onAdLoaded() sets interstitialLoaded to true and onAdFailedToLoad(int) sets it to false.
     */
    private void setupAds() {
        this.interstitialAd = new com.google.android.gms.ads.InterstitialAd(this.context);
        this.interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        this.interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                // Asks for a new ad after each close, so a later showInterstitial can find one
                // loaded.
                fg_news.this.interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int i) {
                fg_news.this.interstitialLoaded = false;
            }

            @Override
            public void onAdLoaded() {
                fg_news.this.interstitialLoaded = true;
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * Requests the first page and, on success, swaps in a new list and adapter holding it.
     * page_index and pageSize go to findall_news unchanged, with an offset of 0.
     */
    private void loadNews(int page_index) {
        // The progress bar is skipped during pull-to-refresh, because the swipe spinner is already
        // visible.
        if (this.progressBar.getVisibility() != View.VISIBLE && !this.swipe.isRefreshing()) {
            this.progressBar.setVisibility(View.VISIBLE);
        }
        try {
            RetrofitClient.getClient().create(ProductService.class).findall_news(page_index, this.pageSize, 0).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    List<NewsItem> result = new ArrayList<>();
                    result = (List<NewsItem>) response.body();
                    // An unsuccessful response leaves the current list in place and only hides the
                    // progress bar.
                    if (response.isSuccessful()) {
                        if (result.size() > 0) {
                            // The adapter holds lstNews itself and loadMoreNews changes that same
                            // list. lstNews must not be reassigned without also replacing the
                            // adapter.
                            // Replaced only here, with the adapter, so the list shown until then
                            // keeps taking its next pages.
                            fg_news.this.lstNews = new ArrayList<>();
                            fg_news.this.adapter = new NewsAdapter(fg_news.this.context, fg_news.this.lstNews);
                            fg_news.this.recyclerView.setAdapter(fg_news.this.adapter);
                            fg_news.this.emptyText.setVisibility(View.GONE);
                            // Every item is taken to carry the server's total. Only the first one
                            // is read.
                            fg_news.this.totalCount = result.get(0).totalCount;
                            fg_news.this.lstNews.addAll(result);
                            fg_news.this.adapter.notifyDataSetChanged();
                        } else {
                            // An empty page shows the empty text but keeps the previous adapter
                            // and items.
                            fg_news.this.emptyText.setVisibility(View.VISIBLE);
                        }
                    }
                    fg_news.this.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    // Network errors get a toast. Other errors are only logged.
                    if (t instanceof IOException) {
                        fg_news.this.showToast("\u0e42\u0e1b\u0e23\u0e14\u0e15\u0e23\u0e27\u0e08\u0e2a\u0e2d\u0e1a\u0e01\u0e32\u0e23\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e15\u0e48\u0e2d\u0e40\u0e04\u0e23\u0e37\u0e2d\u0e02\u0e48\u0e32\u0e22");
                    } else {
                        Log.e("读取数据生成列表严重错误", t.getLocalizedMessage());
                    }
                    fg_news.this.progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            this.progressBar.setVisibility(View.GONE);
        }
        // Runs as soon as the request is queued, not when it answers, so the swipe spinner stops
        // before the page arrives.
        if (this.swipe.isRefreshing()) {
            this.swipe.setRefreshing(false);
        }
    }

    /**
     * Appends the page that starts at offset lastval. A null placeholder is added first and
     * removed before the results are inserted. For example, with 15 items lastval is 15, the
     * placeholder sits at 15, and 15 new items are then inserted at positions 15 to 29.
     */
    private void loadMoreNews(int index, int pagesize, int lastval) {
        // A null entry shows the loading row at the end of the list
        this.lstNews.add(null);
        // Notifies the placeholder's position, which is the last index after the add.
        this.adapter.notifyItemInserted(this.lstNews.size() - 1);
        try {
            // Keeps further load-more requests blocked until one of the completion paths sets the
            // flag back to true.
            this.isLoading = false;
            RetrofitClient.getClient().create(ProductService.class).findall_news(index, pagesize, lastval).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    List<NewsItem> result = new ArrayList<>();
                    result = (List<NewsItem>) response.body();
                    if (response.isSuccessful()) {
                        if (result.size() > 0) {
                            // The placeholder is the last entry. When the list holds only one
                            // entry, nothing is removed.
                            if (fg_news.this.lstNews.size() > 1) {
                                fg_news.this.lstNews.remove(fg_news.this.lstNews.size() - 1);
                                // After the removal, size equals the removed index. For example,
                                // 16 entries become 15 and position 15 is reported.
                                fg_news.this.adapter.notifyItemRemoved(fg_news.this.lstNews.size());
                            }
                            fg_news.this.lstNews.addAll(result);
                            // lastval was counted before the placeholder was added, so the new
                            // items start exactly where the placeholder was.
                            fg_news.this.adapter.notifyItemRangeInserted(lastval, result.size());
                            fg_news.this.isLoading = true;
                        }
                    }
                    // An error answer or an empty page drops the loading row as a failure does.
                    if (!response.isSuccessful() || result.isEmpty()) {
                        if (fg_news.this.lstNews.size() > 1) {
                            fg_news.this.lstNews.remove(fg_news.this.lstNews.size() - 1);
                            fg_news.this.adapter.notifyItemRemoved(fg_news.this.lstNews.size());
                        }
                        fg_news.this.isLoading = true;
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    if (t instanceof IOException) {
                        fg_news.this.showWarning("\u0e42\u0e1b\u0e23\u0e14\u0e15\u0e23\u0e27\u0e08\u0e2a\u0e2d\u0e1a\u0e01\u0e32\u0e23\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e15\u0e48\u0e2d\u0e40\u0e04\u0e23\u0e37\u0e2d\u0e02\u0e48\u0e32\u0e22");
                    }
                    // The placeholder is dropped and the flag reset on every failure, so the next
                    // scroll to the bottom can retry.
                    if (fg_news.this.lstNews.size() > 1) {
                        fg_news.this.lstNews.remove(fg_news.this.lstNews.size() - 1);
                        fg_news.this.adapter.notifyItemRemoved(fg_news.this.lstNews.size());
                    }
                    fg_news.this.isLoading = true;
                }
            });
        } catch (Exception e) {
            // Same cleanup when the call cannot even be queued.
            if (this.lstNews.size() > 1) {
                this.lstNews.remove(this.lstNews.size() - 1);
                this.adapter.notifyItemRemoved(this.lstNews.size());
            }
            this.isLoading = true;
            Log.e("错误提示", e.getLocalizedMessage());
        }
    }

    /**
     * Expands each stored result string into its ordered pairs and triples and shows them. With
     * "1,2,3", the pairs are 12, 13, 21, 23, 31, 32 and there are six triples.
     */
    private void showNumbers() {
        // Returns with a toast only when all three strings are empty. If just one or two are
        // empty, the dialog still opens.
        if (TextUtils.isEmpty(this.twod_orian) && TextUtils.isEmpty(this.twod_daily) && TextUtils.isEmpty(this.twod_bkk)) {
            showToast("\u0e40\u0e25\u0e03\u0e25\u0e48\u0e32\u0e2a\u0e38\u0e14\u0e22\u0e31\u0e07\u0e44\u0e21\u0e48\u0e2d\u0e2d\u0e01\u0e04\u0e23\u0e31\u0e1a");
            return;
        }
        // New lists on each call, so repeated taps do not pile up combinations from earlier calls.
        this.twod_orian_pairs = new ArrayList();
        this.twod_orian_tribles = new ArrayList();
        String[] orian_numbers = this.twod_orian.split(",");
        // Sized 2 and 3, these arrays fix the recursion depth of the collectors, and so whether
        // they record pairs or triples.
        String[] combination_two = new String[2];
        collectMainPairs(orian_numbers, combination_two, 0);
        String[] combination_three = new String[3];
        collectMainTriples(orian_numbers, combination_three, 0);
        if (this.twod_daily != null) {
            this.twod_daily_pairs = new ArrayList();
            this.twod_daily_tribles = new ArrayList();
            String[] daily_numbers = this.twod_daily.split(",");
            String[] combination_two2 = new String[2];
            collectDailyPairs(daily_numbers, combination_two2, 0);
            String[] combination_three2 = new String[3];
            collectDailyTriples(daily_numbers, combination_three2, 0);
        }
        if (this.twod_bkk != null) {
            this.twod_bkk_pairs = new ArrayList();
            this.twod_bkk_tribles = new ArrayList();
            String[] bkk_numbers = this.twod_bkk.split(",");
            String[] combination_two3 = new String[2];
            collectBkkPairs(bkk_numbers, combination_two3, 0);
            String[] combination_three3 = new String[3];
            collectBkkTriples(bkk_numbers, combination_three3, 0);
        }
        // The dialog needs an attached fragment. This call can come from onActivityResult or
        // onRewarded after the fragment has left the screen.
        if (isAdded()) {
            showNumberDialog(this.twod_orian_pairs, this.twod_orian_tribles, this.twod_daily_pairs, this.twod_daily_tribles, this.twod_bkk_pairs, this.twod_bkk_tribles);
        }
    }

    /**
     * The parameters have the same names as the list fields, so the loops read the parameters.
     * Meanwhile this.twod_* refers to the source strings used in the null checks.
     */
    private void showNumberDialog(List twod_orian_pairs, List twod_orian_tribles, List twod_daily_pairs, List twod_daily_tribles, List twod_bkk_pairs, List twod_bkk_tribles) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(R.layout.popup_getnumber, null, false);
        builder.setView(view);
        builder.setNegativeButton("Back", null);
        builder.setCancelable(true);
        // The dialog shows the inflated view itself, so text set below, after show, still appears
        // in it.
        builder.show();
        if (this.twod_orian != null) {
            TextView textview = view.findViewById(R.id.txt_getnubmertwo_thairat);
            StringBuilder data = new StringBuilder();
            for (int i = 0; i < twod_orian_pairs.size(); i++) {
                // Entries are joined with no separator, and their brackets keep them apart, giving
                // text such as "[ 12 ][ 13 ]".
                data.append(twod_orian_pairs.get(i).toString() + "");
            }
            textview.setText(data);
            TextView txt_three_head = view.findViewById(R.id.txt_getnubmerthree_thairat);
            StringBuilder data_three_head = new StringBuilder();
            for (int i2 = 0; i2 < twod_orian_tribles.size(); i2++) {
                data_three_head.append(twod_orian_tribles.get(i2).toString() + "");
            }
            txt_three_head.setText(data_three_head);
        }
        if (this.twod_daily != null) {
            TextView txt_daily_two = view.findViewById(R.id.txt_getnubmertwo_daily);
            StringBuilder data_daily_two = new StringBuilder();
            for (int i3 = 0; i3 < twod_daily_pairs.size(); i3++) {
                data_daily_two.append(twod_daily_pairs.get(i3).toString() + "");
            }
            txt_daily_two.setText(data_daily_two);
            TextView txt_daily_three = view.findViewById(R.id.txt_getnubmerthree_daily);
            StringBuilder data_daily_three = new StringBuilder();
            for (int i4 = 0; i4 < twod_daily_tribles.size(); i4++) {
                data_daily_three.append(twod_daily_tribles.get(i4).toString() + "");
            }
            txt_daily_three.setText(data_daily_three);
        }
        if (this.twod_bkk != null) {
            TextView txt_bkk_two = view.findViewById(R.id.txt_getnubmertwo_bkk);
            StringBuilder data_bkk_two = new StringBuilder();
            for (int i5 = 0; i5 < twod_bkk_pairs.size(); i5++) {
                data_bkk_two.append(twod_bkk_pairs.get(i5).toString() + "");
            }
            txt_bkk_two.setText(data_bkk_two);
            TextView txt_bkk_three = view.findViewById(R.id.txt_getnubmerthree_bkk);
            StringBuilder data_bkk_three = new StringBuilder();
            for (int i6 = 0; i6 < twod_bkk_tribles.size(); i6++) {
                data_bkk_three.append(twod_bkk_tribles.get(i6).toString() + "");
            }
            txt_bkk_three.setText(data_bkk_three);
        }
    }

    private void showToast(String message) {
        Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Puts each count list in its own horizontal RecyclerView and wires a left and right arrow per
     * list to scroll to its first or last item. The lists come in non-empty from loadAnalysis.
     */
    private void showAnalysisDialog(List<LottoItem> list_two, List<LottoItem> list_three, List<LottoItem> list_three_last) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        View view = LayoutInflater.from(this.context).inflate(R.layout.popup_analysis, null, false);
        builder.setView(view);
        builder.setNegativeButton("Back", null);
        builder.setCancelable(true);
        builder.show();
        RecyclerView rcv_two = view.findViewById(R.id.rcv_ana_lastwo);
        RecyclerView rcv_three = view.findViewById(R.id.rcv_ana_firstthree);
        RecyclerView rcv_three_last = view.findViewById(R.id.rcv_ana_lastthree);
        TextView two_left = view.findViewById(R.id.two_arrowleft);
        TextView two_right = view.findViewById(R.id.two_arrowright);
        TextView three_left = view.findViewById(R.id.fthree_arrowleft);
        TextView three_right = view.findViewById(R.id.fthree_arrowright);
        TextView three_last_left = view.findViewById(R.id.lthree_arrowleft);
        TextView three_last_right = view.findViewById(R.id.lthree_arrowright);
        AnalysisTwoAdapter adapter_two = new AnalysisTwoAdapter(this.context, list_two);
        AnalysisFirstThreeAdapter adapter_three = new AnalysisFirstThreeAdapter(this.context, list_three);
        AnalysisLastThreeAdapter adapter_three_last = new AnalysisLastThreeAdapter(this.context, list_three_last);
        LinearLayoutManagerWrapper manager_three = new LinearLayoutManagerWrapper(this.context, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManagerWrapper manager_three_last = new LinearLayoutManagerWrapper(this.context, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManagerWrapper manager_two = new LinearLayoutManagerWrapper(this.context, LinearLayoutManager.HORIZONTAL, false);
        // Slow horizontal scroller used by the arrow buttons to jump to either end of a list
        RecyclerView.SmoothScroller smoothScroller = new androidx.recyclerview.widget.LinearSmoothScroller(this.context) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // densityDpi is pixels per inch, so this is 120 ms per inch of scrolling. At 480
                // dpi that is 0.25 ms per pixel.
                return 120.0F / displayMetrics.densityDpi;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                // Lets the target stop at whichever edge of the list it reaches first, rather than
                // always at the start.
                return SNAP_TO_ANY;
            }
        };
        // Each list has its own layout manager, because one manager cannot serve two
        // RecyclerViews.
        rcv_two.setLayoutManager(manager_two);
        rcv_two.setAdapter(adapter_two);
        adapter_two.notifyDataSetChanged();
        rcv_three.setLayoutManager(manager_three);
        rcv_three.setAdapter(adapter_three);
        adapter_three.notifyDataSetChanged();
        rcv_three_last.setLayoutManager(manager_three_last);
        rcv_three_last.setAdapter(adapter_three_last);
        adapter_three_last.notifyDataSetChanged();
        // All six buttons share one scroller and set its target just before starting it. Position
        // 0 is the first item.
        two_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                smoothScroller.setTargetPosition(0);
                rcv_two.getLayoutManager().startSmoothScroll(smoothScroller);
            }
        });
        two_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                // size - 1 is the last item. It is at least 0 here, because loadAnalysis shows the
                // dialog only for non-empty lists.
                smoothScroller.setTargetPosition(list_two.size() - 1);
                rcv_two.getLayoutManager().startSmoothScroll(smoothScroller);
            }
        });
        three_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                smoothScroller.setTargetPosition(0);
                rcv_three.getLayoutManager().startSmoothScroll(smoothScroller);
            }
        });
        three_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                smoothScroller.setTargetPosition(list_three.size() - 1);
                rcv_three.getLayoutManager().startSmoothScroll(smoothScroller);
            }
        });
        three_last_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                smoothScroller.setTargetPosition(0);
                rcv_three_last.getLayoutManager().startSmoothScroll(smoothScroller);
            }
        });
        three_last_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                smoothScroller.setTargetPosition(list_three_last.size() - 1);
                rcv_three_last.getLayoutManager().startSmoothScroll(smoothScroller);
            }
        });
    }

    /**
     * Custom toast with a warning icon, centered and offset 150 pixels down, used for messages
     * shown in place of a dialog.
     */
    private void showWarning(String message) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View layout = inflater.inflate(R.layout.mytoast_layout, null);
        ImageView imageView = layout.findViewById(R.id.custom_toast_icon);
        imageView.setImageResource(R.mipmap.icon_warning);
        TextView text = layout.findViewById(R.id.custom_toast_text);
        text.setText(message);
        Toast toast = new Toast(this.context);
        toast.setGravity(Gravity.CENTER, 0, 150);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    @Override
    public void onResume() {
        if (this.mAdHelper != null) {
            this.mAdHelper.resume(this.context);
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The next view starts with an empty list, so it loads the first page again.
        this.isFirstLoad = true;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Releases the rewarded ad when the fragment itself is destroyed, not just its view.
        if (this.mAdHelper != null) {
            this.mAdHelper.destroy(this.context);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (this.mAdHelper != null) {
            this.mAdHelper.pause(this.context);
        }
        super.onPause();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        if (this.progressBar.getVisibility() == View.VISIBLE) {
            this.progressBar.setVisibility(View.GONE);
        }
        if (this.mAdHelper.isLoaded()) {
            this.mAdHelper.show();
        }
    }

    // Recursively picks distinct digits and records every adjacent pair as "[ xy ]"
    public void collectMainPairs(String[] chosens, String[] result, int count) {
        // Base case: result holds two different values, so the loop adds exactly one pair per
        // ordering. Three inputs give 3 × 2 = 6 entries.
        if (count >= result.length) {
            for (int i = 1; i < result.length; i++) {
                this.twod_orian_pairs.add("[ " + result[i - 1] + result[i] + " ]");
            }
            // Sorted after each recorded pair, so the list is in string order whenever the
            // recursion finishes.
            Collections.sort(this.twod_orian_pairs);
            return;
        }
        // Tries every input position at depth count and skips any value already placed in
        // result[0..count-1]. The check compares values, not positions, so input "1,1,2" yields "[
        // 12 ]" twice and "[ 21 ]" twice and never "[ 11 ]".
        for (int i2 = 0; i2 < chosens.length; i2++) {
            boolean duplicate = false;
            int j = 0;
            while (true) {
                if (j >= count) {
                    break;
                } else if (!chosens[i2].equals(result[j])) {
                    j++;
                } else {
                    duplicate = true;
                    break;
                }
            }
            if (!duplicate) {
                result[count] = chosens[i2];
                collectMainPairs(chosens, result, count + 1);
            }
        }
    }

    @Override
    public void onRewarded(com.google.android.gms.ads.reward.RewardItem reward) {
        // Any reward amount other than 1 gives a warning instead of the numbers.
        if (reward.getAmount() == 1) {
            showNumbers();
        } else {
            showWarning("error...");
        }
    }

    // Recursively picks distinct digits and records every adjacent triple as "[ xyz ]"
    public void collectMainTriples(String[] chosens, String[] result, int count) {
        // At depth 3 the loop adds one triple per ordering of three different values. n distinct
        // inputs give n × (n - 1) × (n - 2) entries, so four give 24.
        if (count >= result.length) {
            for (int i = 2; i < result.length; i++) {
                this.twod_orian_tribles.add("[ " + result[i - 2] + result[i - 1] + result[i] + " ]");
            }
            Collections.sort(this.twod_orian_tribles);
            return;
        }
        for (int i2 = 0; i2 < chosens.length; i2++) {
            boolean duplicate = false;
            int j = 0;
            while (true) {
                if (j >= count) {
                    break;
                } else if (!chosens[i2].equals(result[j])) {
                    j++;
                } else {
                    duplicate = true;
                    break;
                }
            }
            if (!duplicate) {
                result[count] = chosens[i2];
                collectMainTriples(chosens, result, count + 1);
            }
        }
    }

    /**
     * Same recursion and duplicate rule as collectMainPairs, but it appends to twod_bkk_pairs.
     */
    public void collectBkkPairs(String[] chosens, String[] result, int count) {
        if (count >= result.length) {
            for (int i = 1; i < result.length; i++) {
                this.twod_bkk_pairs.add("[ " + result[i - 1] + result[i] + " ]");
            }
            Collections.sort(this.twod_bkk_pairs);
            return;
        }
        for (int i2 = 0; i2 < chosens.length; i2++) {
            boolean duplicate = false;
            int j = 0;
            while (true) {
                if (j >= count) {
                    break;
                } else if (!chosens[i2].equals(result[j])) {
                    j++;
                } else {
                    duplicate = true;
                    break;
                }
            }
            if (!duplicate) {
                result[count] = chosens[i2];
                collectBkkPairs(chosens, result, count + 1);
            }
        }
    }

    /**
     * Same recursion and duplicate rule as collectMainTriples, but it appends to twod_bkk_tribles.
     */
    public void collectBkkTriples(String[] chosens, String[] result, int count) {
        if (count >= result.length) {
            for (int i = 2; i < result.length; i++) {
                this.twod_bkk_tribles.add("[ " + result[i - 2] + result[i - 1] + result[i] + " ]");
            }
            Collections.sort(this.twod_bkk_tribles);
            return;
        }
        for (int i2 = 0; i2 < chosens.length; i2++) {
            boolean duplicate = false;
            int j = 0;
            while (true) {
                if (j >= count) {
                    break;
                } else if (!chosens[i2].equals(result[j])) {
                    j++;
                } else {
                    duplicate = true;
                    break;
                }
            }
            if (!duplicate) {
                result[count] = chosens[i2];
                collectBkkTriples(chosens, result, count + 1);
            }
        }
    }

    /**
     * Same recursion and duplicate rule as collectMainPairs, but it appends to twod_daily_pairs.
     */
    public void collectDailyPairs(String[] chosens, String[] result, int count) {
        if (count >= result.length) {
            for (int i = 1; i < result.length; i++) {
                this.twod_daily_pairs.add("[ " + result[i - 1] + result[i] + " ]");
            }
            Collections.sort(this.twod_daily_pairs);
            return;
        }
        for (int i2 = 0; i2 < chosens.length; i2++) {
            boolean duplicate = false;
            int j = 0;
            while (true) {
                if (j >= count) {
                    break;
                } else if (!chosens[i2].equals(result[j])) {
                    j++;
                } else {
                    duplicate = true;
                    break;
                }
            }
            if (!duplicate) {
                result[count] = chosens[i2];
                collectDailyPairs(chosens, result, count + 1);
            }
        }
    }

    /**
     * Same recursion and duplicate rule as collectMainTriples, but it appends to
     * twod_daily_tribles.
     */
    public void collectDailyTriples(String[] chosens, String[] result, int count) {
        if (count >= result.length) {
            for (int i = 2; i < result.length; i++) {
                this.twod_daily_tribles.add("[ " + result[i - 2] + result[i - 1] + result[i] + " ]");
            }
            Collections.sort(this.twod_daily_tribles);
            return;
        }
        for (int i2 = 0; i2 < chosens.length; i2++) {
            boolean duplicate = false;
            int j = 0;
            while (true) {
                if (j >= count) {
                    break;
                } else if (!chosens[i2].equals(result[j])) {
                    j++;
                } else {
                    duplicate = true;
                    break;
                }
            }
            if (!duplicate) {
                result[count] = chosens[i2];
                collectDailyTriples(chosens, result, count + 1);
            }
        }
    }

    /**
     * Shows the interstitial only when one has loaded. interstitialAd is assigned only in
     * setupAds.
     */
    public void showInterstitial() {
        if (this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    /**
     * Handles the return from the purchase screen opened with request code 1000. Other request
     * codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful return shows the numbers at once.
                showNumbers();
            }
            // When cancelled with ads on, 59 of the 99 possible values show the numbers,
            // preceded by the interstitial when one has loaded; the rest show nothing.
            if (resultCode == Activity.RESULT_CANCELED && !PrefsUtil.getBoolean(this.context, "ads", false) && (new Random().nextInt(99) % 99) + 1 < 60) {
                if (this.interstitialLoaded) {
                    showInterstitial();
                }
                showNumbers();
            }
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        if (this.progressBar.getVisibility() == View.VISIBLE) {
            this.progressBar.setVisibility(View.GONE);
        }
        showWarning("ล้มเหลวในการโหลด...");
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }
}
