/*
 * Drives the news screen of MainActivity under Robolectric against the back end: paging of the
 * news list, what happens when the server can't be reached or answers with an error, a rebuilt
 * view, the lucky-number dialog, the purchase offer, and the analysis dialog with its use count.
 * Tests point the lotto.server system property elsewhere and restore it in finally blocks, so
 * later loads reach the back end again. openNews() is the common entry: it taps the news tab and
 * waits for the first page of 15 items and the lucky-number label. rows() binds every adapter
 * position into a fresh holder, so it also reads rows that are off screen, while shown() reads
 * only laid-out children.
 */
package com.valreto.lotterycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valreto.lotterycheck.util.Inappbuynew;
import com.valreto.lotterycheck.util.PrefsUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsScreenTest {

    /**
     * Port 1 on localhost refuses connections, so loads through this address fail with the network
     * toast.
     */
    private static final String NO_SERVER = "http://127.0.0.1:1/";
    /**
     * Title of the last item of the second and final page, at index 22.
     */
    private static final String LAST_NEWS = "ข่าวสลาก ฉบับที่ 1: ผลสลากกินแบ่งรัฐบาล";

    @BeforeClass
    public static void backEnd() throws Exception {
        AppTestSupport.startBackEnd();
    }

    /** Opens the news screen and waits for its first page and the lucky numbers. */
    private static fg_news openNews(MainActivity activity) throws InterruptedException {
        AppTestSupport.click(activity.getWindow().getDecorView(), R.id.btn_tab_news);
        fg_news news = (fg_news) AppTestSupport.screen(activity, fg_news.class);
        // Waits for both the 15 items and the label text, since the tests use both; the short idle
        // afterwards lets queued UI work run.
        AppTestSupport.waitFor(() -> news.lstNews.size() == 15
                && news.getNumberText.getText().toString().equals("เลขเด็ด 16/11/69"));
        idleFor(50);
        return news;
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every row of a list as its adapter shows it: the given texts of a row joined by ':'. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static List<String> rows(RecyclerView list, int... ids) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets its own new holder, bound off screen; a holder that lacks a
            // requested id, such as the loading row's, is reported as "loading".
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            List<String> cells = new ArrayList<>();
            for (int id : ids) {
                TextView cell = holder.itemView.findViewById(id);
                cells.add(cell == null ? "loading" : cell.getText().toString());
            }
            rows.add(String.join(":", cells));
        }
        return rows;
    }

    private static String shown(RecyclerView list, int index, int id) {
        // A negative index counts from the end, so -1 is the last laid-out child.
        return text(list.getChildAt(index < 0 ? list.getChildCount() + index : index), id);
    }

    @Test
    public void newsLoadsTheNextPageAtTheBottomAndShowsEndAfterTheLast() throws Exception {
        fg_news news = openNews(AppTestSupport.startMain().get());
        RecyclerView list = news.getView().findViewById(R.id.rcv);
        List<String> firstPage = rows(list, R.id.txt_news_title);
        assertEquals(15, firstPage.size());
        assertEquals("ข่าวสลาก ฉบับที่ 23: การขึ้นเงินรางวัล", shown(list, 0, R.id.txt_news_title));
        List<String> inserted = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart + "x" + itemCount);
            }
        });

        // One large scroll reaches the bottom of the first page and shows its last title.
        list.scrollBy(0, 100000);
        assertEquals("ข่าวสลาก ฉบับที่ 9: รางวัลที่ 1", shown(list, -1, R.id.txt_news_title));
        list.scrollBy(0, -200); // Fault: a second pull at the bottom within 500 ms asked twice
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        // Still 15 right after the pulls: no placeholder and no next page are added until after
        // the 500 ms wait below.
        assertEquals(15, news.lstNews.size());
        idleFor(500);
        // The wait needs 23 items with no null, meaning the eight new items are in and the loading
        // placeholder is gone.
        AppTestSupport.waitFor(() -> news.lstNews.size() == 23 && !news.lstNews.contains(null));
        idleFor(50);
        AppTestSupport.settle();
        assertEquals(23, news.lstNews.size());
        // Fault: the last page's 8 rows were announced as a whole page of 15.
        assertEquals(Arrays.asList("15x1", "15x8"), inserted);
        List<String> both = rows(list, R.id.txt_news_title);
        // The first page is unchanged and stays ahead of the appended page.
        assertEquals(firstPage, both.subList(0, 15));
        assertEquals(LAST_NEWS, both.get(22));

        list.scrollBy(0, 100000);
        assertEquals(LAST_NEWS, shown(list, -1, R.id.txt_news_title));
        assertEquals("END", AppTestSupport.lastToastText());
        // A further wait past 500 ms adds no row, so no load starts once the end is reached.
        idleFor(600);
        AppTestSupport.settle();
        assertEquals(23, list.getAdapter().getItemCount());
    }

    @Test
    public void failedLoadsKeepTheListWithNoLoadingRowAndAnotherScrollLoadsTheNextPage() throws Exception {
        fg_news news = openNews(AppTestSupport.startMain().get());
        RecyclerView list = news.getView().findViewById(R.id.rcv);
        String server = System.getProperty("lotto.server");
        System.setProperty("lotto.server", NO_SERVER);
        try {
            list.scrollBy(0, 100000);
            idleFor(500);
            AppTestSupport.waitFor(() -> "โปรดตรวจสอบการเชื่อมต่อเครือข่าย".equals(AppTestSupport.lastToastText()));
        } finally {
            System.setProperty("lotto.server", server);
        }
        // The failed load leaves the 15 items and removes its null placeholder.
        assertEquals(15, list.getAdapter().getItemCount());
        assertFalse(news.lstNews.contains(null));

        // Fault: an error answer other than 502 left the loading row and stopped paging.
        System.setProperty("lotto.server", server + "missing/");
        try {
            idleFor(50);
            // Scrolling up and then down again makes a new pull at the bottom.
            list.scrollBy(0, -200);
            list.scrollBy(0, 100000);
            idleFor(500);
            // The placeholder is in the list while the request is out, and it must leave after the
            // error answer.
            assertTrue(news.lstNews.contains(null));
            AppTestSupport.waitFor(() -> !news.lstNews.contains(null));
        } finally {
            System.setProperty("lotto.server", server);
        }

        // Fault: a refresh emptied the list that the next page went to, while the shown one stayed.
        System.setProperty("lotto.server", NO_SERVER);
        try {
            // A refresh while offline fails; the wait ends when the progress bar hides.
            AppTestSupport.pullToRefresh(news.getView());
            AppTestSupport.waitFor(() -> news.progressBar.getVisibility() == View.GONE);
        } finally {
            System.setProperty("lotto.server", server);
        }

        // Back on the back end, paging after the failed refresh must reach the list that the
        // adapter shows: 23 rows, with the last title at 22.
        idleFor(50);
        list.scrollBy(0, -200);
        list.scrollBy(0, 100000);
        idleFor(500);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 23 && !news.lstNews.contains(null));
        assertEquals(LAST_NEWS, rows(list, R.id.txt_news_title).get(22));
    }

    /** Fault: a view made anew, as after a detach, stayed blank. */
    @Test
    public void aRecreatedViewListsTheFirstPageAgain() throws Exception {
        MainActivity activity = AppTestSupport.startMain().get();
        fg_news news = openNews(activity);
        // Detach destroys the fragment's view and attach builds a new one; the new list must get
        // an adapter holding the first page again.
        activity.getSupportFragmentManager().beginTransaction().detach(news).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(news).commitNow();
        RecyclerView list = news.getView().findViewById(R.id.rcv);
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 15);
    }

    /** The latest dialog is the lucky-number one, listing the newest entry's pairs and triples. */
    private static void assertNumbersShown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // All the number views are found from the root view of one of the dialog's text fields.
        View view = dialog.findViewById(R.id.txt_getnubmertwo_thairat).getRootView();
        // Digits 2, 6, 7 and 8 give 4×3 = 12 ordered pairs and 4×3×2 = 24 ordered triples of
        // distinct digits, listed in ascending order.
        assertEquals("[ 26 ][ 27 ][ 28 ][ 62 ][ 67 ][ 68 ][ 72 ][ 76 ][ 78 ][ 82 ][ 86 ][ 87 ]",
                text(view, R.id.txt_getnubmertwo_thairat));
        assertEquals("[ 267 ][ 268 ][ 276 ][ 278 ][ 286 ][ 287 ][ 627 ][ 628 ][ 672 ][ 678 ][ 682 ][ 687 ]"
                        + "[ 726 ][ 728 ][ 762 ][ 768 ][ 782 ][ 786 ][ 826 ][ 827 ][ 862 ][ 867 ][ 872 ][ 876 ]",
                text(view, R.id.txt_getnubmerthree_thairat));
        assertEquals("[ 12 ][ 14 ][ 19 ][ 21 ][ 24 ][ 29 ][ 41 ][ 42 ][ 49 ][ 91 ][ 92 ][ 94 ]",
                text(view, R.id.txt_getnubmertwo_daily));
        // Only the count is checked: 24 closing brackets mean 24 triples, and split drops the
        // empty piece after the last one.
        assertEquals(24, text(view, R.id.txt_getnubmerthree_daily).split("]").length);
        // Digits 4, 5 and 8 give 3×2 = 6 pairs and 3×2×1 = 6 triples.
        assertEquals("[ 45 ][ 48 ][ 54 ][ 58 ][ 84 ][ 85 ]", text(view, R.id.txt_getnubmertwo_bkk));
        assertEquals("[ 458 ][ 485 ][ 548 ][ 584 ][ 845 ][ 854 ]", text(view, R.id.txt_getnubmerthree_bkk));
    }

    @Test
    public void luckyNumbersShowEveryOrderedPairAndTripleOfEachSource() throws Exception {
        // With the "ads" preference true, both taps below show the numbers, each in a new dialog.
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "ads", true);
        fg_news news = openNews(AppTestSupport.startMain().get());

        news.getNumberText.performClick();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertNumbersShown();
        news.getNumberText.performClick();
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertNumbersShown();
    }

    @Test
    public void withAdsATapSometimesOffersThePurchaseAndItsCancelSometimesShowsTheNumbers() throws Exception {
        MainActivity activity = AppTestSupport.startMain().get();
        fg_news news = openNews(activity);
        ShadowActivity main = shadowOf(activity);
        boolean shown = false;
        boolean notShown = false;
        // At most 50 rounds, ending early once a cancel has been seen both to show the numbers and
        // to show nothing.
        for (int round = 0; round < 50 && !(shown && notShown); round++) {
            int dialogs = ShadowDialog.getShownDialogs().size();
            int taps = 0;
            // Taps until a purchase activity is started for a result, failing after 300 taps.
            while (main.peekNextStartedActivityForResult() == null) {
                assertTrue("the purchase screen never opened", taps++ < 300);
                news.getNumberText.performClick();
            }
            // Every tap before the purchase one must have shown a dialog: if the 3rd tap opens the
            // purchase, 2 dialogs were added.
            assertEquals("the other taps showed the numbers", dialogs + taps - 1, ShadowDialog.getShownDialogs().size());
            Intent purchase = main.getNextStartedActivityForResult().intent;
            assertEquals(Inappbuynew.class.getName(), purchase.getComponent().getClassName());

            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            // Whether a new latest dialog appears after the cancel tells the two outcomes apart.
            main.receiveResult(purchase, Activity.RESULT_CANCELED, null);
            idleFor(10);
            if (before != ShadowAlertDialog.getLatestAlertDialog()) {
                assertNumbersShown();
                shown = true;
            } else {
                notShown = true;
            }
        }
        assertTrue("a cancel showed the numbers", shown);
        assertTrue("a cancel showed nothing", notShown);
    }

    @Test
    public void analysisCountsEveryDrawByNumberAndTheArrowsScrollToTheEnds() throws Exception {
        fg_news news = openNews(AppTestSupport.startMain().get());
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        news.getAnaText.performClick();
        // The analysis dialog appears only after its load, so the wait ends when a new dialog is
        // the latest.
        AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        idleFor(50);
        int count = R.id.txt_ana_count;
        // Entries are number:count; the counts add up to 14, one for each draw in the back end.
        assertEquals("[09:1, 15:2, 28:1, 31:1, 47:3, 56:1, 63:1, 74:1, 82:2, 90:1]",
                rows(dialog.findViewById(R.id.rcv_ana_lastwo), R.id.txt_ana_number, count).toString());
        // 25 numbers whose counts add up to 28, twice the 14 draws, with 318 counted three times
        // and 705 twice.
        assertEquals("[033:1, 074:1, 112:1, 147:1, 241:1, 265:1, 291:1, 298:1, 318:3, 327:1, 408:1, 413:1, 426:1, "
                        + "493:1, 530:1, 659:1, 694:1, 701:1, 705:2, 734:1, 769:1, 802:1, 883:1, 962:1, 971:1]",
                rows(dialog.findViewById(R.id.rcv_ana_firstthree), R.id.txt_ana_number, count).toString());
        List<String> lastThree = rows(dialog.findViewById(R.id.rcv_ana_lastthree), R.id.txt_ana_number, count);
        assertEquals(28, lastThree.size());
        // Only the size and the two ends of this list are checked.
        assertEquals("020:1 979:1", lastThree.get(0) + " " + lastThree.get(27));

        int[][] arrows = {{R.id.rcv_ana_lastwo, R.id.two_arrowleft, R.id.two_arrowright},
                {R.id.rcv_ana_firstthree, R.id.fthree_arrowleft, R.id.fthree_arrowright},
                {R.id.rcv_ana_lastthree, R.id.lthree_arrowleft, R.id.lthree_arrowright}};
        // For each list, the right arrow must scroll to the last number and the left arrow back to
        // the first; the 10 s idles let each scroll finish.
        for (int[] ids : arrows) {
            RecyclerView list = dialog.findViewById(ids[0]);
            List<String> numbers = rows(list, R.id.txt_ana_number);
            dialog.findViewById(ids[2]).performClick();
            idleFor(10000);
            assertFalse(list.canScrollHorizontally(1));
            assertEquals(numbers.get(numbers.size() - 1), shown(list, -1, R.id.txt_ana_number));
            dialog.findViewById(ids[1]).performClick();
            idleFor(10000);
            assertFalse(list.canScrollHorizontally(-1));
            assertEquals(numbers.get(0), shown(list, 0, R.id.txt_ana_number));
        }
    }

    @Test
    public void withoutTheMemberEachAnalysisUsesOneOfTenAndAtZeroNothingLoads() throws Exception {
        // Without the "ads" preference, each analysis tap uses one of a stored count that starts
        // at 10.
        Context app = RuntimeEnvironment.getApplication();
        fg_news news = openNews(AppTestSupport.startMain().get());
        int dialogs = ShadowDialog.getShownDialogs().size();
        String server = System.getProperty("lotto.server");
        System.setProperty("lotto.server", NO_SERVER);
        try {
            // Offline, the tap still uses one and reports 9 left, but no dialog opens because the
            // load fails.
            news.getAnaText.performClick();
            assertEquals("สามารถใช้ Analysis ได้เหลือ 9 ครั้ง", AppTestSupport.lastToastText());
            AppTestSupport.waitFor(() -> news.progressBar.getVisibility() == View.GONE);
        } finally {
            System.setProperty("lotto.server", server);
        }
        assertEquals(9, PrefsUtil.getInt(app, "count", 10));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // At 1, this tap uses the last one; the dialog still opens, and 0 are left.
        PrefsUtil.putInt(app, "count", 1);
        news.getAnaText.performClick();
        assertEquals("สามารถใช้ Analysis ได้เหลือ 0 ครั้ง", AppTestSupport.lastToastText());
        AppTestSupport.waitFor(() -> ShadowDialog.getShownDialogs().size() == dialogs + 1);
        assertEquals(0, PrefsUtil.getInt(app, "count", 10));

        // At 0 the tap is refused with a toast, starts no load, opens no dialog and leaves the
        // count at 0.
        news.getAnaText.performClick();
        assertEquals("ซื้อ Member ลบโฆษณาเพื่อใช้กับฟังก์ชันนี้ต่อ", AppTestSupport.lastToastText());
        assertEquals(View.GONE, news.progressBar.getVisibility());
        AppTestSupport.settle();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(0, PrefsUtil.getInt(app, "count", 10));

        // With the preference true, analysis opens even at 0, and the count stays unchanged.
        PrefsUtil.putBoolean(app, "ads", true);
        news.getAnaText.performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getShownDialogs().size() == dialogs + 2);
        assertEquals(0, PrefsUtil.getInt(app, "count", 10));
    }
}
