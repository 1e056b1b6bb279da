/*
 * Plain mutable bean for one coin history entry: a name, an amount, a date string and a type. Each
 * has a simple getter and setter, and no value is checked.
 */
package com.valdaro.quizapp.model;

/**
 * One coin history entry. type is "Reward" or "Paid".
 */
public class CoinModel {
    private String name;
    private int amount;
    private String date;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
