package com.valreto.lotterycheck;

/** One news entry; totalCount is the number of news items the server holds. */
public class NewsItem {
    public String title;
    public String content;
    public String dateTime;
    public int totalCount;
}
