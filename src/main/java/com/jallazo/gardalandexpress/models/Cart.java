/*
 * Records an item code and quantity put in the cart, stamping the day the entry was created.
 */
package com.jallazo.gardalandexpress.models;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Cart implements Serializable {
    
    String addedd;
    String code;
    int quantity;

    public Cart(String code, int quantity) {
        this.code = code;
        this.quantity = quantity;
        // Formats the current moment in the default time zone as eight digits, year then month
        // then day with zero padding; setAddedd can later overwrite the stamp.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        this.addedd = sdf.format(cal.getTime());
    }

    public String getAddedd() {
        return addedd;
    }

    public String getCode() {
        return code;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setAddedd(String addedd) {
        this.addedd = addedd;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
