/*
 * Drives the history tab under Robolectric against a back end that is started once for the class.
 * Each test writes tickets straight into my_lotto and then opens a new MainActivity. It checks the
 * outcome in two places: the lotto_result column read back from the database, and the texts,
 * toasts, intents and rows the screen shows. waitFor and settle run the main looper so that server
 * answers posted to it can take effect.
 */
package com.valreto.lotterycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.valreto.lotterycheck.util.PrefsUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryScreenTest {

    /**
     * The label ends with a space, and equality checks must match it exactly. At 958 another label
     * is joined in front of it by a space.
     */
    private static final String FIRST_PRIZE = "รางวัลที่1 ";
    private static final String NO_PRIZE = "ไม่ถูกรางวัล";

    private MainActivity activity;

    /**
     * This runs before any activity is built, so RetrofitClient already reads the back end's
     * address from lotto.server.
     */
    @BeforeClass
    public static void backEnd() throws Exception {
        AppTestSupport.startBackEnd();
    }

    @Test
    public void listsSavedTicketsNewestFirstWithTheCostTotalOrTheAddHintWhenNoneIsSaved() throws Exception {
        View root = showHistory();
        // With no saved tickets, only the add hint shows and the cost total stays hidden.
        assertEquals(View.VISIBLE, root.findViewById(R.id.txt_lotto_add).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.txt_tota_amount).getVisibility());

        save("2099-01-16", "111111", "", 1);
        save("2099-01-01", "222222", "", 3);
        // The tickets were saved after the screen loaded, so a pull is needed to reload them.
        AppTestSupport.pullToRefresh(root);
        AppTestSupport.waitFor(() -> rows(root).size() == 2);
        // 222222 was saved last and comes first, although its round text sorts earlier, so the
        // order follows insertion, not the round.
        assertEquals(Arrays.asList("222222", "111111"), rows(root));
        // The cost is units × 100: 1 + 3 = 4 units, giving 400.
        assertEquals("ค่าใช้จ่าย400 [100บาท/ใบ]", text(root, R.id.txt_tota_amount));
        assertEquals(View.GONE, root.findViewById(R.id.txt_lotto_add).getVisibility());
    }

    @Test
    public void checksADueTicketAgainstItsDrawAndLeavesAFutureOneUnchecked() throws Exception {
        save("2026-11-16", "969664", "", 1);
        save("2099-01-01", "123456", "", 1);
        save("2026-09-01", "521731", "", 1); // Fault: its last two (31) hid its first prize
        View root = showHistory();
        // Settling after the wait gives the far-future ticket time for any update before it is
        // checked for still being unchecked.
        AppTestSupport.waitFor(() -> FIRST_PRIZE.equals(result("969664")) && result("521731").length() > 3);
        AppTestSupport.settle();
        assertEquals("", result("123456"));
        assertEquals("เลขท้าย2ตัว " + FIRST_PRIZE, result("521731"));
        // One first prize is 6,000,000 (see 981). The second ticket adds that plus 2,000 for the
        // last two, so the prize is 12,002,000. Three tickets × 100 cost 300.
        assertEquals("รางวัล 12,002,000 | ค่าใช้จ่าย300 [100บาท/ใบ]", text(root, R.id.txt_tota_amount));
    }

    /** Fault: the labels of one check were carried into the next ticket checked. */
    @Test
    public void eachCheckedTicketKeepsOnlyItsOwnLabels() throws Exception {
        save("2026-11-16", "969664", "", 1);
        save("2026-11-01", "111111", "", 1);
        showHistory();
        AppTestSupport.waitFor(() -> result("969664").length() > 3 && result("111111").length() > 3);
        assertEquals(FIRST_PRIZE, result("969664"));
        assertEquals(NO_PRIZE, result("111111"));
    }

    /** Fault: the labels were written to every ticket of the round, not to the ticket checked. */
    @Test
    public void checkingATicketLeavesOtherTicketsOfTheSameRoundAsTheyWere() throws Exception {
        // The same round as the next ticket, already holding a result that the check must not
        // overwrite.
        save("2026-11-16", "111111", NO_PRIZE, 1);
        save("2026-11-16", "969664", "", 1);
        View root = showHistory();
        AppTestSupport.waitFor(() -> FIRST_PRIZE.equals(result("969664")));
        assertEquals(NO_PRIZE, result("111111"));
        // Only 969664 wins, so the prize is 6,000,000. Two tickets × 100 cost 200.
        assertEquals("รางวัล 6,000,000 | ค่าใช้จ่าย200 [100บาท/ใบ]", text(root, R.id.txt_tota_amount));
    }

    @Test
    public void aDateWithoutADrawMarksTheTicketErrThenEr1OnTheThirdAnswerWithAWarning() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        save("2026-05-02", "123456", "", 1);
        View root = showHistory();
        AppTestSupport.waitFor(() -> "err".equals(result("123456")));
        // The retry counter is stored under the ticket number itself and counts one per failed
        // answer.
        assertEquals(1, PrefsUtil.getInt(context, "123456", 0));

        AppTestSupport.pullToRefresh(root);
        AppTestSupport.waitFor(() -> PrefsUtil.getInt(context, "123456", 0) == 2);
        // The second failed answer raises the counter but keeps "err".
        assertEquals("err", result("123456"));

        AppTestSupport.pullToRefresh(root);
        // The third failed answer switches the mark to "er1".
        AppTestSupport.waitFor(() -> "er1".equals(result("123456")));

        AppTestSupport.pullToRefresh(root);
        // The fourth pull shows a warning that names the ticket number.
        AppTestSupport.waitFor(() -> "หวยเลฃที่ 123456บันทึกข้อมูลผิด".equals(AppTestSupport.lastToastText()));
        AppTestSupport.settle();
        // After the warning the counter stays at 3 instead of counting on.
        assertEquals(3, PrefsUtil.getInt(context, "123456", 0));
    }

    /**
     * Faults too: the adapter was told of each ad at the slot after the one it was put in, and the
     * ads of loads that a server answer or a pull had replaced were inserted as well.
     */
    @Test
    public void moreThanFiveTicketsGetAnAdRowAnnouncedWhereItIs() throws Exception {
        // One due ticket and five far-future tickets make six rows, and the ad makes seven.
        save("2026-08-16", "147936", "", 1); // drawn and unchecked: its answer reloads the list
        for (int i = 2; i <= 6; i++) {
            save("2099-01-01", "10000" + i, "", 1);
        }
        View root = openHistory();
        RecyclerView list = root.findViewById(R.id.rcv);
        // The due ticket's answer reloads the list. Waiting for it first keeps that reload out of
        // the recorded insertions.
        AppTestSupport.waitFor(() -> !"".equals(result("147936")));
        List<Integer> inserted = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });
        // Advancing the clock by one second lets delayed ad loads finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the ads arrive
        assertOneAdRowAtIndexOne(list);
        // Exactly one insertion must be reported, at the ad's own position 1.
        assertEquals(Arrays.asList(1), inserted);

        // Three pulls in a row start three loads that replace each other, and the list must still
        // end with a single ad.
        for (int i = 0; i < 3; i++) {
            AppTestSupport.pullToRefresh(root);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertOneAdRowAtIndexOne(list);
    }

    private static void assertOneAdRowAtIndexOne(RecyclerView list) throws InterruptedException {
        // Waiting for at least seven, then settling and requiring exactly seven, catches extra
        // rows that arrive late.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() >= 7);
        AppTestSupport.settle();
        assertEquals(7, list.getAdapter().getItemCount());
        // This returns null for a row that is not laid out. Position 1 is near the top, so it is
        // laid out.
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView instanceof UnifiedNativeAdView);
    }

    @Test
    public void theBookingImageOpensTheBookingPage() throws Exception {
        View root = showHistory();
        AppTestSupport.click(root, R.id.booking_ads);
        // Returns the intent the click fired and removes it from the shadow's queue.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.lottery-app.example/booking_add_hotel.html", intent.getDataString());
    }

    /** Starts the app and shows the history tab; what it loaded in the background is still pending. */
    private View openHistory() {
        // setup() takes the activity through create, start and resume, so the lottery tab is
        // already added.
        activity = AppTestSupport.startMain().get();
        AppTestSupport.click(activity.getWindow().getDecorView(), R.id.btn_tab_history);
        // The click adds the history fragment, so it can be found among the manager's fragments.
        return AppTestSupport.screen(activity, HistoryFragment.class).getView();
    }

    private View showHistory() throws InterruptedException {
        View root = openHistory();
        // Lets the first load and ticket checks reach the screen before the test goes on.
        AppTestSupport.settle();
        return root;
    }

    /** The ticket numbers of the laid-out rows, top to bottom. */
    private static List<String> rows(View root) {
        // Only laid-out rows are read, so rows scrolled off screen would be missing.
        return AppTestSupport.shownTexts(root.findViewById(R.id.rcv), R.id.txt_number);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static SQLiteDatabase db() {
        // Opening with a version higher than the file has would run onUpgrade, which drops
        // my_lotto and every saved row.
        return new LottoDatabaseHelper(RuntimeEnvironment.getApplication(), "mylotto.db", null, 4).getWritableDatabase();
    }

    /** Saves a ticket as the lottery screen does. */
    private static void save(String round, String number, String result, int units) {
        SQLiteDatabase db = db();
        ContentValues values = new ContentValues();
        values.put("round_time", round);
        values.put("lotto_number", number);
        values.put("lotto_result", result);
        values.put("lotto_unit", units);
        // id is AUTOINCREMENT, so it follows the order of these inserts.
        db.insert("my_lotto", null, values);
        db.close();
    }

    private static String result(String number) {
        SQLiteDatabase db = db();
        // Reads the first row with that number, or returns null when there is none.
        try (Cursor c = db.rawQuery("SELECT lotto_result FROM my_lotto WHERE lotto_number=?", new String[]{number})) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }
}
