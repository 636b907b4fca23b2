/*
 * Robolectric tests that drive ScanBarcodeActivity and the Inappbuynew screen as a user would,
 * then check what each hands back. Scanner tests pass decoded text straight to the activity and
 * read its result code and extras. Purchase tests set StoreAnswer.paid, build the screen, click
 * buy, and read the result code and the "ads" preference.
 */
package com.valreto.lotterycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.StoreAnswer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.valreto.lotterycheck.util.Inappbuynew;
import com.valreto.lotterycheck.util.PrefsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ScannerAndPurchaseTest {

    /**
     * Runs after every test so that a paid answer set by one test does not carry into later tests
     * that expect the unpaid default.
     */
    @After
    public void storeAnswersUnpaidAgain() {
        StoreAnswer.paid(false);
    }

    /** Opens the scanner and hands it a decoded barcode, as the camera would. */
    private static ShadowActivity scan(String text) {
        ScanBarcodeActivity activity = Robolectric.buildActivity(ScanBarcodeActivity.class).setup().get();
        // Calls the decode callback directly instead of going through the camera; the zxing Result
        // has no raw bytes or result points.
        activity.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.CODE_128), null));
        // Accepted and rejected text alike must finish the scanner; the text is the assertion
        // message, so a failing case names its input.
        assertTrue(text, activity.isFinishing());
        return shadowOf(activity);
    }

    @Test
    public void aScannedTicketReturnsItsNumberAndRound() {
        // The round is expected from the first dash-separated field and the six-digit number from
        // the last.
        ShadowActivity scanner = scan("47-11-123456");

        assertEquals(Activity.RESULT_OK, scanner.getResultCode());
        Intent data = scanner.getResultIntent();
        assertEquals("123456", data.getStringExtra("lotto_number"));
        assertEquals("47", data.getStringExtra("round"));
    }

    @Test
    public void textThatIsNotATicketIsRejected() {
        // Each entry breaks one rule: empty, too few fields, five or seven digits, a letter, an
        // extra field, or underscores instead of dashes.
        String[] rejected = {"", "123456", "47-123456", "47-11-12345", "47-11-1234567", "47-11-12345a",
                "47-11-123456-9", "47_11_123456"};
        for (String text : rejected) {
            ShadowActivity scanner = scan(text);
            assertEquals(text, Activity.RESULT_CANCELED, scanner.getResultCode());
            assertNull(text, scanner.getResultIntent());
        }
    }

    @Test
    public void anUnpaidPurchaseIsCancelledAndKeepsAds() {
        Inappbuynew screen = Robolectric.buildActivity(Inappbuynew.class).setup().get();

        screen.findViewById(R.id.btn_buy).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertFalse(PrefsUtil.getBoolean(screen, "ads", false));
    }

    @Test
    public void aPaidPurchaseRemovesAdsAndReturnsOk() {
        // Set before the screen is built, so the click already gets the paid answer.
        StoreAnswer.paid(true);
        Inappbuynew screen = Robolectric.buildActivity(Inappbuynew.class).setup().get();

        screen.findViewById(R.id.btn_buy).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(PrefsUtil.getBoolean(screen, "ads", false));
    }
}
