/*
 * Drives the lottery screen that MainActivity shows first, under Robolectric against the back end
 * started once for the class, and asserts on its round spinner, draw list, number check, saving
 * and scanning. Before each test, start() opens a new activity, keeps that screen's views in
 * fields, and waits until the spinner has a selected view and draw rows are laid out. It then
 * idles the main looper so the spinner's first selection is spent before a test picks a round.
 * Helpers pick(), check(), scan() and press() act as a user would and then wait or idle for the
 * screen to react. shownDates(), rowText() and savedRows() read back what the list shows and what
 * the database holds.
 */
package com.valreto.lotterycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The lottery screen (fg_lottory) as MainActivity shows it first, against the stub back end. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp") // tall enough that every row of a page is laid out
public class LotteryScreenTest {

    /**
     * System property name that backEnd() sets for the whole class and done() clears afterwards,
     * so it does not carry over into other test classes.
     */
    private static final String REAL_SPINNER = "robolectric.useRealSpinnerSelection";
    /**
     * Spinner entry at position 0, shown until a round is picked; the rounds follow it, so a
     * date's spinner position is its index in DATES plus one.
     */
    private static final String CHOOSE = "เลือกงวดที่ออก";
    private static final String SAVED = "บันทึกเสร็จแล้ว ดูได้ที่myล็อตโต้";
    /**
     * Expected result text for 095089 in the 2026-06-01 round, shared by the typed check and the
     * scanned check.
     */
    private static final String FIRST_PRIZE_095089 = "ถูกรางวัลที่1！\n รางวัลๆละ 6,000,000บาทหมายเลข095089\n";
    /** Every draw date of draws.json, newest first. */
    private static final List<String> DATES = Arrays.asList("2026-11-16", "2026-11-01", "2026-10-16",
            "2026-10-01", "2026-09-16", "2026-09-01", "2026-08-16", "2026-08-01", "2026-07-16",
            "2026-07-01", "2026-06-16", "2026-06-01", "2026-05-16", "2026-05-01");

    /**
     * Set again by start() before each test; all the views below belong to that activity's
     * fg_lottory screen.
     */
    private MainActivity activity;
    private View root;
    private Spinner spinner;
    private RecyclerView list;
    private EditText number;
    private TextView ok;
    private TextView none;

    @BeforeClass
    public static void backEnd() throws Exception {
        // Started once for the class; activities started later load their rounds and draws from it
        // unless a test points lotto.server elsewhere.
        AppTestSupport.startBackEnd();
        // Else Robolectric's setSelection calls the listener at once and again after layout (two
        // loads per pick); with it the spinner fires once, after layout, as Android does.
        System.setProperty(REAL_SPINNER, "true");
    }

    @AfterClass
    public static void done() {
        System.clearProperty(REAL_SPINNER);
    }

    @Before
    public void start() throws Exception {
        activity = AppTestSupport.startMain().get();
        root = AppTestSupport.screen(activity, fg_lottory.class).requireView();
        spinner = root.findViewById(R.id.spinner_lotto_round_time);
        list = root.findViewById(R.id.rcv);
        number = root.findViewById(R.id.edit_lotto_number);
        ok = root.findViewById(R.id.txt_lotto_result_ok);
        none = root.findViewById(R.id.txt_lotto_result_none);
        // Waits for both the spinner's selected view and at least one laid-out draw row, because
        // the tests read both right away.
        AppTestSupport.waitFor(() -> spinner.getSelectedView() != null && !shownDates().isEmpty());
        shadowOf(Looper.getMainLooper()).idle(); // delivers the spinner's first, ignored, selection
    }

