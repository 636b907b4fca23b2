/*
 * Shows a paged list of lottery draw results fetched over Retrofit, checks a six-digit number
 * typed or scanned by the user against the first loaded draw, and saves numbers to the local
 * SQLite table my_lotto. onCreateView wires the views, starts the round-list request and the first
 * page load, and hands later loads to the round spinner, swipe refresh and the bottom-of-list
 * scroll listener. Those loads go to loadLottoList or loadMoreLottos, which share lottoList,
 * displayList and canLoadMore. A scanned ticket comes back through onActivityResult, which turns
 * its round code into a date via roundDates, picks that spinner entry and checks the number once
 * the reload returns. Native and interstitial ads load only while the "ads" preference is false,
 * and feed and page ads are mixed into displayList between result rows.
 */
package com.valreto.lotterycheck;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valreto.lotterycheck.util.PrefsUtil;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class fg_lottory extends Fragment {


    TextView emptyText;
    EditText lottoNumberInput;
    private Spinner roundSpinner;

    TextView resultNoneText;
    TextView resultFoundText;
    TextView addLottoText;
    private Button cameraButton;

    /**
     * Built by checkLottoResult with one line per matched prize category and shown in
     * resultFoundText; it is reset at the start of each check.
     */
    String resultMessage = "";
    /**
     * Space-separated labels of every category the last check matched, or the no-win label.
     * showRoundSaveDialog stores it in the lotto_result column, so a save records whatever the
     * most recent check left here, and an empty string if no check has run.
     */
    String resultTypes = "";

    RelativeLayout barLayout;

    LinearLayout searchPanel;

    /**
     * Maps each round's roundKey, which may hold several comma-separated codes, to its draw date
     * as yyyy-MM-dd. loadRoundTimes fills it and onActivityResult reads it to turn a scanned round
     * code into a spinner entry.
     */
    Map<String, String> roundDates;

    TextView collapseText;
    TextView expandText;

    ProgressBar progressBar;

    private Button searchButton;

    private FirebaseAnalytics analytics;

    /**
     * Round sent to the list service. It starts as the same literal that loadRoundTimes adds as
     * the spinner's first entry, and checkLottoResult refuses to check while it holds that value;
     * the spinner listener and a scanned ticket replace it with a date string.
     */
    private String selectedRound = "\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e07\u0e27\u0e14\u0e17\u0e35\u0e48\u0e2d\u0e2d\u0e01";


    private SQLiteDatabase database;
    private LottoDatabaseHelper databaseHelper;
    private UnifiedNativeAd nativeAd;
    private AdLoader pageAdLoader;
    private AdLoader feedAdLoader;

    /**
     * Result items only, in load order. checkLottoResult reads its first element, the scroll
     * listener compares its size with totalCount, and its size is the offset of the next page.
     */
    ArrayList<LottoItem> lottoList;

    /**
     * What the adapter shows: the same result items plus UnifiedNativeAd entries and a null
     * loading row while a page is pending, which is why the list is raw-typed.
     */
    ArrayList displayList = new ArrayList<>();
    RecyclerView recyclerView;
    LottoAdapter lottoAdapter;
    LinearLayoutManager layoutManager;
    SwipeRefreshLayout swipeRefreshLayout;

    Context context;


    ObjectAnimator animator;

    /**
     * Paging gate: cleared when a page is scheduled and set again by each way loadMoreLottos can
     * end, so a further page is not requested while one is pending.
     */
    private boolean canLoadMore = true;

    /**
     * Number of results the server reports for the round, taken from the first item of the first
     * page; once lottoList reaches it, scrolling shows the END toast instead of loading.
     */
    int totalCount;
    int visibleItemCount;
    int totalItemCount;
    int firstVisiblePosition;
    /**
     * True only until the first call of setupInfiniteScroll, which starts the first list load and
     * then clears it.
     */
    private boolean initialLoad = true;

    /**
     * Swallows the first onItemSelected callback, which the spinner fires on its own after the
     * adapter is set, so installing the round list does not start another load; later picks do
     * reload.
     */
    private boolean ignoreSpinnerSelection = true;

    /**
     * Items per request, and also the divisor that turns a page's offset into a page-ad index in
     * loadMoreLottos.
     */
    private int pageSize = 10;

    private InterstitialAd interstitialAd;

    private StartAppAd startAppAd = null;

    /**
     * Tracks whether the last interstitial load succeeded; showInterstitial asks the ad itself
     * through isLoaded rather than reading this flag.
     */
    boolean interstitialLoaded;

    /**
     * Lets the camera button show an interstitial before scanning on a low random roll; while
     * false, scanning starts without one.
     */
    private boolean showInterstitialOnScan = false;

    /** Set by a scanned ticket's round pick, so the reload it starts checks the ticket. */
    private boolean checkAfterLoad = false;

    /**
     * pageAds holds up to five native ads from loadPageAd, placed after later pages by index;
     * feedAds holds the ad from loadFeedAd, spliced into the first page. Both lists are destroyed
     * and cleared in onDestroyView.
     */
    private List<UnifiedNativeAd> pageAds = new ArrayList<>();
    private List<UnifiedNativeAd> feedAds = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_list_lottory, container, false);

        context = getActivity();
        analytics = FirebaseAnalytics.getInstance(context);

        // Opens the helper for mylotto.db at schema version 4; the database itself is opened each
        // time it is used through getWritableDatabase.
        databaseHelper = new LottoDatabaseHelper(context, "mylotto.db", null, 4);

        startAppAd = new StartAppAd(context);

        emptyText = view.findViewById(R.id.txt_empty);
        lottoNumberInput = view.findViewById(R.id.edit_lotto_number);
        resultNoneText = view.findViewById(R.id.txt_lotto_result_none);
        resultFoundText = view.findViewById(R.id.txt_lotto_result_ok);
        addLottoText = view.findViewById(R.id.txt_lotto_add);
        searchPanel = view.findViewById(R.id.lotto_lv_hide);
        LinearLayout searchzone = view.findViewById(R.id.lotto_lv_search);
        collapseText = view.findViewById(R.id.spanner_collepse);
        expandText = view.findViewById(R.id.spanner_expend);
        barLayout = view.findViewById(R.id.barlayout);
        RelativeLayout layout = view.findViewById(R.id.fl_adplaceholder);
        progressBar = view.findViewById(R.id.progressBar);
        cameraButton = view.findViewById(R.id.btn_camera_lotto);
        searchButton = view.findViewById(R.id.btn_search_lotto);
        roundSpinner = view.findViewById(R.id.spinner_lotto_round_time);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);

        recyclerView = view.findViewById(R.id.rcv);
        // setHasFixedSize tells RecyclerView that adapter changes do not resize the view itself,
        // and with the item animator removed the inserts and removals from paging and ad splicing
        // appear without animation.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);

        // The request is asynchronous: the spinner gets its entries and its listener only when the
        // answer arrives, so roundDates stays empty until then.
        loadRoundTimes();

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Reloads the picked round, which may still be the spinner's first entry. The
                // spinner has no entries when the round list failed to load.
                if (!selectedRound.isEmpty())
                {
                    loadLottoList(selectedRound);
                }
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.green, R.color.red, R.color.blue, R.color.yellow);

        lottoList = new ArrayList<>();

        // The wrapper behaves as a plain vertical LinearLayoutManager; the scroll listener reads
        // getItemCount and findFirstVisibleItemPosition from it.
        layoutManager = new LinearLayoutManagerWrapper(context, LinearLayoutManager.VERTICAL, false);

       recyclerView.setLayoutManager(layoutManager);
        // Slides the search bar in from 500 px to the left, swings back to -100 px and settles at
        // 0, all within 500 ms.
        animator = ObjectAnimator.ofFloat(barLayout, "translationX", -500, 0, -100, 0);
        animator.setDuration(500);
        animator.start();


        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap while the panel is collapsed only opens it; a tap while it is open hides
                // the keyboard and runs the check.
                if (searchPanel.getVisibility() == View.GONE) {
                    searchPanel.setVisibility(View.VISIBLE);
                    expandText.setVisibility(View.GONE);

                } else {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                    }
                    checkLottoResult();
                }
            }
        });

        collapseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (searchPanel.getVisibility() == View.VISIBLE) {
                    searchPanel.setVisibility(View.GONE);
                    expandText.setVisibility(View.VISIBLE);
                }
            }
        });

        expandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchPanel.getVisibility() == View.GONE) {
                    searchPanel.setVisibility(View.VISIBLE);
                    expandText.setVisibility(View.GONE);
                }
            }
        });

        // Saves the typed number under the round currently shown in the spinner; the empty and
        // duplicate tests happen inside showRoundSaveDialog.
        addLottoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showRoundSaveDialog();
            }
        });


        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the panel so the scanned number is visible in the field when the scanner
                // returns through onActivityResult with request code 1234.
                if (searchPanel.getVisibility() == View.GONE) {
                    searchPanel.setVisibility(View.VISIBLE);
                    expandText.setVisibility(View.GONE);

                }

                if (!PrefsUtil.getBoolean(context, "ads", false)) {
                    int range = 99;
                    Random rand = new Random();
                    // nextInt(99) yields 0 to 98, the modulo by the same range leaves it unchanged
                    // and the +1 gives 1 to 99, so result < 20 holds for 19 of the 99 values,
                    // about one tap in five.
                    int result = rand.nextInt(range) % range + 1;

                    if (result < 20) {
                        if (showInterstitialOnScan)
                        {
                            showInterstitial();
                        }
                        // Every branch launches the same scanner for request code 1234; only the
                        // low-roll branch may show an interstitial first.
                        Intent intent = new Intent(context, ScanBarcodeActivity.class);
                        startActivityForResult(intent, 1234);
                    } else {
                        Intent intent = new Intent(context, ScanBarcodeActivity.class);
                        startActivityForResult(intent, 1234);
                    }
                } else {
                    Intent intent = new Intent(context, ScanBarcodeActivity.class);
                    startActivityForResult(intent, 1234);
                }

            }
        });

        lottoNumberInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field hides the previous result and the save link, so an old result
                // is not left beside a number being edited.
                addLottoText.setVisibility(View.GONE);
                resultNoneText.setVisibility(View.GONE);
                resultFoundText.setVisibility(View.GONE);
            }
        });

        lottoNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the result views and the save link, so a result is only shown for
                // the number that was actually checked.
                resultNoneText.setVisibility(View.GONE);
                resultFoundText.setVisibility(View.GONE);
                addLottoText.setVisibility(View.GONE);
            }
        });

        // Interstitial and page ads load only while the "ads" preference is false; loadLottoList
        // applies the same test before requesting feed ads.
        if (!PrefsUtil.getBoolean(context, "ads", false)) {
            loadInterstitialAd();
            loadPageAd();
        }
        // Starts the first list load here, before the round list has arrived, so the first request
        // uses selectedRound's initial value.
        setupInfiniteScroll();
        return view;
    }

    /**
     * Starts the first load once, then adds a listener that asks for the next page when the list
     * has been scrolled down to its end.
     */
    private void setupInfiniteScroll() {
        if (initialLoad) {
            loadLottoList(selectedRound);
            initialLoad = false;
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 如果向上滚动，不执行任何操作
                if (dy < 0) {
                    return;
                }

                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                if (dy > 0) {
                    // An empty list never pages, so a failed or empty first load can only be
                    // retried through swipe refresh or by picking a round.
                    if (lottoList.size() > 0) {
                        //RecycleView 当不能上下滚动时
                        if (!recyclerView.canScrollVertically(130)) {
                            // Once every result the server reported is loaded, each further
                            // downward scroll at the bottom shows an END toast and requests
                            // nothing.
                            if (lottoList.size() >= totalCount) {
                                View _view = getLayoutInflater().inflate(R.layout.mytoast_layout_end,null);
                                ImageView img = _view.findViewById(R.id.custom_toast_icon);
                                TextView text = _view.findViewById(R.id.custom_toast_text);
                                text.setText("END");
                                Toast customToast =new Toast(context);
                                customToast.setGravity(Gravity.BOTTOM|Gravity.CENTER,0,150);
                                customToast.setDuration(Toast.LENGTH_SHORT);
                                customToast.setView(_view);
                                customToast.show();
                                return;
                            }

                            // canLoadMore is cleared here, so scroll events in the 500 ms before
                            // loadMoreLottos runs ask for no second copy of the page.
                            if (canLoadMore) {
                                canLoadMore = false;

                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The offset is lottoList.size() when the delay ends, so
                                        // after a first page of 10 the request is find_list(round,
                                        // 10, 10). Ads in displayList do not count toward it.
                                        loadMoreLottos(selectedRound, lottoList.size());
                                    }
                                }, 500);

                            }
                        }
                    }
                }

            }
        });
    }


    /**
     * Saves a scanned number whose round code has no known date: the user picks a draw date and a
     * ticket count, and the scanned round code itself is stored as the result text.
     */
    private void showDateSaveDialog(String round) {

        try {

            // Same empty and duplicate tests as showRoundSaveDialog; a number already in my_lotto
            // is refused whatever round it was saved under.
            if (lottoNumberInput.getText().toString().isEmpty()) {

                showWarningToast("\u0e01\u0e23\u0e38\u0e13\u0e32\u0e01\u0e23\u0e2d\u0e01\u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02");
                return;
            }

            database = databaseHelper.getWritableDatabase();

            // Only the row count is used; any row with the same lotto_number counts as a
            // duplicate.
            Cursor cursor = database.rawQuery("SELECT * FROM my_lotto WHERE lotto_number = ?", new String[]{lottoNumberInput.getText().toString()});
            cursor.moveToFirst();
            int count = cursor.getCount();
            if (count > 0) {
                showWarningToast("\u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02\u0e19\u0e35\u0e49\u0e40\u0e04\u0e22\u0e1a\u0e31\u0e19\u0e17\u0e36\u0e01\u0e44\u0e27\u0e49\u0e41\u0e25\u0e49\u0e27");
                cursor.close();

                return;
            }
            final String[] selectedDate = new String[1];

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

            alertDialog.show();

            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_datepicker, null);
            builder.setView(view);

            // Single-element array so the anonymous click handler can write the picked count; it
            // starts at 1, the picker's minimum.
            final int[] units = {1};

            DatePicker dataPicker = view.findViewById(R.id.data_picker);

            final NumberPicker numberPicker = view.findViewById(R.id.dialog_number_picker);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dataPicker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    }
                });
            }


            // Ticket count from 1 to 40; with wrapping on, scrolling past 40 returns to 1.
            numberPicker.setMaxValue(40);
            numberPicker.setMinValue(1);
            numberPicker.setWrapSelectorWheel(true);
            numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                }
            });

            builder.setPositiveButton("\u0e1a\u0e31\u0e19\u0e17\u0e36\u0e01", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    units[0] = numberPicker.getValue();

                    int year = dataPicker.getYear();
                    // DatePicker counts months from 0, hence the +1. Month and day are not
                    // zero-padded, so month index 4 and day 7 give the text year-5-7.
                    int month = dataPicker.getMonth() + 1;
                    int day = dataPicker.getDayOfMonth();

                    selectedDate[0] = year + "-" + month + "-" + day;

                    // The column mapping differs from showRoundSaveDialog: the picked date goes to
                    // round_time and the scanned round code, passed as types, to lotto_result.
                    saveLotto(selectedDate[0], lottoNumberInput.getText().toString(), round, units[0]);

                    dialog.dismiss();

                    alertDialog.dismiss();
                }
            });

            Dialog dialog = builder.create();

            // alertDialog, shown empty behind this one, goes when this one is saved or cancelled.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    alertDialog.dismiss();
                }
            });

            dialog.show();

            cursor.close();

        } catch (Exception e) {
            Log.e("error", e.toString());
        }

    }

    /**
     * Saves the typed number against the spinner's current entry with a ticket count from 1 to 40,
     * storing the labels left by the last check as its result.
     */
    private void showRoundSaveDialog() {

        try {

            if (lottoNumberInput.getText().toString().isEmpty()) {

                showWarningToast("\u0e01\u0e23\u0e38\u0e13\u0e32\u0e01\u0e23\u0e2d\u0e01\u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02");
                return;
            }

            database = databaseHelper.getWritableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM my_lotto WHERE lotto_number = ?", new String[]{lottoNumberInput.getText().toString()});
            cursor.moveToFirst();
            int count = cursor.getCount();
            if (count > 0) {
                showWarningToast("\u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02\u0e19\u0e35\u0e49\u0e40\u0e04\u0e22\u0e1a\u0e31\u0e19\u0e17\u0e36\u0e01\u0e44\u0e27\u0e49\u0e41\u0e25\u0e49\u0e27");
                cursor.close();

                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_numberpicker, null);
            builder.setView(view);

            final int[] units = {1};

            final NumberPicker numberPicker = view.findViewById(R.id.dialog_number_picker);

            numberPicker.setMaxValue(40);
            numberPicker.setMinValue(1);
            numberPicker.setWrapSelectorWheel(true);
            numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                }
            });
            builder.setPositiveButton("\u0e1a\u0e31\u0e19\u0e17\u0e36\u0e01", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    units[0] = numberPicker.getValue();
                    // Reads the spinner text at save time, which may still be the placeholder
                    // first entry; resultTypes is whatever the last checkLottoResult produced.
                    saveLotto(roundSpinner.getSelectedItem().toString(), lottoNumberInput.getText().toString(), resultTypes, units[0]);

                }
            });
            Dialog dialog = builder.create();
            dialog.show();
            cursor.close();
        } catch (Exception e) {

            // Database failures are sent to Firebase Analytics as the event database_error, with
            // the exception text as its parameter, besides being logged.
            Bundle params = new Bundle();
            params.putString("database_error", e.toString());
            analytics.logEvent("database_error", params);

            Log.e("error", e.toString());
        }

        // Reached after the dialog is shown or after an exception; the early returns above leave
        // the save link as it was.
        addLottoText.setVisibility(View.GONE);

    }

    /**
     * Compares the typed number with the first draw in lottoList, builds resultMessage and
     * resultTypes, and slides in either the win text or the no-win text.
     */
    @SuppressLint("SetTextI18n")
    private void checkLottoResult() {

        Boolean is_pass = Boolean.TRUE;
        resultMessage = "";
        resultTypes = "";
        resultFoundText.setVisibility(View.GONE);
        resultNoneText.setVisibility(View.GONE);
        addLottoText.setVisibility(View.GONE);

        if (lottoNumberInput.getText().toString().isEmpty()) {
            showWarningToast("\u0e01\u0e23\u0e38\u0e13\u0e32\u0e01\u0e23\u0e2d\u0e01\u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02");
            return;
        }

        // An empty field gets its own message above; this test rejects any other length after
        // trimming, so exactly six characters pass.
        if (lottoNumberInput.getText().toString().trim().length() != 6) {
            showWarningToast("\u0e01\u0e23\u0e38\u0e13\u0e32\u0e01\u0e23\u0e2d\u0e01\u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02\u0e43\u0e2b\u0e49\u0e16\u0e39\u0e01\u0e15\u0e49\u0e2d\u0e07");
            return;
        }

        // Stops while selectedRound still holds the placeholder literal, which is both its initial
        // value and the text of the spinner's first entry.
        if (selectedRound == "\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e07\u0e27\u0e14\u0e17\u0e35\u0e48\u0e2d\u0e2d\u0e01") {
            showWarningToast("\u0e01\u0e23\u0e38\u0e13\u0e32\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e07\u0e27\u0e14\u0e17\u0e35\u0e48\u0e2d\u0e2d\u0e01");
            return;
        }
        String inputNumber;
        String firstPrize;
        String lastTwoNumber;
        String[] firstThreeNumbers;
        String[] lastThreeNumbers;
        String[] closeNumbers;
        String[] prize2Numbers;
        String[] prize3Numbers;
        String[] prize4Numbers;
        String[] prize5Numbers;

        // With nothing loaded the method ends here silently, after hiding the earlier result; when
        // items are loaded, only lottoList's first item is compared.
        if (lottoList.size() > 0) {
            inputNumber = lottoNumberInput.getText().toString();

            firstPrize = lottoList.get(0).firstPrize;
            lastTwoNumber = lottoList.get(0).lastTwo;
            // Multi-number prizes arrive as comma-separated strings; each piece is compared with
            // equals, so it must match the input slice character for character.
            firstThreeNumbers = lottoList.get(0).firstThree.split(",");
            lastThreeNumbers = lottoList.get(0).lastThree.split(",");
            closeNumbers = lottoList.get(0).neighbors.split(",");
            prize2Numbers = lottoList.get(0).prize2.split(",");
            prize3Numbers = lottoList.get(0).prize3.split(",");
            prize4Numbers = lottoList.get(0).prize4.split(",");
            prize5Numbers = lottoList.get(0).prize5.split(",");

            // For input 123456, inputFirstThree is 123, inputLastThree is 456 and inputLastTwo is
            // 56; the length test above guarantees at least six characters, so these substrings
            // stay in range.
            String inputFirstThree = inputNumber.substring(0, 3);

            String inputLastThree = inputNumber.substring(inputNumber.length() - 3, inputNumber.length());

            String inputLastTwo = inputNumber.substring(inputNumber.length() - 2, inputNumber.length());

            // From here is_pass records whether any category below matched; its earlier TRUE value
            // never reaches a decision.
            is_pass = false;

            // Every category is checked independently and appends its own line, so a first prize
            // whose last two digits match the last-two draw wins both.
            if (inputLastTwo.equals(lastTwoNumber)) {

                resultFoundText.setVisibility(View.VISIBLE);
                resultMessage += "\u0e16\u0e39\u0e01\u0e23\u0e32\u0e07\u0e27\u0e31\u0e25\u0e40\u0e25\u0e02\u0e17\u0e49\u0e32\u0e222\u0e15\u0e31\u0e27\n" +
                        "\u0e23\u0e32\u0e07\u0e27\u0e31\u0e25\u0e46\u0e25\u0e30 2,000\u0e1a\u0e32\u0e17\u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02" + inputLastTwo + "\n";
                resultTypes += "\u0e40\u0e25\u0e02\u0e17\u0e49\u0e32\u0e222\u0e15\u0e31\u0e27 ";
                is_pass = true;
            }
            if (inputNumber.equals(firstPrize)) {
                resultFoundText.setVisibility(View.VISIBLE);
                resultMessage += "\u0e16\u0e39\u0e01\u0e23\u0e32\u0e07\u0e27\u0e31\u0e25\u0e17\u0e35\u0e481\uff01\n" +
                        " \u0e23\u0e32\u0e07\u0e27\u0e31\u0e25\u0e46\u0e25\u0e30 6,000,000\u0e1a\u0e32\u0e17\u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02" + firstPrize + "\n";
                resultTypes += "\u0e23\u0e32\u0e07\u0e27\u0e31\u0e25\u0e17\u0e35\u0e481 ";
                is_pass = true;
            }

            // A piece that appears twice in a draw list adds its line and label twice, once for
            // each occurrence.
            for (String firstThreeNumber : firstThreeNumbers) {

                if (inputFirstThree.equals(firstThreeNumber)) {
                    resultFoundText.setVisibility(View.VISIBLE);
                    resultMessage += "\u0e16\u0e39\u0e01\u0e23\u0e32\u0e07\u0e27\u0e31\u0e25\u0e40\u0e25\u0e02\u0e2b\u0e19\u0e49\u0e323\u0e15\u0e31\u0e27\uff01\n" +
                            " \u0e23\u0e32\u0e07\u0e27\u0e31\u0e25\u0e46\u0e25\u0e304,000\u0e1a\u0e32\u0e17 \u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02" + firstThreeNumber + "\n";
                    resultTypes += "\u0e40\u0e25\u0e02\u0e2b\u0e19\u0e49\u0e323\u0e15\u0e31\u0e27 ";
                    is_pass = true;
                }
            }

            for (String lastThreeNumber : lastThreeNumbers) {
                if (inputLastThree.equals(lastThreeNumber)) {
                    resultFoundText.setVisibility(View.VISIBLE);
                    resultMessage += "\u0e16\u0e39\u0e01\u0e23\u0e32\u0e07\u0e27\u0e31\u0e25\u0e40\u0e25\u0e02\u0e17\u0e49\u0e32\u0e223\u0e15\u0e31\u0e27\uff01\n" +
                            " \u0e23\u0e32\u0e07\u0e27\u0e31\u0e25\u0e46\u0e25\u0e30 4,000\u0e1a\u0e32\u0e17 \u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02" + lastThreeNumber + "\n";
                    resultTypes += "\u0e40\u0e25\u0e02\u0e17\u0e49\u0e32\u0e223\u0e15\u0e31\u0e27 ";
                    is_pass = true;
                }
            }

            // Neighbor numbers and prizes 2 to 5 compare all six digits, while the first-three,
            // last-three and last-two categories above use the slices.
            for (String closeNumber : closeNumbers) {
                if (inputNumber.equals(closeNumber)) {
                    resultFoundText.setVisibility(View.VISIBLE);
                    resultMessage += "\u0e16\u0e39\u0e01\u0e23\u0e32\u0e07\u0e27\u0e31\u0e25\u0e02\u0e49\u0e32\u0e07\u0e40\u0e04\u0e35\u0e22\u0e07\u0e23\u0e32\u0e07\u0e27\u0e31\u0e25\u0e17\u0e35\u0e481\uff01\n" +
                            " \u0e23\u0e32\u0e07\u0e27\u0e31\u0e25\u0e46\u0e25\u0e30 100,000\u0e1a\u0e32\u0e17 \u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02" + closeNumber + "\n";
                    resultTypes += "\u0e23\u0e32\u0e07\u0e27\u0e31\u0e25\u0e02\u0e49\u0e32\u0e07\u0e40\u0e04\u0e35\u0e22\u0e07\u0e23\u0e32\u0e07\u0e27\u0e31\u0e25\u0e17\u0e35\u0e481 ";
                    is_pass = true;
                }
            }

            for (String prize2Number : prize2Numbers) {

                if (inputNumber.equals(prize2Number)) {
                    resultFoundText.setVisibility(View.VISIBLE);
                    resultMessage += "\u0e16\u0e39\u0e01\u0e23\u0e32\u0e07\u0e27\u0e31\u0e25\u0e17\u0e35\u0e48 2\uff01\n" +
                            " \u0e23\u0e32\u0e07\u0e27\u0e31\u0e25\u0e46\u0e25\u0e30 200,000\u0e1a\u0e32\u0e17 \u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02" + prize2Number + "\n";
                    resultTypes += "\u0e23\u0e32\u0e07\u0e27\u0e31\u0e25\u0e17\u0e35\u0e482 ";
                    is_pass = true;
                }
            }

            for (String prize3Number : prize3Numbers) {
                if (inputNumber.equals(prize3Number)) {
                    resultFoundText.setVisibility(View.VISIBLE);
                    resultMessage += "\u0e16\u0e39\u0e01\u0e23\u0e32\u0e07\u0e27\u0e31\u0e25\u0e17\u0e35\u0e48 3! \n" +
                            " \u0e23\u0e32\u0e07\u0e27\u0e31\u0e25\u0e46\u0e25\u0e30 80,000\u0e1a\u0e32\u0e17 \u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02" + prize3Number + "\n";
                    resultTypes += "\u0e23\u0e32\u0e07\u0e27\u0e31\u0e25\u0e17\u0e35\u0e483 ";
                    is_pass = true;
                }
            }

            for (String prize4Number : prize4Numbers) {
                if (inputNumber.equals(prize4Number)) {
                    resultFoundText.setVisibility(View.VISIBLE);
                    resultMessage += "\u0e16\u0e39\u0e01\u0e23\u0e32\u0e07\u0e27\u0e31\u0e25\u0e17\u0e35\u0e48 4! \n" +
                            " \u0e23\u0e32\u0e07\u0e27\u0e31\u0e25\u0e46\u0e25\u0e30 40,000\u0e1a\u0e32\u0e17 \u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02" + prize4Number + "\n";
                    resultTypes += "\u0e23\u0e32\u0e07\u0e27\u0e31\u0e25\u0e17\u0e35\u0e484 ";
                    is_pass = true;
                }
            }

            for (String prize5Number : prize5Numbers) {
                if (inputNumber.equals(prize5Number)) {
                    resultFoundText.setVisibility(View.VISIBLE);
                    resultMessage += "\u0e16\u0e39\u0e01\u0e23\u0e32\u0e07\u0e27\u0e31\u0e25\u0e17\u0e35\u0e48 5\uff01\n" +
                            " \u0e23\u0e32\u0e07\u0e27\u0e31\u0e25\u0e46\u0e25\u0e30 20,000\u0e1a\u0e32\u0e17 \u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02" + prize5Number + "\n";
                    resultTypes += "\u0e23\u0e32\u0e07\u0e27\u0e31\u0e25\u0e17\u0e35\u0e485 ";
                    is_pass = true;
                }
            }

            // The no-win text drops in from 600 px above and the win text rises from 600 px below,
            // both over 700 ms; the no-win label also goes into resultTypes so that it can be
            // saved.
            if (!is_pass) {
                resultNoneText.setVisibility(View.VISIBLE);
                animator = ObjectAnimator.ofFloat(resultNoneText, "translationY", -600, 0);
                animator.setDuration(700);
                animator.start();
                resultTypes += "\u0e44\u0e21\u0e48\u0e16\u0e39\u0e01\u0e23\u0e32\u0e07\u0e27\u0e31\u0e25";
            } else {
                resultFoundText.setVisibility(View.VISIBLE);
                resultFoundText.setText(resultMessage);
                animator = ObjectAnimator.ofFloat(resultFoundText, "translationY", 600, 0);
                animator.setDuration(700);
                animator.start();

            }

            // The save link appears after every check that reached the comparison, whether it
            // found a win or not.
            addLottoText.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Returns the first position whose text equals item, ignoring case, or 0, the placeholder
     * entry, when none does; a date that is missing from the spinner therefore selects the
     * placeholder.
     */
    private int findSpinnerIndex(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(item)) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Fetches the draw list, turns each dateTime into a yyyy-MM-dd string for the spinner and for
     * roundDates, and installs the spinner's adapter and selection listener.
     */
    private void loadRoundTimes() {
        try {

            roundDates = new HashMap<>();
            Retrofit retrofit = RetrofitClient.getClient();
            LottoService service = retrofit.create(LottoService.class);
            Call call = service.get_rount_time();

            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    // On failure the spinner gets no adapter and roundDates stays empty, so a
                    // scanned round code cannot be matched to a date.
                    showWarningToast("\u0e42\u0e1b\u0e23\u0e14\u0e15\u0e23\u0e27\u0e08\u0e2a\u0e2d\u0e1a\u0e01\u0e32\u0e23\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e15\u0e48\u0e2d\u0e40\u0e04\u0e23\u0e37\u0e2d\u0e02\u0e48\u0e32\u0e22");
                }

                @Override
                public void onResponse(Call call, Response response) {
                    ArrayList<LottoItem> list = (ArrayList<LottoItem>) response.body();

                    List<String> chooseRoundText = new ArrayList<>();

                    // The placeholder goes first, so the real dates take spinner positions from 1
                    // upward.
                    chooseRoundText.add("\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e07\u0e27\u0e14\u0e17\u0e35\u0e48\u0e2d\u0e2d\u0e01");

                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // The input pattern reads a local date-time with a T between date and
                            // time, and the output keeps only the date part; Locale.US keeps both
                            // formats independent of the device locale.
                            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                            Date date = null;
                            try {
                                date = inputFormat.parse(list.get(i).dateTime);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // An entry whose dateTime fails to parse is left out of both the
                            // spinner and roundDates; an entry without a roundKey still appears in
                            // the spinner but cannot be reached from a scan.
                            if (date != null) {
                                String outputDate = outputFormat.format(date);
                                chooseRoundText.add(outputDate);
                                if (list.get(i).roundKey != null)
                                {

                                    // A later entry with the same roundKey overwrites the date
                                    // stored for the earlier one.
                                    roundDates.put(list.get(i).roundKey, outputDate);
                                }

                            }
                        }

                    }
                    if (chooseRoundText.size() > 0)
                    {
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.support_simple_spinner_dropdown_item, chooseRoundText);
                        roundSpinner.setAdapter(adapter);
                        roundSpinner.setSelection(0);
                        roundSpinner.setVisibility(View.VISIBLE);
                        roundSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                // The first callback, fired by the spinner after setAdapter and
                                // setSelection(0), is skipped; each later pick, the placeholder
                                // included, replaces selectedRound and reloads the list.
                                if (!ignoreSpinnerSelection)
                                {
                                    selectedRound = roundSpinner.getSelectedItem().toString();
                                    loadLottoList(selectedRound);
                                }

                                ignoreSpinnerSelection = false;
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                    else
                    {
                        roundSpinner.setVisibility(View.INVISIBLE);
                    }

                }
            });
        } catch (Exception e) {
            showToast(e.getLocalizedMessage());
        }
    }

    /**
     * Splices the loaded feed ads into displayList, the first at position 1 and each next one
     * count + 1 further on, where count is displayList.size() / feedAds.size(). With 10 rows and
     * one ad, count is 10 and the ad goes in at 1; with 10 rows and two ads, count is 5 and they
     * go in at 1 and 7.
     */
    private void insertFeedAds() {

        if (feedAds.size() <= 0)
            return;

        // Lists of five or fewer entries get no ad, so an ad that arrives while the list is still
        // empty is not placed.
        if (!(displayList.size() > 5)) {
            return;
        }

        int spacing = 1; //留一个
        int count = displayList.size() / feedAds.size();

        int index = spacing; //首个广告从1开始

        for (UnifiedNativeAd ad : feedAds) {
            // An ad that would land at or past the end is dropped, together with every ad after
            // it.
            if (index >= displayList.size()) {
                return;
            }
            displayList.add(index, ad);
            index += (spacing + count);

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            lottoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests up to five native ads; each one that loads is appended to pageAds so that
     * loadMoreLottos can place it after a later page. Failures are only logged.
     */
    private void loadPageAd() {

        AdLoader.Builder builder = new AdLoader.Builder(context, "YOUR_NATIVE_PAGE_AD_UNIT_ID");

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                pageAds.add(unifiedNativeAd);
                pageAdLoader.isLoading();
            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to" + " load another.");
                pageAdLoader.isLoading();
            }
        });

        pageAdLoader = builder.build();

        // Load the Native ads.
        pageAdLoader.loadAds(new AdRequest.Builder().build(), 5);
    }

    /**
     * Requests one native ad for the current list; once the loader has finished, insertFeedAds
     * places whatever feedAds holds. loadLottoList gives feedAds a new empty list before calling
     * this.
     */
    private void loadFeedAd() {
        AdLoader.Builder builder = new AdLoader.Builder(context, "YOUR_NATIVE_FEED_AD_UNIT_ID");
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                feedAds.add(unifiedNativeAd);
                if (!feedAdLoader.isLoading()) {
                    insertFeedAds();
                }

            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to" + " load another.");
                feedAdLoader.isLoading();
            }
        });

        feedAdLoader = builder.build();

        // Load the Native ads.
        feedAdLoader.loadAds(new AdRequest.Builder().build(), 1);


    }

    /**
     * Loads one interstitial and requests a fresh one each time the shown ad is closed, so a later
     * showInterstitial finds a loaded ad whenever that reload succeeded.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // 添加事件监听器
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                interstitialLoaded = false;
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Replaces the list with the first page of the given round: hides the results, starts new
     * lottoList and displayList, asks for fresh feed ads, and on a successful non-empty answer
     * installs a new adapter over displayList.
     */
    private void loadLottoList(String round) {

        // During a pull-to-refresh the swipe indicator already shows progress, so the bar is shown
        // only for other loads.
        if (!(progressBar.getVisibility() == View.VISIBLE) && !swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }

        resultFoundText.setVisibility(View.GONE);
        resultNoneText.setVisibility(View.GONE);
        addLottoText.setVisibility(View.GONE);

        // The adapter keeps showing the previous displayList until the response installs a new
        // adapter over this one.
        lottoList = new ArrayList<>();

        displayList = new ArrayList<>();
        if (!PrefsUtil.getBoolean(context, "ads", false)) {

            feedAds = new ArrayList<>();
            loadFeedAd();
        }

        try {
            Retrofit retrofit = RetrofitClient.getClient();

            LottoService service = retrofit.create(LottoService.class);

            Call call = service.find_list(round, pageSize, 0);

            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    if (t instanceof IOException) {

                    }

                    progressBar.setVisibility(View.GONE);
                }


                @Override
                public void onResponse(Call call, Response response) {
                    List<LottoItem> list = new ArrayList<>();

                    list = (List<LottoItem>) response.body();

                    // Only a successful non-empty page replaces the adapter; an empty page or a
                    // 502 answer shows emptyText, and other error statuses leave the previous
                    // adapter on screen.
                    if (response.isSuccessful()) {

                        if (list.size() > 0) {

                            lottoAdapter = new LottoAdapter(context, displayList);

                            recyclerView.setAdapter(lottoAdapter);
                            emptyText.setVisibility(View.GONE);
                            // The total comes from the first item of the page and is kept for the
                            // end-of-list test in the scroll listener.
                            totalCount = list.get(0).totalCount;

                            lottoList.addAll(list);
                            displayList.addAll(lottoList);
                            lottoAdapter.notifyDataSetChanged();

                        } else {
                            emptyText.setVisibility(View.VISIBLE);
                        }
                    }
                    if (response.code() == 502) {
                        emptyText.setVisibility(View.VISIBLE);
                    }

                    progressBar.setVisibility(View.GONE);

                    // Runs after the new lottoList is in place, so a scanned number is checked
                    // against the picked round. After an error answer lottoList is empty and the
                    // check ends without a result; a failed request leaves checkAfterLoad set, so
                    // the next answer runs the check.
                    if (checkAfterLoad) {
                        checkAfterLoad = false;
                        checkLottoResult();
                    }

                }
            });
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
        }

        // Runs right after the request is queued, so the swipe indicator stops before the answer
        // arrives.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Appends the page that starts at offset lottoIndex for round, showing a loading row while it
     * is pending and adding one page ad after it when one is available.
     */
    private void loadMoreLottos(String round, int lottoIndex) {
        try {

            // A null entry stands for the loading row at the end of displayList. Every way this
            // request can end (failure, an error answer, a page, empty or not, an exception)
            // removes it again by dropping the last element.
            displayList.add(null);
            lottoAdapter.notifyItemInserted(displayList.size() - 1);

            // Cleared before the request and set back by every way it can end.
            canLoadMore = false;

            Retrofit retrofit = RetrofitClient.getClient();

            LottoService service = retrofit.create(LottoService.class);

            Call call = service.find_list(round, pageSize, lottoIndex);

            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    if (t instanceof IOException) {
                        showWarningToast("\u0e42\u0e1b\u0e23\u0e14\u0e15\u0e23\u0e27\u0e08\u0e2a\u0e2d\u0e1a\u0e01\u0e32\u0e23\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e15\u0e48\u0e2d\u0e40\u0e04\u0e23\u0e37\u0e2d\u0e02\u0e48\u0e32\u0e22");
                    }

                    // Removes only when displayList holds more than one element, and always takes
                    // the last one, which is the loading row added before the request.
                    if (displayList.size() > 1) {
                        displayList.remove(displayList.size() - 1);
                        lottoAdapter.notifyItemRemoved(displayList.size());
                    }
                    canLoadMore = true;
                }

                @Override
                public void onResponse(Call call, Response response) {

                    List<LottoItem> list = new ArrayList<>();

                    list = (List<LottoItem>) response.body();

                    if (response.isSuccessful()) {

                        if (list.size() > 0) {

                            // The loading row is dropped first, so the new items take its place at
                            // the end of the list.
                            if (displayList.size() > 1) {
                                displayList.remove(displayList.size() - 1);
                                lottoAdapter.notifyItemRemoved(displayList.size());
                            }

                            lottoList.addAll(list);
                            displayList.addAll(list);
                            // Notifies exactly the appended range: with 11 entries (10 rows and a
                            // feed ad) and 10 new items, positions 11 to 20.
                            lottoAdapter.notifyItemRangeInserted(displayList.size() - list.size(), list.size());

                            if (pageAds != null && pageAds.size() > 0) {
                                if (!pageAdLoader.isLoading()) {
                                    // The ad index is this request's page number: offset 10 with
                                    // pageSize 10 gives 1 and offset 20 gives 2. Index 0 is
                                    // skipped and an index beyond the loaded ads adds nothing, so
                                    // at most one ad follows each page, and only once the page-ad
                                    // loader has finished.
                                    int newItemIndex = lottoIndex / pageSize;
                                    if (newItemIndex > 0 && newItemIndex < pageAds.size()) {
                                        displayList.add(pageAds.get(newItemIndex));
                                        lottoAdapter.notifyItemInserted(displayList.size() - 1);
                                    }
                                }
                            }

                            canLoadMore = true;

                        }
                    }

                    // An error answer or an empty page drops the loading row and allows another
                    // attempt on the next scroll.
                    if (!response.isSuccessful() || list.isEmpty()) {
                        if (displayList.size() > 1) {
                            displayList.remove(displayList.size() - 1);
                            lottoAdapter.notifyItemRemoved(displayList.size());
                        }
                        canLoadMore = true;
                    }

                }
            });
        } catch (Exception e) {

            // An exception before or during enqueue removes the loading row and reopens paging,
            // just as a failed answer does.
            if (displayList.size() > 1) {
                displayList.remove(displayList.size() - 1);
                lottoAdapter.notifyItemRemoved(displayList.size());
            }

            canLoadMore = true;
            Log.e("错误提示", e.getLocalizedMessage());
        }
    }

    /**
     * Inserts one row into my_lotto (round_time, lotto_number, lotto_result and lotto_unit, the
     * ticket count from the picker), closes the database, confirms with a toast and hides the
     * check result.
     */
    private void saveLotto(String round_time, String number, String types, int units) {

        database = databaseHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("round_time", round_time);
        values.put("lotto_number", number);
        values.put("lotto_result", types);
        values.put("lotto_unit", units);

        database.insert("my_lotto", null, values);
        database.close();

        showSuccessToast();

        resultFoundText.setVisibility(View.GONE);
        resultNoneText.setVisibility(View.GONE);
    }

    private void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Custom toast with a warning icon, centred and moved 150 px down; the validation and network
     * messages in this fragment use it.
     */
    private void showWarningToast(String message) {

        View _view = LayoutInflater.from(context).inflate(R.layout.mytoast_layout, null);
        ImageView img = _view.findViewById(R.id.custom_toast_icon);
        img.setImageResource(R.mipmap.icon_warning);
        TextView text = _view.findViewById(R.id.custom_toast_text);
        text.setText(message);
        Toast customToast = new Toast(context);
        customToast.setGravity(Gravity.CENTER, 0, 150);
        customToast.setDuration(Toast.LENGTH_SHORT);
        customToast.setView(_view);
        customToast.show();
    }

    /**
     * Same layout and position as the warning toast, but with a green check icon and a fixed
     * confirmation text.
     */
    private void showSuccessToast() {

        View _view = LayoutInflater.from(context).inflate(R.layout.mytoast_layout, null);
        ImageView img = _view.findViewById(R.id.custom_toast_icon);
        img.setImageResource(R.drawable.ic_ok_green_24dp);
        TextView text = _view.findViewById(R.id.custom_toast_text);
        text.setText("\u0e1a\u0e31\u0e19\u0e17\u0e36\u0e01\u0e40\u0e2a\u0e23\u0e47\u0e08\u0e41\u0e25\u0e49\u0e27 \u0e14\u0e39\u0e44\u0e14\u0e49\u0e17\u0e35\u0e48my\u0e25\u0e47\u0e2d\u0e15\u0e42\u0e15\u0e49");
        Toast customToast = new Toast(context);
        customToast.setGravity(Gravity.CENTER, 0, 150);
        customToast.setDuration(Toast.LENGTH_SHORT);
        customToast.setView(_view);
        customToast.show();
    }

    /**
     * Hides the keyboard whenever the fragment resumes, for example on return from the scanner,
     * and forwards the resume to the StartApp ad object.
     */
    @Override
    public void onResume() {
        super.onResume();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }

        if (startAppAd != null) {

            startAppAd.onResume();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 1234 is handled; its extras lotto_number and
        // round fill the field and choose the round.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1234) {
                String text = data.getStringExtra("lotto_number");
                String round = data.getStringExtra("round");
                lottoNumberInput.setText(text);
                // An empty round code, or an empty roundDates because the round list has not
                // loaded, leaves the scanned number in the field and the spinner unchanged.
                if (!round.isEmpty()) {
                    if (roundDates.size() > 0) {
                        String date = null;
                        for (Map.Entry<String, String> entry : roundDates.entrySet()) {
                            String key = entry.getKey();
                            String value = entry.getValue();

                            // A roundKey may list several codes separated by commas. When more
                            // than one entry matches, the last one visited wins, and HashMap
                            // iteration order is unspecified.
                            String[] keyArray = entry.getKey().split(",");
                            for (String s : keyArray) {
                                if (round.equals(s)) {
                                    date = value;
                                }
                            }
                        }

                        // The length test rejects null, blank and short values; a yyyy-MM-dd date
                        // from loadRoundTimes passes it.
                        if (date != null && date.length() > 4)
                        {

                            // setSelection fires the spinner listener, which reloads the list for
                            // this date; the check runs once that reload has returned. A date
                            // already picked fires nothing, and its list is checked at once.
                            int index = findSpinnerIndex(roundSpinner, date);
                            checkAfterLoad = index != roundSpinner.getSelectedItemPosition();
                            roundSpinner.setSelection(index);
                            // Also set here so that selectedRound holds the date even when the
                            // spinner fires no callback and the check below runs at once.
                            selectedRound = date;
                            if (!checkAfterLoad) {
                                checkLottoResult();
                            }
                        } else
                        {
                            // No date was found: the spinner returns to the placeholder, which
                            // fires the listener and reloads if another entry was selected, and
                            // the user is offered to save the number under a date of their choice.
                            roundSpinner.setSelection(0);

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);

                            LayoutInflater inflater = getLayoutInflater();
                            View view = inflater.inflate(R.layout.dialog_custom, null);
                            builder.setView(view);
                            builder.setCancelable(true);

                            TextView title = view.findViewById(R.id.title);
                            title.setText("\u0e1a\u0e31\u0e19\u0e17\u0e36\u0e01\u0e15\u0e31\u0e27\u0e40\u0e25\u0e02 \u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e15\u0e23\u0e27\u0e08\u0e2a\u0e2d\u0e1a\u0e43\u0e19\u0e2d\u0e19\u0e32\u0e04\u0e15?");

                            Button btn_cancle = view.findViewById(R.id.btn_cancel_frecord);
                            Button btn_ok = view.findViewById(R.id.btn_comfirm_frecord);

                            final AlertDialog alertDialog = builder.create();
                            alertDialog.show();

                            btn_cancle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    alertDialog.dismiss();
                                }
                            });

                            btn_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // round here is the scanned code; showDateSaveDialog stores it
                                    // as the result text alongside the picked date.
                                    showDateSaveDialog(round);

                                    alertDialog.dismiss();
                                }
                            });

                        }
                    }

                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (startAppAd != null) {
            startAppAd.onPause();
        }
    }

    /**
     * Shows the interstitial only if one has finished loading; otherwise the call does nothing.
     */
    public void showInterstitial() {
        // 显示插页式广告
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

    }

    @Override
    public void onDestroyView() {
        // Releases the native ad objects held by this fragment before the view goes away.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // A new view loads its page ads again, and its list its feed ads.
        for (UnifiedNativeAd ad : pageAds) {
            ad.destroy();
        }
        for (UnifiedNativeAd ad : feedAds) {
            ad.destroy();
        }
        pageAds.clear();
        feedAds.clear();
        super.onDestroyView();
    }

    /**
     * Delegates to LinearLayoutManager unchanged; its canScrollVertically override returns
     * whatever the base class returns.
     */
    public class LinearLayoutManagerWrapper extends  LinearLayoutManager {

        public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }
        @Override
        public boolean canScrollVertically() {
            return super.canScrollVertically();
        }
    }


}
