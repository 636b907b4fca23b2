package com.valreto.lotterycheck;

/** The latest lucky numbers: a label and, per source, single digits joined by commas. */
public class LottoResult {
    public String label;
    public String orianNumbers;
    public String dailyNumbers;
    public String bkkNumbers;
}
