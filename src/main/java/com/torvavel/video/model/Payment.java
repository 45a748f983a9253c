/*
 * Immutable value holding one payment's name and amount as the strings given; neither is checked,
 * so nulls pass through to the getters.
 */
package com.torvavel.video.model;

/**
 * One recent payment: who was paid and how much.
 */
public class Payment {
    private final String name;
    private final String amount;

    public Payment(String name, String amount) {
        this.name = name;
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }
}
