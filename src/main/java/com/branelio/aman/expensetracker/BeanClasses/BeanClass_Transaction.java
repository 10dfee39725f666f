package com.branelio.aman.expensetracker.BeanClasses;

/**
 * One expense or income row. For an income, CATEGORY holds its source.
 */
public class BeanClass_Transaction {

    private final String ID, CATEGORY, AMOUNT, DATE, NOTE;

    public BeanClass_Transaction(String id, String category, String amount, String date, String note) {
        this.ID = id;
        this.CATEGORY = category;
        this.AMOUNT = amount;
        this.DATE = date;
        this.NOTE = note;
    }

    /**
     * Two beans are the same row when their ids match, since the search filters show copies.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof BeanClass_Transaction && ID.equals(((BeanClass_Transaction) other).ID);
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    public String getID() {
        return ID;
    }

    public String getCATEGORY() {
        return CATEGORY;
    }

    public String getAMOUNT() {
        return AMOUNT;
    }

    public String getDATE() {
        return DATE;
    }

    public String getNOTE() {
        return NOTE;
    }
}
