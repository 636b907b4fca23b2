package com.valreto.lotterycheck;

import android.content.Context;

import java.util.List;

/** Frequency cells of the first-three numbers in the analysis dialog. */
public class AnalysisFirstThreeAdapter extends AnalysisAdapter {

    public AnalysisFirstThreeAdapter(Context context, List<LottoItem> list) {
        super(context, list);
    }

    @Override
    String number(LottoItem item) {
        return item.firstThree;
    }
}
