package com.valreto.lotterycheck;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

/**
 * Scans a ticket's barcode. The ticket text is the round key, the set and the six-digit number
 * joined by '-', such as 47-11-123456. It finishes with RESULT_OK and the extras lotto_number and
 * round, or with RESULT_CANCELED for any other text.
 */
public class ScanBarcodeActivity extends Activity implements BarcodeCallback {

    private DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        barcodeView = findViewById(R.id.barcode_scanner);
        barcodeView.decodeSingle(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        String[] parts = result.getText().split("-");
        if (parts.length == 3 && parts[2].matches("\\d{6}")) {
            Intent data = new Intent();
            data.putExtra("lotto_number", parts[2]);
            data.putExtra("round", parts[0]);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }
}
