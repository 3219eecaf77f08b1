package com.jalreria.taskmoney.bean;

/**
 * Sign-in board: days signed this week and the reward text.
 */
public class SignBoardBean extends BaseBean {
    private int number;
    private String balance;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