    @Test
    public void showsEveryRoundInTheSpinnerAndTheNewestPageOfDraws() {
        List<String> entries = new ArrayList<>();
        // Starts at 1 to skip the prompt at position 0, so the entries line up with DATES.
        for (int i = 1; i < spinner.getCount(); i++) {
            entries.add(spinner.getItemAtPosition(i).toString());
        }
        assertEquals(DATES, entries);
        assertEquals(CHOOSE, spinner.getSelectedItem());

        assertTrue(list.getAdapter() instanceof LottoAdapter);
        // With no round picked, the list shows the ten newest draws; the tall qualifier on the
        // class keeps all ten laid out.
        assertEquals(DATES.subList(0, 10), shownDates());
        // Row 0 is the newest draw, 2026-11-16.
        assertEquals("969664", rowText(0, R.id.txt_first_prize));
    }

    @Test
    public void pickingARoundListsThatRoundsDraw() throws Exception {
        // Each pick narrows the list to the one draw of that date, so row 0 is always the picked
        // draw.
        pick("2026-06-01");
        assertEquals("095089", rowText(0, R.id.txt_first_prize));
        pick("2026-10-16");
        assertEquals("227061", rowText(0, R.id.txt_first_prize));
    }

    @Test
    public void checksANumberAgainstThePickedRound() throws Exception {
        pick("2026-06-01");
        check("095089"); // first prize only: its last two (89) are not the draw's last two (47)
        assertEquals(View.VISIBLE, ok.getVisibility());
        assertEquals(FIRST_PRIZE_095089, ok.getText().toString());
        assertEquals(View.GONE, none.getVisibility());

        check("241599"); // front three 241 and back three 599
        assertEquals("ถูกรางวัลเลขหน้า3ตัว！\n รางวัลๆละ4,000บาท หมายเลข241\n"
                + "ถูกรางวัลเลขท้าย3ตัว！\n รางวัลๆละ 4,000บาท หมายเลข599\n", ok.getText().toString());

        check("969664"); // the newest draw's first prize wins nothing in this round
        assertEquals(View.GONE, ok.getVisibility());
        assertEquals(View.VISIBLE, none.getVisibility());
        // The add button shows after a losing check as well.
        assertEquals(View.VISIBLE, root.findViewById(R.id.txt_lotto_add).getVisibility());

        pick("2026-09-01");
        check("521731"); // the first prize, whose last two (31) are the draw's last two as well
        // Both prizes are listed, the two-digit prize before the first prize.
        assertEquals("ถูกรางวัลเลขท้าย2ตัว\nรางวัลๆละ 2,000บาทหมายเลข31\n"
                + "ถูกรางวัลที่1！\n รางวัลๆละ 6,000,000บาทหมายเลข521731\n", ok.getText().toString());
    }

    @Test
    public void refusesToCheckWithoutASixDigitNumberAndARound() {
        // Each case fails a different precondition: an empty field, fewer than six digits, then a
        // valid number with no round picked.
        String[][] cases = {{"", "กรุณากรอกหมายเลข"}, {"96966", "กรุณากรอกหมายเลขให้ถูกต้อง"},
                {"969664", "กรุณาเลือกงวดที่ออก"}}; // 969664 would win on the listed newest draw
        for (String[] c : cases) {
            check(c[0]);
            // The reason comes as a toast, and none of the result views or the add button appear.
            assertEquals(c[1], AppTestSupport.lastToastText());
            assertEquals(View.GONE, ok.getVisibility());
            assertEquals(View.GONE, none.getVisibility());
            assertEquals(View.GONE, root.findViewById(R.id.txt_lotto_add).getVisibility());
        }
    }

