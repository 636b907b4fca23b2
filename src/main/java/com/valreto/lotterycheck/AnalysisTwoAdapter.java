package com.valreto.lotterycheck;

import android.content.Context;

import java.util.List;

/** Frequency cells of the last-two numbers in the analysis dialog. */
public class AnalysisTwoAdapter extends AnalysisAdapter {

    public AnalysisTwoAdapter(Context context, List<LottoItem> list) {
        super(context, list);
    }

    @Override
    String number(LottoItem item) {
        return item.lastTwo;
    }
}
