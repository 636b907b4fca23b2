/*
 * Lists the user's saved lottery tickets from the local SQLite table my_lotto, newest first, with
 * a running cost and prize total, and checks tickets that have no result yet against a remote
 * results service. The first full load (loadHistory) reads the rows, sums costs and prizes from
 * the stored result labels, and sends one request per pending ticket whose draw time has passed.
 * Each answer goes into fetchedList, checkWinnings compares the ticket with it, and updateResult
 * writes the labels back and rebuilds the list through reloadLocal, which only reads the database
 * and never starts requests. Native ads are requested per load and placed into displayList once
 * the loader finishes. onCreateView must run first: it sets context, dbHelper and the views that
 * every load method uses.
 */
package com.valreto.lotterycheck;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.icu.text.NumberFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.valreto.lotterycheck.util.PrefsUtil;
import com.startapp.android.publish.ads.banner.bannerstandard.BannerStandard;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * Rows read by the current load. loadHistory and reloadLocal fill it with the whole first
     * page; loadMore replaces it with only its own page.
     */
    ArrayList<LottoItem> lottoList;
    /**
     * Results returned by the remote service. Callbacks append to it, checkWinnings reads only
     * element 0, and loadHistory and reloadLocal replace it with an empty list.
     */
    ArrayList<LottoItem> fetchedList;
    LottoAdapter2 adapter;
    /**
     * Written on every downward scroll; the delayed loadMore runnable reads totalItemCount when it
     * runs.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;
    LinearLayoutManager layoutManager;

    Context context;
    /**
     * Row count of my_lotto at the last full load. It is compared with the layout manager's item
     * count, which counts every entry in displayList, inserted ads included.
     */
    int totalCount;
    TextView resultOkText;
    TextView resultNoneText;
    TextView addText;
    TextView totalAmountText;
    private ImageView bookingAdsImage;
    private StartAppAd startAppAd;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Gate for paging. loadHistory leaves it false when it returns; loadMore clears it at its
     * start and sets it back only when its page had rows.
     */
    private boolean canLoadMore = true;
    /**
     * Row limit for each local query, also sent as the page size of find_list.
     */
    private int pageSize = 5000;
    String resultText = "";
    /**
     * Space-separated prize labels built by checkWinnings and stored in the lotto_result column;
     * the total loops split that column on spaces to price each label.
     */
    String resultLabels = "";
    long totalPrize = 0;
    /**
     * totalCost adds 100 per unit of qty for each row read by a full load.
     */
    long totalCost = 0;

    private LottoDatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private AdLoader nativeAdLoader;
    /**
     * Replaced by a new list before each loadNativeAds call; the callbacks compare list identity
     * to drop ads from an earlier load.
     */
    private List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    /**
     * Raw list that mixes LottoItem rows and UnifiedNativeAd entries; the adapter is built on this
     * same list, so inserts here must be followed by adapter notifications.
     */
    ArrayList displayList = new ArrayList();
    /**
     * Last toast shown by showToast, kept so onPause can cancel it.
     */
    Toast currentToast;
    EditText lottoNumberInput;

    /**
     * Runs the first full load, then listens for scrolling past the bottom to show an end notice
     * or page in more rows.
     */
    private void setupScrollLoading() {
        loadHistory();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy < 0) {
                    return; // Skip if user is scrolling up
                }

                visibleItemCount = HistoryFragment.this.recyclerView.getChildCount();
                // The layout manager's count is the size of displayList, so native ads raise it
                // above the number of database rows.
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // canScrollVertically with a positive direction asks about scrolling down, so this
                // is true once the list can't move further down.
                if (dy > 0 && !recyclerView.canScrollVertically(130)) {
                    // Every row counted at the last load is on screen, so only the end toast is
                    // shown. With 40 rows and 1 ad, totalItemCount 41 ≥ totalCount 40 ends here.
                    if (totalItemCount >= totalCount) {
                        LayoutInflater layoutInflater = getLayoutInflater();
                        View toastRoot = layoutInflater.inflate(R.layout.mytoast_layout_end, null);
                        ImageView toastIcon = toastRoot.findViewById(R.id.custom_toast_icon);
                        TextView toastText = toastRoot.findViewById(R.id.custom_toast_text);
                        toastText.setText("END");

                        Toast toast = new Toast(context);
                        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 150);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(toastRoot);
                        toast.show();
                        return;
                    } else if (canLoadMore) {
                        // canLoadMore is only cleared inside loadMore, so several scroll events
                        // within the 500 ms delay can each post a runnable.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // totalItemCount is read when the runnable runs, 500 ms after the
                                // scroll, not when it was posted.
                                loadMore(totalItemCount);
                            }
                        }, 500);
                    }
                }
            }
        });
    }

    /**
     * Adds the hours on a Calendar in the default time zone, carrying into the next day as needed;
     * midnight plus 17 gives 17:00 the same day.
     */
    public static Date addHours(Date date, int hours) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.HOUR_OF_DAY, hours);
        return cal.getTime();
    }

    /**
     * Compares one ticket with the first fetched result only and collects a Thai message and a
     * label for each matching prize tier. The number must have at least three characters, or
     * substring throws. For "123456" the front three is "123", the last three "456" and the last
     * pair "56".
     */
    private void checkWinnings(String round_time, String myNumber) {
        resultText = "";
        resultLabels = "";
        Boolean isFound = false;
        // An empty round or number only shows a prompt toast; nothing is written.
        if ((!round_time.isEmpty()) && (!myNumber.isEmpty())) {
            // No fetched result means the draw isn't available for that date, so only a toast is
            // shown.
            if (fetchedList.size() > 0) {
                String firstPrizeFetched = fetchedList.get(0).firstPrize;
                String lastPairFetched = fetchedList.get(0).lastTwo;

                // Prize lists are comma-separated strings compared by exact equality, so an entry
                // with a space, such as " 456", never matches.
                String[] frontThreeList = fetchedList.get(0).firstThree.split(",");
                String[] lastThreeList = fetchedList.get(0).lastThree.split(",");
                String[] neighborsList = fetchedList.get(0).neighbors.split(",");
                String[] prize2 = fetchedList.get(0).prize2.split(",");
                String[] prize3 = fetchedList.get(0).prize3.split(",");
                String[] prize4 = fetchedList.get(0).prize4.split(",");
                String[] prize5 = fetchedList.get(0).prize5.split(",");

                String myFrontThree = myNumber.substring(0, 3);
                String myLastThree = myNumber.substring(myNumber.length() - 3);
                String myLastPair = myNumber.substring(myNumber.length() - 2);

                // Each prize is checked on its own, so a first-prize number whose last two digits
                // match is labelled with both prizes.
                if (myLastPair.equals(lastPairFetched)) {
                    resultText = resultText + "ถูกรางวัลเลขท้าย2ตัว\nรางวัลๆละ 2,000บาทหมายเลข" + myLastPair + "\n";
                    resultLabels = resultLabels + "เลขท้าย2ตัว ";
                    isFound = true;
                }
                if (myNumber.equals(firstPrizeFetched)) {
                    resultText = resultText + "ถูกรางวัลที่1！\n รางวัลๆละ 6,000,000บาทหมายเลข" + firstPrizeFetched + "\n";
                    resultLabels = resultLabels + "รางวัลที่1 ";
                    isFound = true;
                }
                for (String s : frontThreeList) {
                    if (myFrontThree.equals(s)) {
                        isFound = true;
                        resultText = resultText + "ถูกรางวัลเลขหน้า3ตัว！\n รางวัลๆละ4,000บาท หมายเลข" + s + "\n";
                        resultLabels = resultLabels + "เลขหน้า3ตัว ";
                    }
                }
                for (String s : lastThreeList) {
                    if (myLastThree.equals(s)) {
                        isFound = true;
                        resultText = resultText + "ถูกรางวัลเลขท้าย3ตัว！\n รางวัลๆละ 4,000บาท หมายเลข" + s + "\n";
                        resultLabels = resultLabels + "เลขท้าย3ตัว ";
                    }
                }
                for (String s : neighborsList) {
                    if (myNumber.equals(s)) {
                        isFound = true;
                        resultText = resultText + "ถูกรางวัลข้างเคียงรางวัลที่1！\n รางวัลๆละ 100,000บาท หมายเลข" + s + "\n";
                        resultLabels = resultLabels + "รางวัลข้างเคียงรางวัลที่1 ";
                    }
                }
                for (String s : prize2) {
                    if (myNumber.equals(s)) {
                        isFound = true;
                        resultText = resultText + "ถูกรางวัลที่ 2！\n รางวัลๆละ 200,000บาท หมายเลข" + s + "\n";
                        resultLabels = resultLabels + "รางวัลที่2 ";
                    }
                }
                for (String s : prize3) {
                    if (myNumber.equals(s)) {
                        isFound = true;
                        resultText = resultText + "ถูกรางวัลที่ 3! \n รางวัลๆละ 80,000บาท หมายเลข" + s + "\n";
                        resultLabels = resultLabels + "รางวัลที่3 ";
                    }
                }
                for (String s : prize4) {
                    if (myNumber.equals(s)) {
                        isFound = true;
                        resultText = resultText + "ถูกรางวัลที่ 4! \n รางวัลๆละ 40,000บาท หมายเลข" + s + "\n";
                        resultLabels = resultLabels + "รางวัลที่4 ";
                    }
                }
                for (String s : prize5) {
                    if (myNumber.equals(s)) {
                        isFound = true;
                        resultText = resultText + "ถูกรางวัลที่ 5！\n รางวัลๆละ 20,000บาท หมายเลข" + s + "\n";
                        resultLabels = resultLabels + "รางวัลที่5 ";
                    }
                }

                // With the no-win label appended when nothing matched, resultLabels always holds
                // text past this point.
                if (!isFound) {
                    resultLabels = resultLabels + "ไม่ถูกรางวัล";
                }
                // resultLabels is a field, cleared at the start of each check.
                if (!resultLabels.isEmpty()) {
                    // Writes the labels for this round and number, then reloadLocal rebuilds the
                    // whole list from the database.
                    updateResult(round_time, myNumber, resultLabels);
                }
            } else {
                showToast("หวยยังไม่ออกหรือบันทึกผิดวัน");
            }
        } else {
            showToast("กรุณากรอกหมายเลข");
        }
    }

    /**
     * Spreads the loaded ads through displayList, starting at index 1 with offset rows between
     * ads. With 60 rows and 3 ads the offset is 20: ads go in at 1, 22 and 43, each index moving
     * by offset plus one because the list grows by one after each insert. Lists of five or fewer
     * rows get no ads.
     */
    private void addNativeAds() {
        if (nativeAds.size() <= 0) {
            return;
        }
        if (displayList.size() > 5) {
            int offset = displayList.size() / nativeAds.size();
            int index = 1;
            for (UnifiedNativeAd ad : nativeAds) {
                // Stops once the next index falls past the end of the list, so short lists take
                // fewer ads than were loaded.
                if (index < displayList.size()) {
                    displayList.add(index, ad);
                    adapter.notifyItemInserted(index);
                    index = index + offset + 1;
                    try {
                        // Pauses the calling thread for 100 ms after each insertion.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            }
        }
    }

    /**
     * count is the number of native ads requested in one load. Each ad that arrives is added to
     * nativeAds, unless a later load has replaced this one's list; then it is dropped.
     */
    private void loadNativeAds(int count) {
        AdLoader.Builder builder = new AdLoader.Builder(context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Captures the current list so that callbacks from a replaced load can tell they are
        // stale.
        final List<UnifiedNativeAd> loadAds = nativeAds;

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                if (loadAds != nativeAds) {
                    return;
                }
                nativeAds.add(unifiedNativeAd);
                // Waits until the loader reports it has stopped loading, so insertion runs after
                // the last ad or failure of this batch rather than once per ad.
                if (!nativeAdLoader.isLoading()) {
                    addNativeAds();
                }
            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (loadAds != nativeAds) {
                    return;
                }
                // A native ad failed to load, check if the ad loader has finished loading
                // and if so, insert the ads into the list.
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
                if (!nativeAdLoader.isLoading()) {
                    addNativeAds();
                }
            }
        });

        // Assigned before loadAds so the callbacks can query isLoading on this loader.
        nativeAdLoader = builder.build();
        nativeAdLoader.loadAds(new AdRequest.Builder().build(), count);
    }

    /**
     * Full reload. It resets the lists and totals, reads the newest pageSize rows, starts remote
     * checks for pending tickets, prices the stored labels, builds a new adapter and requests
     * native ads.
     */
    private void loadHistory() {
        int version = Build.VERSION.SDK_INT;
        canLoadMore = true;
        resultOkText.setVisibility(View.GONE);
        resultNoneText.setVisibility(View.GONE);
        addText.setVisibility(View.GONE);

        lottoList = new ArrayList<>();
        fetchedList = new ArrayList<>();
        displayList = new ArrayList<>();
        totalPrize = 0;
        totalCost = 0;

        int count = 0;
        try {
            database = dbHelper.getReadableDatabase();
            // Counts every row without the page limit; the count becomes totalCount for the
            // end-of-list test.
            Cursor cursorCount = database.rawQuery("SELECT id FROM my_lotto", null);
            cursorCount.moveToFirst();
            count = cursorCount.getCount();
            cursorCount.close();

            Cursor cursor = database.rawQuery("SELECT * FROM my_lotto ORDER BY id DESC Limit " + pageSize, null);
            // Columns are read by index: 0 id, 1 round_time, 2 number, 3 lotto_result and 4 qty.
            while (cursor.moveToNext()) {

                LottoItem item = new LottoItem();
                int id = cursor.getInt(0);
                String number = cursor.getString(2);
                String round_time = cursor.getString(1);
                String lotto_result = cursor.getString(3);
                int qty = cursor.getInt(4);
                totalCost += qty * 100;

                // A result of three characters or fewer is no label list; it covers an empty value
                // and the "err" and "er1" markers this code writes.
                if (lotto_result.length() <= 3) {
                    int retryCount = PrefsUtil.getInt(context, number, 0);
                    Date currentDate = Calendar.getInstance().getTime();
                    SimpleDateFormat simpleDateFormatfull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    SimpleDateFormat roundTimeFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    // The round date parses to midnight, and the format/parse round trip keeps
                    // that midnight; adding 17 hours gives the time from which the results are
                    // queried.
                    Date roundTime = roundTimeFormat.parse(round_time);
                    String rdStr = simpleDateFormatfull.format(roundTime);
                    Date roundTime2 = simpleDateFormatfull.parse(rdStr);
                    roundTime2 = addHours(roundTime2, 17);
                    long diff = currentDate.getTime() - roundTime2.getTime();
                    // Whole hours rounded down, so the query runs from 17:00 on: at 16:30 on the
                    // draw date diff is -30 minutes and hoursSinceDraw is -1.
                    long hoursSinceDraw = Math.floorDiv(diff, 60 * 60 * 1000);
                    // An "er1" ticket is never queried again; it only gets the toast below.
                    if (hoursSinceDraw >= 0 && !lotto_result.equals("er1")) {
                        try {
                            LottoService service = RetrofitClient.getClient().create(LottoService.class);
                            // Asks for the results of this round, first page of pageSize items.
                            Call<List<LottoItem>> call = service.find_list(round_time, pageSize, 0);
                            call.enqueue(new Callback<List<LottoItem>>() {
                                @Override
                                public void onResponse(Call<List<LottoItem>> call, Response<List<LottoItem>> response) {
                                    List<LottoItem> lottoList = new ArrayList<>();
                                    if (response.isSuccessful()) {
                                        lottoList = response.body();
                                        if (lottoList.size() > 0) {
                                            // Appends to the field, which reloadLocal later
                                            // replaces, so a response arriving after another
                                            // ticket's update starts from an empty list.
                                            fetchedList.addAll(lottoList);
                                            checkWinnings(round_time, number);
                                        } else {
                                            // The retry counter lives in preferences keyed by the
                                            // ticket number itself and was read as retryCount before the
                                            // request. Each empty answer raises it, and the third
                                            // one (retryCount 2, stored 3) marks the ticket "er1".
                                            PrefsUtil.putInt(context, number, retryCount + 1);
                                            if ((retryCount + 1) >= 3) {
                                                updateResult(round_time, number, "er1");
                                            } else {
                                                // "err" is written only once, since each write
                                                // triggers a reload through updateResult.
                                                if (!lotto_result.equals("err")) {
                                                    updateResult(round_time, number, "err");
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<List<LottoItem>> call, Throwable t) {
                                    // A failed call changes nothing, so the row stays pending and
                                    // is queried again on the next loadHistory.
                                    if (t instanceof IOException) {

                                    }

                                }
                            });
                        } catch (Exception e) {

                        }
                    }
                    // Shown on every full load for each ticket stored as "er1".
                    if (lotto_result.equals("er1")) {
                        showToast("หวยเลฃที่ " + number + "บันทึกข้อมูลผิด");
                    }
                }

                // Prices every known label and multiplies by qty. A row holding the labels for
                // last two digits and front three with qty 2 adds 2×2000 + 2×4000 = 12000. The
                // product is computed in int before it is added to the long total, so the
                // 6,000,000 tier stays exact up to qty 357.
                if ((!lotto_result.equals("ไม่ถูกรางวัล")) && (lotto_result.length() > 3)) {

                    String[] resultListChecking = lotto_result.split(" ");
                    for (String s : resultListChecking) {
                        if (s.equals("รางวัลที่1")) {
                            totalPrize = totalPrize + (6000000 * qty);
                        }
                        if (s.equals("เลขท้าย2ตัว")) {
                            totalPrize = totalPrize + (2000 * qty);
                        }
                        if (s.equals("เลขหน้า3ตัว")) {
                            totalPrize = totalPrize + (4000 * qty);
                        }
                        if (s.equals("เลขท้าย3ตัว")) {
                            totalPrize = totalPrize + (4000 * qty);
                        }
                        if (s.equals("รางวัลข้างเคียงรางวัลที่1")) {
                            totalPrize = totalPrize + (100000 * qty);
                        }
                        if (s.equals("รางวัลที่2")) {
                            totalPrize = totalPrize + (200000 * qty);
                        }
                        if (s.equals("รางวัลที่3")) {
                            totalPrize = totalPrize + (80000 * qty);
                        }
                        if (s.equals("รางวัลที่4")) {
                            totalPrize = totalPrize + (40000 * qty);
                        }
                        if (s.equals("รางวัลที่5")) {
                            totalPrize = totalPrize + (20000 * qty);
                        }
                    }
                }

                item.setId(id);
                item.setNumber(number);
                item.setLottoResult(cursor.getString(3));
                item.setRoundTime(round_time);
                item.setQty(qty);

                lottoList.add(item);
            }
            cursor.close();
        } catch (Exception error) {
            Log.e("error", error.toString());
        }

        // With no rows, the add prompt is shown and the total line is hidden.
        if (lottoList.size() > 0) {
            // A true "ads" preference skips native ads entirely.
            if (!PrefsUtil.getBoolean(context, "ads", false)) {
                // More than 50 rows ask for 3 ads and 31 to 49 for 2; any other size, 50 included,
                // asks for 1.
                int adsCount = 1;
                int listSize = lottoList.size();
                if (listSize > 50) {
                    adsCount = 3;
                } else if (listSize > 30 && listSize < 50) {
                    adsCount = 2;
                } else {
                    adsCount = 1;
                }
                // A fresh list makes callbacks from any earlier load see a mismatch and drop their
                // ads.
                nativeAds = new ArrayList<>();
                loadNativeAds(adsCount);
            }

            displayList.addAll(lottoList);
            // Each full load builds a new adapter on the new displayList, so the adapter from a
            // previous load is no longer attached.
            adapter = new LottoAdapter2(context, displayList);
            recyclerView.setAdapter(adapter);
            addText.setVisibility(View.GONE);
            totalCount = count;
            adapter.notifyDataSetChanged();
            if (totalPrize > 0) {
                String currency = "";
                String currencyCost = "";

                // android.icu NumberFormat needs API 24, so on older devices the amounts appear as
                // empty strings.
                if (version >= Build.VERSION_CODES.N) {
                    currency = NumberFormat.getInstance().format(totalPrize);
                    currencyCost = NumberFormat.getInstance().format(totalCost);
                }
                totalAmountText.setVisibility(View.VISIBLE);
                totalAmountText.setText("รางวัล " + currency + " | ค่าใช้จ่าย" + currencyCost+" [100บาท/ใบ]");
            } else {
                String currencyCost = "";
                if (version >= Build.VERSION_CODES.N) {
                    currencyCost = NumberFormat.getInstance().format(totalCost);
                }
                totalAmountText.setVisibility(View.VISIBLE);
                totalAmountText.setText("ค่าใช้จ่าย" + currencyCost+" [100บาท/ใบ]");
            }
        } else {
            addText.setVisibility(View.VISIBLE);
            totalAmountText.setVisibility(View.GONE);
        }
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        // Leaves paging closed after the full load.
        canLoadMore = false;
    }

    /**
     * Reads the next page starting at position and appends it to the list. Pending rows are
     * checked remotely from 18:00 on the draw date, without retry counting.
     */
    private void loadMore(int position) {
        canLoadMore = false; //waiting for loading
        // Holds this page's rows only; the rows before it are in displayList already.
        lottoList = new ArrayList<>();
        try {
            database = dbHelper.getReadableDatabase();
            // position is the adapter's item count, used here as the row offset.
            Cursor cursor = database.rawQuery("SELECT * FROM my_lotto ORDER BY id DESC Limit " + pageSize + " Offset " + position, null);
            while (cursor.moveToNext()) {
                LottoItem item = new LottoItem();
                int id = cursor.getInt(0);
                String temp_number = cursor.getString(2);
                String temp_round_time = cursor.getString(1);
                String temp_lotto_result = cursor.getString(3);
                // Holds the same column value as temp_lotto_result; this one drives the checks and
                // the other is stored on the item.
                String lotto_result_checking = cursor.getString(3);
                int temp_qty = cursor.getInt(4);
                if (lotto_result_checking.length() <= 3) {
                    Date currentDate = Calendar.getInstance().getTime();
                    SimpleDateFormat simpleDateFormatfull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    SimpleDateFormat roundTimeFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    Date roundTime = roundTimeFormat.parse(temp_round_time);
                    String rdStr = simpleDateFormatfull.format(roundTime);
                    Date roundTime2 = simpleDateFormatfull.parse(rdStr);
                    roundTime2 = addHours(roundTime2, 18);
                    Long currentTime = currentDate.getTime();
                    // True from 18:00 on the draw date onward.
                    if (roundTime2.getTime() <= currentTime) {
                        showToast("Checking...");
                        try {
                            LottoService service = RetrofitClient.getClient().create(LottoService.class);
                            Call<List<LottoItem>> call = service.find_list(temp_round_time, pageSize, 0);
                            call.enqueue(new Callback<List<LottoItem>>() {
                                @Override
                                public void onResponse(Call<List<LottoItem>> call, Response<List<LottoItem>> response) {
                                    List<LottoItem> lottoList = new ArrayList<>();
                                    if (response.isSuccessful()) {
                                        lottoList = response.body();
                                        if (lottoList.size() > 0) {
                                            // Only a non-empty answer leads to a check; an empty
                                            // answer or failure leaves the row unchanged.
                                            fetchedList.addAll(lottoList);
                                            checkWinnings(temp_round_time, temp_number);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<List<LottoItem>> call, Throwable t) {

                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }
                // Same label pricing as the full load, added onto the running totalPrize;
                // totalCost isn't changed here.
                if ((!lotto_result_checking.equals("ไม่ถูกรางวัล")) && (lotto_result_checking.length() > 3)) {

                    String[] resultListChecking = lotto_result_checking.split(" ");
                    for (String s : resultListChecking) {
                        if (s.equals("รางวัลที่1")) {
                            totalPrize = totalPrize + (6000000 * temp_qty);
                        }
                        if (s.equals("เลขท้าย2ตัว")) {
                            totalPrize = totalPrize + (2000 * temp_qty);
                        }
                        if (s.equals("เลขหน้า3ตัว")) {
                            totalPrize = totalPrize + (4000 * temp_qty);
                        }
                        if (s.equals("เลขท้าย3ตัว")) {
                            totalPrize = totalPrize + (4000 * temp_qty);
                        }
                        if (s.equals("รางวัลข้างเคียงรางวัลที่1")) {
                            totalPrize = totalPrize + (100000 * temp_qty);
                        }
                        if (s.equals("รางวัลที่2")) {
                            totalPrize = totalPrize + (200000 * temp_qty);
                        }
                        if (s.equals("รางวัลที่3")) {
                            totalPrize = totalPrize + (80000 * temp_qty);
                        }
                        if (s.equals("รางวัลที่4")) {
                            totalPrize = totalPrize + (40000 * temp_qty);
                        }
                        if (s.equals("รางวัลที่5")) {
                            totalPrize = totalPrize + (20000 * temp_qty);
                        }
                    }
                }
                item.setLottoResult(temp_lotto_result);
                item.setId(id);
                item.setNumber(temp_number);
                item.setRoundTime(temp_round_time);
                item.setQty(temp_qty);
                lottoList.add(item);
            }
            cursor.close();
        } catch (Exception error) {
            Log.e("error", error.toString());
        }

        if (lottoList.size() > 0) {
            displayList.addAll(lottoList);
            // The range starts at the old size: with 10 entries and 5 new rows the insert is
            // reported at 10 for 5 items.
            adapter.notifyItemRangeInserted(displayList.size() - lottoList.size(), lottoList.size());
            if (totalPrize > 0) {
                String currency = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    currency = NumberFormat.getInstance().format(totalPrize);
                }
                totalAmountText.setVisibility(View.VISIBLE);
                // This text shows only the prize total, replacing the combined prize and cost line
                // set by a full load.
                totalAmountText.setText("ถูกรางวัลรวมทั้งสิ้น " + currency);
            } else {
                totalAmountText.setVisibility(View.GONE);
            }
            canLoadMore = true;
        }
    }

    /**
     * Same read, pricing, ad and adapter steps as loadHistory but with no remote checks and no
     * change to canLoadMore. updateResult calls this, so writing a result never starts new
     * requests or loops.
     */
    private void reloadLocal() {
        int count = 0;
        int version = Build.VERSION.SDK_INT;
        resultOkText.setVisibility(View.GONE);
        resultNoneText.setVisibility(View.GONE);
        addText.setVisibility(View.GONE);

        lottoList = new ArrayList<>();
        fetchedList = new ArrayList<>();
        displayList = new ArrayList<>();
        totalPrize = 0;
        totalCost = 0;

        try {
            database = dbHelper.getReadableDatabase();
            Cursor cursor0 = database.rawQuery("SELECT id FROM my_lotto", null);
            cursor0.moveToFirst();
            count = cursor0.getCount();
            cursor0.close();
            // Logs the row count under the tag "count".
            Log.e("count", "" + count);

            Cursor cursor = database.rawQuery("SELECT * FROM my_lotto ORDER BY id DESC Limit " + pageSize, null);
            while (cursor.moveToNext()) {
                LottoItem item = new LottoItem();
                int id = cursor.getInt(0);
                String number = cursor.getString(2);
                String round_time = cursor.getString(1);
                String lotto_result = cursor.getString(3);
                int qty = cursor.getInt(4);
                totalCost += qty * 100;

                if ((!lotto_result.equals("ไม่ถูกรางวัล")) && (lotto_result.length() > 3)) {

                    String[] resultListChecking = lotto_result.split(" ");
                    for (String s : resultListChecking) {
                        if (s.equals("รางวัลที่1")) {
                            totalPrize = totalPrize + (6000000 * qty);
                        }
                        if (s.equals("เลขท้าย2ตัว")) {
                            totalPrize = totalPrize + (2000 * qty);
                        }
                        if (s.equals("เลขหน้า3ตัว")) {
                            totalPrize = totalPrize + (4000 * qty);
                        }
                        if (s.equals("เลขท้าย3ตัว")) {
                            totalPrize = totalPrize + (4000 * qty);
                        }
                        if (s.equals("รางวัลข้างเคียงรางวัลที่1")) {
                            totalPrize = totalPrize + (100000 * qty);
                        }
                        if (s.equals("รางวัลที่2")) {
                            totalPrize = totalPrize + (200000 * qty);
                        }
                        if (s.equals("รางวัลที่3")) {
                            totalPrize = totalPrize + (80000 * qty);
                        }
                        if (s.equals("รางวัลที่4")) {
                            totalPrize = totalPrize + (40000 * qty);
                        }
                        if (s.equals("รางวัลที่5")) {
                            totalPrize = totalPrize + (20000 * qty);
                        }
                    }
                }
                item.setId(id);
                item.setNumber(number);
                item.setLottoResult(cursor.getString(3));
                item.setRoundTime(round_time);
                item.setQty(qty);
                lottoList.add(item);
            }
            cursor.close();
        } catch (Exception error) {
            Log.e("error", error.toString());
        }

        if (lottoList.size() > 0) {
            // Same ad-count rule as the full load: more than 50 rows ask for 3 ads and 31 to 49
            // for 2, otherwise 1.
            if (!PrefsUtil.getBoolean(context, "ads", false)) {
                int adsCount = 1;
                int listSize = lottoList.size();
                if (listSize > 50) {
                    adsCount = 3;
                } else if (listSize > 30 && listSize < 50) {
                    adsCount = 2;
                } else {
                    adsCount = 1;
                }
                nativeAds = new ArrayList<>();
                loadNativeAds(adsCount);
            }

            displayList.addAll(lottoList);
            adapter = new LottoAdapter2(context, displayList);
            recyclerView.setAdapter(adapter);
            addText.setVisibility(View.GONE);
            totalCount = count;
            adapter.notifyDataSetChanged();
            if (totalPrize > 0) {
                String currency = "";
                String currencyCost = "";

                if (version >= Build.VERSION_CODES.N) {
                    currency = NumberFormat.getInstance().format(totalPrize);
                    currencyCost = NumberFormat.getInstance().format(totalCost);
                }
                totalAmountText.setVisibility(View.VISIBLE);
                totalAmountText.setText("รางวัล " + currency + " | ค่าใช้จ่าย" + currencyCost+" [100บาท/ใบ]");
            } else {
                String currencyCost = "";
                if (version >= Build.VERSION_CODES.N) {
                    currencyCost = NumberFormat.getInstance().format(totalCost);
                }
                totalAmountText.setVisibility(View.VISIBLE);
                totalAmountText.setText("ค่าใช้จ่าย" + currencyCost+" [100บาท/ใบ]");
            }
        } else {
            addText.setVisibility(View.VISIBLE);
            totalAmountText.setVisibility(View.GONE);
        }
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Shows a custom toast with the warning icon, centred 150 px down. Only the newest toast is
     * kept in currentToast, so earlier ones aren't cancelled in onPause.
     */
    private void showToast(String text) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View toastRootLayoutView = inflater.inflate(R.layout.mytoast_layout, null);
        ImageView imgIcon = toastRootLayoutView.findViewById(R.id.custom_toast_icon);
        imgIcon.setImageResource(R.mipmap.icon_warning);
        TextView toastText = toastRootLayoutView.findViewById(R.id.custom_toast_text);
        toastText.setText(text);

        currentToast = new Toast(context);
        currentToast.setGravity(Gravity.CENTER, 0, 150);
        currentToast.setDuration(Toast.LENGTH_SHORT);
        currentToast.setView(toastRootLayoutView);
        currentToast.show();
    }

    /**
     * Stores lotto_result for the ticket, closes the connection and reloads the list from the
     * database.
     */
    private void updateResult(String round_time, String lotto_number, String lotto_result) {
        database = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("lotto_result", lotto_result);
        // The where clause matches round_time and lotto_number, so only the ticket checked changes.
        database.update("my_lotto", values, "round_time=? AND lotto_number=?", new String[]{round_time, lotto_number});
        // The database is closed after the update; reloadLocal gets it again from dbHelper.
        database.close();
        reloadLocal();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (startAppAd != null) {
            startAppAd.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1234 returns a lotto_number extra, which fills the number input.
            if (requestCode == 1234) {
                String number = data.getStringExtra("lotto_number");
                lottoNumberInput.setText(number);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_list_history, container, false);
        context = getActivity();
        // Opens mylotto.db at schema version 4 through the helper.
        dbHelper = new LottoDatabaseHelper(context, "mylotto.db", null, 4);
        startAppAd = new StartAppAd(context);

        TextView emptyText = view.findViewById(R.id.txt_empty);
        lottoNumberInput = view.findViewById(R.id.edit_lotto_number);
        resultNoneText = view.findViewById(R.id.txt_lotto_result_none);
        resultOkText = view.findViewById(R.id.txt_lotto_result_ok);
        addText = view.findViewById(R.id.txt_lotto_add);
        totalAmountText = view.findViewById(R.id.txt_tota_amount);
        bookingAdsImage = view.findViewById(R.id.booking_ads);

        ProgressBar progressBar = view.findViewById(R.id.progressBar);

        recyclerView = view.findViewById(R.id.rcv);
        recyclerView.setHasFixedSize(true);
        // With no item animator, ad insertions and page appends appear without animation.
        recyclerView.setItemAnimator(null);
        Button cameraButton = view.findViewById(R.id.btn_camera_lotto);

        //add pull-down refresh
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh runs the full load, including the remote checks for pending
                // tickets.
                loadHistory();
            }
        });
        //set the color for different circular rotating bar
        swipeRefresh.setColorSchemeResources(R.color.green, R.color.red, R.color.blue, R.color.yellow);

        lottoList = new ArrayList<>();
        // Set here so that a callback arriving before the first load still has lists to use.
        fetchedList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);


        bookingAdsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent booking = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.lottery-app.example/booking_add_hotel.html"));
                startActivity(booking);
            }
        });


        BannerStandard startAppBanner = view.findViewById(R.id.startAppBanner);
        // Both branches hide the banner, so it stays hidden whatever the "ads" preference holds.
        if (!PrefsUtil.getBoolean(context, "ads", false)) {
            startAppBanner.hideBanner();
        } else {
            startAppBanner.hideBanner();
        }
        // Runs last because the first load needs the views, layout manager, swipe layout, context
        // and dbHelper set above.
        setupScrollLoading();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the last custom toast so it doesn't stay on screen after the fragment pauses.
        if(currentToast!=null){
            currentToast.cancel();
        }

        // Passes the pause on to the StartApp ad object, matching the onResume call.
        if (startAppAd != null){
            startAppAd.onPause();
        }
    }
}
