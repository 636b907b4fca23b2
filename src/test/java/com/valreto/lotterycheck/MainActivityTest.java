/*
 * Checks MainActivity's tab buttons: the activity starts on the lottery screen, and the history,
 * news and lottery buttons each show their own screen and hide the one shown before.
 */
package com.valreto.lotterycheck;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        // The lottery screen loads from this back end as soon as the activity starts.
        AppTestSupport.startBackEnd();
    }

    @Test
    public void startsOnTheLotteryScreenAndEachButtonShowsItsScreen() throws Exception {
        MainActivity activity = AppTestSupport.startMain().get();
        assertTrue(AppTestSupport.screen(activity, fg_lottory.class).isVisible());

        AppTestSupport.click(activity.getWindow().getDecorView(), R.id.btn_tab_history);
        assertTrue(AppTestSupport.screen(activity, HistoryFragment.class).isVisible());
        assertFalse(AppTestSupport.screen(activity, fg_lottory.class).isVisible());

        AppTestSupport.click(activity.getWindow().getDecorView(), R.id.btn_tab_news);
        assertTrue(AppTestSupport.screen(activity, fg_news.class).isVisible());
        assertFalse(AppTestSupport.screen(activity, HistoryFragment.class).isVisible());

        AppTestSupport.click(activity.getWindow().getDecorView(), R.id.btn_tab_lottery);
        assertTrue(AppTestSupport.screen(activity, fg_lottory.class).isVisible());
        assertFalse(AppTestSupport.screen(activity, fg_news.class).isVisible());
        AppTestSupport.settle();
    }
}
