package com.valreto.lotterycheck;

/**
 * One row of three kinds: a draw from the server (dateTime, roundKey and the prize fields, each
 * prize list joined by commas), a cell of the analysis tables (one number field and its count),
 * and a ticket saved in my_lotto (id, number, roundTime, lottoResult, qty).
 */
public class LottoItem {
    public String dateTime;
    public String roundKey;
    public String firstPrize;
    public String lastTwo;
    public String firstThree;
    public String lastThree;
    public String neighbors;
    public String prize2;
    public String prize3;
    public String prize4;
    public String prize5;
    /** The number of draws the request matched, as the server reports it on each item. */
    public int totalCount;
    public int count;

    private int id;
    private String number;
    private String roundTime;
    private String lottoResult;
    private int qty;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getRoundTime() {
        return roundTime;
    }

    public void setRoundTime(String roundTime) {
        this.roundTime = roundTime;
    }

    public String getLottoResult() {
        return lottoResult;
    }

    public void setLottoResult(String lottoResult) {
        this.lottoResult = lottoResult;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }
}
