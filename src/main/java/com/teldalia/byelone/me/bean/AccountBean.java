package com.teldalia.byelone.me.bean;

/**
 * One wallet row: type, amount, date and balance after it.
 */
public class AccountBean {
    public String type;
    public String amount;
    public String date;
    public String balance;

    public AccountBean(String type, String amount, String date, String balance) {
        this.type = type;
        this.amount = amount;
        this.date = date;
        this.balance = balance;
    }
}
