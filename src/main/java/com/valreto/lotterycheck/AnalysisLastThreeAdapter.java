package com.valreto.lotterycheck;

import android.content.Context;

import java.util.List;

/** Frequency cells of the last-three numbers in the analysis dialog. */
public class AnalysisLastThreeAdapter extends AnalysisAdapter {

    public AnalysisLastThreeAdapter(Context context, List<LottoItem> list) {
        super(context, list);
    }

    @Override
    String number(LottoItem item) {
        return item.lastThree;
    }
}