    @Test
    public void savesTheCheckedNumberOnceWithItsRoundPrizesAndUnits() throws Exception {
        pick("2026-06-01");
        check("095089");
        // Add opens the quantity dialog; the picker value 3 becomes the stored unit count.
        AppTestSupport.click(root, R.id.txt_lotto_add);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) dialog.findViewById(R.id.dialog_number_picker)).setValue(3);
        press(dialog);
        assertEquals(SAVED, AppTestSupport.lastToastText());
        // Rows are round|number|result|units, as built by savedRows().
        assertEquals(Arrays.asList("2026-06-01|095089|รางวัลที่1 |3"), savedRows());

        // A second add of the same number in the same round is refused with a toast; assertSame
        // shows that no new dialog opened, and the table still has one row.
        check("095089");
        AppTestSupport.click(root, R.id.txt_lotto_add);
        assertEquals("หมายเลขนี้เคยบันทึกไว้แล้ว", AppTestSupport.lastToastText());
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, savedRows().size());
    }

    @Test
    public void aScannedTicketPicksTheRoundOfItsKeyAndIsCheckedOnceThatDrawHasLoaded() throws Exception {
        scan("095089", "35"); // the 2026-06-01 draw has roundKey "11,35"
        // The number field is filled at once, before the round's draw has loaded.
        assertEquals("095089", number.getText().toString());
        // Fault: the check ran a second after the scan, on whatever list was loaded by then.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // the reload answers after a second
        AppTestSupport.waitFor(() -> ok.getVisibility() == View.VISIBLE);
        // After the reload the list holds only that draw, and the spinner shows its date rather
        // than the prompt.
        assertEquals(Arrays.asList("2026-06-01"), shownDates());
        assertEquals("2026-06-01", spinner.getSelectedItem());
        assertEquals(FIRST_PRIZE_095089, ok.getText().toString());
    }

    @Test
    public void aScannedTicketOfAnUnknownRoundIsSavedForLaterWithTheChosenDate() {
        // A round key that matches no listed draw leaves the spinner on the prompt and opens a
        // confirm dialog instead.
        scan("123456", "99");
        assertEquals(CHOOSE, spinner.getSelectedItem());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.findViewById(R.id.btn_comfirm_frecord).performClick();
        // Confirming closes the first dialog and opens a second one with a date picker and a
        // quantity picker.
        assertFalse(ask.isShowing());

        AlertDialog dates = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dates.findViewById(R.id.data_picker)).updateDate(2027, 0, 5);
        ((NumberPicker) dates.findViewById(R.id.dialog_number_picker)).setValue(2);
        // DatePicker months are zero-based, so updateDate(2027, 0, 5) is stored as 2027-1-5 with
        // no zero padding, and the scanned round 99 is stored in the result column.
        press(dates);
        assertEquals(SAVED, AppTestSupport.lastToastText());
        assertEquals(Arrays.asList("2027-1-5|123456|99|2"), savedRows());
    }

    /** Fault: with no round list, as when it failed to load, the pull dereferenced no selection. */
    @Test
    public void withoutTheRoundListAPullStillReloadsTheDraws() throws Exception {
        // The current address is kept so that the finally block restores it even if the wait
        // fails.
        String server = System.getProperty("lotto.server");
        System.setProperty("lotto.server", "http://127.0.0.1:1/");
        View offline;
        try {
            // A second MainActivity starts while the server cannot be reached, so its round list
            // and draws fail to load and the network toast appears.
            offline = AppTestSupport.screen(AppTestSupport.startMain().get(), fg_lottory.class).requireView();
            AppTestSupport.waitFor(() -> "โปรดตรวจสอบการเชื่อมต่อเครือข่าย".equals(AppTestSupport.lastToastText()));
        } finally {
            System.setProperty("lotto.server", server);
        }
        RecyclerView draws = offline.findViewById(R.id.rcv);
        // The pull comes after the address is restored, so the reload reaches the back end and
        // lists the newest ten draws, with no round list loaded.
        AppTestSupport.pullToRefresh(offline);
        AppTestSupport.waitFor(() -> AppTestSupport.shownTexts(draws, R.id.txt_round_date).equals(DATES.subList(0, 10)));
    }

    @Test
    public void pullingToRefreshReloadsThePickedRound() throws Exception {
        pick("2026-06-01");
        RecyclerView.Adapter<?> before = list.getAdapter();
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipeRefreshLayout);
        // Touch events that share one timestamp drag at mid-width from y=10 down to y=900, far
        // enough for the SwipeRefreshLayout to start refreshing.
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        int[][] pull = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60},
                {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}};
        for (int[] e : pull) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], x, e[1], 0));
        }
        assertTrue(swipe.isRefreshing());
        // The wait then requires a new adapter whose list still holds only the picked round, and
        // the spinner must stop refreshing.
        AppTestSupport.pullToRefresh(root);
        AppTestSupport.waitFor(() -> list.getAdapter() != before && shownDates().equals(Arrays.asList("2026-06-01")));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp") // a phone: two draws of the page are on screen
    public void atPhoneSizeTheListScrollsToTheNextPageAndThenToTheEndWithAFeedAdSecond() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the ads arrive
        // Position 1 holds the feed ad, right after the first draw.
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView instanceof UnifiedNativeAdView);

        List<String> changes = new ArrayList<>();
        // Records every insert and removal as +start x count or -start x count, so the exact
        // notifications can be compared.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                changes.add("+" + positionStart + "x" + itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                changes.add("-" + positionStart + "x" + itemCount);
            }
        });
        // A LinkedHashSet keeps first-seen order and drops repeats, so after all the scrolling it
        // equals DATES only if every draw appeared, in order.
        Set<String> seen = new LinkedHashSet<>(shownDates());
        scrollToBottom(seen);
        list.scrollBy(0, -50); // Fault: a second pull at the bottom within 500 ms asked twice
        scrollToBottom(seen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the next page is asked
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 16); // 14 draws, 2 ads
        AppTestSupport.settle();
        assertEquals(16, list.getAdapter().getItemCount());
        // Fault: the 4 draws and the page ad were announced as 11 rows from 12.
        assertEquals(Arrays.asList("+11x1", "-11x1", "+11x4", "+15x1"), changes);
        // No toast yet: END is shown only when the bottom is reached with nothing left to load.
        assertEquals(null, AppTestSupport.lastToastText());

        scrollToBottom(seen);
        assertEquals(DATES, new ArrayList<>(seen));
        assertEquals("END", AppTestSupport.lastToastText());
    }

    /**
     * Scrolls down by half the list height until the list can scroll no further, adding the
     * laid-out dates after each step.
     */
    private void scrollToBottom(Set<String> seen) {
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, list.getHeight() / 2);
            seen.addAll(shownDates());
        }
    }

    private void pick(String date) throws Exception {
        // With real spinner selection the listener fires once, after layout, and the wait lasts
        // until the reload lists just that date.
        spinner.setSelection(DATES.indexOf(date) + 1);
        AppTestSupport.waitFor(() -> shownDates().equals(Arrays.asList(date)));
    }

    /** Types the number and presses search (the first press only opens the panel). */
    private void check(String text) {
        if (root.findViewById(R.id.lotto_lv_hide).getVisibility() != View.VISIBLE) {
            AppTestSupport.click(root, R.id.btn_search_lotto);
        }
        number.setText(text);
        AppTestSupport.click(root, R.id.btn_search_lotto);
    }

    private static void press(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the click reaches the listener by a message
    }

    private void scan(String lotto, String round) {
        AppTestSupport.click(root, R.id.btn_camera_lotto);
        // The camera button must start ScanBarcodeActivity for a result; the test then delivers
        // RESULT_OK directly, with the number and round as extras.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScanBarcodeActivity.class.getName(), started.intent.getComponent().getClassName());
        Intent data = new Intent().putExtra("lotto_number", lotto).putExtra("round", round);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    /** The dates of the draw rows laid out in the list, in order. */
    private List<String> shownDates() {
        return AppTestSupport.shownTexts(list, R.id.txt_round_date);
    }

    private String rowText(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static List<String> savedRows() {
        List<String> rows = new ArrayList<>();
        // Opens mylotto.db through LottoDatabaseHelper and reads every row of my_lotto;
        // try-with-resources closes the cursor before the helper is closed.
        LottoDatabaseHelper db = new LottoDatabaseHelper(RuntimeEnvironment.getApplication(), "mylotto.db", null, 4);
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT round_time, lotto_number, lotto_result, lotto_unit FROM my_lotto", null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getInt(3));
            }
        }
        db.close();
        return rows;
    }
}
