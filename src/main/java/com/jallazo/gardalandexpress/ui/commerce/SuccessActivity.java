/*
 * Confirms a finished order. It lists the cart items just bought with their total, clears the
 * shared cart, requests the user's subscriptions and sends TabBarActivity to the order page.
 * Products come from the PRODUCTS JSON cached in shared preferences and are matched to cart
 * entries by code. In the shown code, ProductsActivity opens this screen when its launcher
 * receives RESULT_OK.
 */
package com.jallazo.gardalandexpress.ui.commerce;

import android.content.Context;
import com.google.gson.Gson;

import base.BaseActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.booking.listeners.ActivityCallback;
import app.helper.LocalizedStrings;
import network.ServiceFactory;
import app.state.AppState;

import com.auth0.android.jwt.JWT;
import com.jallazo.gardalandexpress.adapters.CartAdapter;
import com.jallazo.gardalandexpress.api.SubscriptionService;
import com.jallazo.gardalandexpress.dto.commerce.Product2;
import com.jallazo.gardalandexpress.dto.commerce.ProductListResponse;
import com.jallazo.gardalandexpress.models.Cart;
import com.jallazo.gardalandexpress.models.Product;
import com.jallazo.gardalandexpress.ui.TabBarActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import listeners.SuccessToTicketsClickListener;

public class SuccessActivity extends BaseActivity  {

    public TextView titleText;
    public TextView subtitleText;
    public TextView summaryText;
    public ListView productList;

    public List<Cart> cartItems = new ArrayList<>();
    public TextView totalLabel;
    public TextView totalText;
    public Button showTicketsButton;
    public String orderReference = "";

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492928);
        this.titleText = (TextView) findViewById(2131296769);
        this.subtitleText = (TextView) findViewById(2131296767);
        this.summaryText = (TextView) findViewById(2131296768);
        this.productList = (ListView) findViewById(2131296861);
        this.totalLabel = (TextView)  findViewById(2131296770);
        this.totalText = (TextView) findViewById(2131296771);
        this.showTicketsButton = (Button) findViewById(2131296407);
        this.showTicketsButton.setOnClickListener(new SuccessToTicketsClickListener(this));
        LocalizedStrings ls = new LocalizedStrings(this);
        try {
            this.titleText.setText(ls.get("commerce", "lblCommerceSuccessTitle"));
        } catch (Exception ignored) {
        }
        try {
            this.subtitleText.setText(ls.get("commerce", "lblCommerceSuccessSubtitle"));
        } catch (Exception ignored2) {
        }
        try {
            this.summaryText.setText(ls.get("commerce", "lblCommerceSuccessSummary"));
        } catch (Exception ignored3) {
        }
        try {
            this.totalLabel.setText(ls.get("commerce", "lblTotal"));
        } catch (Exception ignored6) {
        }
        try {
            this.showTicketsButton.setText(ls.get("commerce", "btnCommerceSuccessShowTickets"));
        } catch (Exception ignored12) {
        }

        // The cart is captured before AppState gets a new empty list. Reversing the order would
        // lose the purchased items, and the reset makes the next product screen start with an
        // empty cart.
        AppState appState = AppState.INSTANCE;
        List<Cart> carts = appState.carts;
        if (carts == null) {
            carts = new ArrayList<>();
        }
        cartItems = carts;
        appState.carts = new ArrayList<>();
        ArrayList products2 = new ArrayList();
        ProductListResponse data = getProductsData();
        if (!(data == null || data.getData() == null)) {
            if (data.getData().getValues() != null) {
                List<Product2> list = data.getData().getValues().stream().sorted(Comparator.comparing(new com.google.android.material.color.utilities.h_2(4))).collect(Collectors.toList());
                for (Product2 s : list) {
                    products2.add(new Product(s.getId(), s.getCode(), s.getName(), s.getContents(), s.getAttractions(), s.getValidFrom(), s.getValidTo(), s.getPrice(), s.getThumbImage(), s.getUpsell()));
                }
            }
        }
        CartAdapter cartAdapter = new CartAdapter(this, products2, this.cartItems, null, true, false);
        this.productList.setAdapter(cartAdapter);
        // Each cart entry adds the price of the first product with the same code times its
        // quantity, so price 12.5 with quantity 2 adds 25.0. Entries without a matching product
        // add nothing.
        float total = 0.0f;
        for (Cart o : this.cartItems) {
            Cart item = o;
            Product product = null;
            Iterator it = products2.iterator();
            while (true) {
                if (it.hasNext()) {
                    Product p = (Product) it.next();
                    if (p.getCode().equals(item.getCode())) {
                        product = p;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (product != null) {
                total += product.getPrice() * ((float) item.getQuantity());
            }
        }
        // The currency format follows the device's default locale, not the product data.
        NumberFormat format = NumberFormat.getCurrencyInstance();
        this.totalText.setText(format.format((double) total));
        String nameidentifier = "";
        // A missing or malformed token, or any error reading the claim, leaves the identifier
        // empty. asString can return null, which the check below also covers.
        try {
            JWT jwt = new JWT(AppState.INSTANCE.getJwtToken());
            nameidentifier = jwt.getClaim("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier").asString();
        } catch (Exception ignored20) {
        }
        // Subscriptions are requested only for a known user, and the response goes to
        // ActivityCallback with code 3.
        if (nameidentifier != null && !nameidentifier.isEmpty()) {
            ServiceFactory.create(SubscriptionService.class).getSubscriptions(nameidentifier).enqueue(new ActivityCallback(this, 3));
        }
        Intent intentFrom = getIntent();
        try {
            // The reference extra takes priority, then the stored ORDER_REFERENCE, then an empty
            // string. Navigation runs in every case, so an empty reference gives a route ending in
            // a slash.
            this.orderReference = intentFrom.getStringExtra("reference");
            if (this.orderReference != null) {
                // TabBarActivity.instance is a static field, and if it is null the resulting
                // exception is swallowed by the catch below.
                TabBarActivity.instance.navigateTo("gardalandexpress/order/" + this.orderReference);
            } else {
                String ordRef = getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).getString("ORDER_REFERENCE", "");
                if (ordRef != null && ordRef.length() > 0) {
                    this.orderReference = ordRef;
                } else {
                    this.orderReference = "";
                }
                TabBarActivity.instance.navigateTo("gardalandexpress/order/" + this.orderReference);
            }
        } catch (Exception ignored21) {
        }
    }

    /**
     * Back opens TabBarActivity without calling super, so this screen is not finished.
     */
    @Override
    public final void onBackPressed() {
        Intent intent = new Intent(this, TabBarActivity.class);
        startActivity(intent);
    }

    /**
     * Reads the same cached catalogue as ProductsActivity: null when PRODUCTS is absent or empty,
     * and a Gson exception on malformed JSON.
     */
    private ProductListResponse getProductsData() {
        SharedPreferences sharedPrefs = getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE);
        String prefs = sharedPrefs.getString("PRODUCTS", "");
        if (prefs != null && prefs.length() > 0) {
            return (ProductListResponse) new Gson().fromJson(prefs, ProductListResponse.class);
        }
        return null;
    }
}
