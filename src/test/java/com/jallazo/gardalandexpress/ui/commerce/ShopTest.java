/*
 * Drives the shop end to end under Robolectric. openShop reaches the product list through a ride
 * link, login fills the cart and reaches the login screen, signIn returns to the cart, and
 * checkout accepts the terms and pays. The helpers chain as checkout(signIn(login(code, units))),
 * each returning the activity left on top, so a test can stop between steps and change the
 * backend. Payment is answered by DropInActivity's test switch, which is reset after every test so
 * that unpaid is the default.
 */
package com.jallazo.gardalandexpress.ui.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.adyen.checkout.dropin.internal.ui.DropInActivity;
import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.models.Product;
import com.jallazo.gardalandexpress.ui.SplashActivity;
import com.jallazo.gardalandexpress.ui.profile.ProfileLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.mqtt.BackgroundSyncService;
import app.state.AppState;
import network.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    @Before
    public void setUp() throws Exception {
        AppDriver.newDevice();
    }

    @After
    public void tearDown() {
        // The switch is set on the class, so resetting it here keeps a paid answer from one test
        // reaching the next.
        DropInActivity.answerPaidForTests(false);
    }

    /** First launch (privacy accepted, the live-update service the app asked for runs); then a link to ride 1 opens the shop. */
    static ProductsActivity openShop() throws Exception {
        Activity top = AppDriver.settle(AppDriver.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        top.findViewById(R.id.act_activity_privacy_confirm_button).performClick();
        AppDriver.settle(top);
        // A second launch with a ride link; the cast fails unless the splash forwards it to the
        // product list.
        return (ProductsActivity) AppDriver.settle(AppDriver.start(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://park.example/attraction/1"))));
    }

    /** Clicks a button of the product row with this code. */
    static void tap(ProductsActivity shop, String code, int button) {
        ListView list = shop.productsList;
        // Builds the row views so getChildAt has rows to click; rows are matched by product code,
        // so their order does not matter.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++)
            if (((Product) list.getItemAtPosition(i)).getCode().equals(code)) list.getChildAt(i).findViewById(button).performClick();
    }

    /** Buys units of a product: not logged in, checkout asks for the login; the tester signs in, accepts the terms, checks out. */
    Activity checkout(String code, int units) throws Exception {
        return checkout(signIn(login(code, units)));
    }

    /** Units of a product in the cart: not logged in, checkout asks for the login. */
    static Activity login(String code, int units) throws Exception {
        ProductsActivity shop = openShop();
        tap(shop, code, R.id.btnAddToCart);
        // prodItemClearButton adds a unit, as the cart test's numbers show (one add, two of these
        // clicks and one decrement leave 2), so n units take one add and n-1 of these clicks.
        for (int i = 1; i < units; i++) tap(shop, code, R.id.prodItemClearButton);
        shop.cartButton.performClick();
        CartActivity cart = (CartActivity) AppDriver.settle(shop);
        cart.checkoutButton.performClick();
        Activity login = AppDriver.settle(cart);
        // Checking out while logged out must lead to the login screen.
        assertEquals(ProfileLoginActivity.class, login.getClass());
        return login;
    }

    static CartActivity signIn(Activity login) throws Exception {
        ((EditText) login.findViewById(R.id.txtEmail)).setText("tester@example.com");
        ((EditText) login.findViewById(R.id.txtPassword)).setText("Tester#1");
        login.findViewById(R.id.btnLogin).performClick();
        // The cast fails unless login returns to the cart.
        return (CartActivity) AppDriver.settle(login);
    }

    static Activity checkout(CartActivity cart) throws Exception {
        // Checkout stays disabled until the terms box is ticked, and the test checks both states.
        assertFalse(cart.checkoutButton.isEnabled());
        cart.termsCheckBox.performClick();
        assertTrue(cart.checkoutButton.isEnabled());
        cart.checkoutButton.performClick();
        return AppDriver.settle(cart);
    }

    @Test
    public void cartQuantitiesRemoveWithConfirmAndTotal() throws Exception {
        ProductsActivity shop = openShop();
        tap(shop, "P-UNL", R.id.btnAddToCart);
        tap(shop, "P-5RIDES", R.id.btnAddToCart);
        tap(shop, "P-5RIDES", R.id.prodItemClearButton);
        tap(shop, "P-5RIDES", R.id.prodItemClearButton);
        tap(shop, "P-5RIDES", R.id.btnDecrement);
        shop.cartButton.performClick();
        CartActivity cart = (CartActivity) AppDriver.settle(shop);
        shadowOf(cart.cartList).populateItems();
        // P-5RIDES holds 2 after its clicks, so $39.90 for P-UNL plus 2 × $19.90 gives $79.70.
        assertTrue(AppDriver.texts(cart).contains("$79.70"));
        // Row 0 is P-UNL, the first product added; it is removed only once the confirm dialog's
        // positive button is clicked.
        cart.cartList.getChildAt(0).findViewById(R.id.btnRemove).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(cart).contains("Remove the product from the cart?"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle(cart);
        List<String> texts = AppDriver.texts(cart);
        // Only P-5RIDES remains: 2 × $19.90 = $39.80.
        assertTrue(texts.toString(), texts.contains("2x") && texts.contains("$39.80") && !texts.contains("Express Unlimited"));
    }

    @Test
    public void stockShortfallCutsTheCartBack() throws Exception {
        // Asks for 7 of P-5RIDES, and the cast expects checkout to land on the product list.
        ProductsActivity upsell = (ProductsActivity) checkout("P-5RIDES", 7);
        upsell.cartButton.performClick();
        Activity cart = AppDriver.settle(upsell);
        List<String> texts = AppDriver.texts(cart);
        assertTrue(texts.toString(), texts.contains("Some products are no longer available in the quantity asked for: your cart has been updated."));
        // The cart is cut to 5, which gives 5 × $19.90 = $99.50.
        assertEquals(5, AppState.INSTANCE.carts.get(0).getQuantity());
        assertTrue(texts.contains("$99.50"));
    }

    @Test
    public void upsellIsOfferedThenTheUnpaidPaymentShowsTheError() throws Exception {
        ProductsActivity upsell = (ProductsActivity) checkout("P-UNL", 1);
        // Checking out P-UNL shows the product list in upsell mode, offering First Row.
        assertTrue(upsell.isUpsell);
        assertTrue(AppDriver.texts(upsell).contains("First Row"));
        tap(upsell, "P-FIRSTROW", R.id.btnAddToCart);
        upsell.cartButton.performClick();
        Activity top = AppDriver.settle(upsell);
        // With the payment switch left unpaid, paying ends on the error screen, and Retry then
        // returns to the cart.
        assertEquals(ErrorActivity.class, top.getClass());
        assertTrue(AppDriver.texts(top).contains("The payment service is not available."));
        top.findViewById(R.id.btnRetry).performClick();
        assertEquals(CartActivity.class, AppDriver.settle(top).getClass());
    }

    @Test
    public void aCheckoutRefusedForAnExpiredSessionGivesTheCartBack() throws Exception {
        Activity login = login("P-UNL", 1);
        // One-second tokens make the session expire during the 2.1-second sleep after sign-in;
        // finally restores 3600 for later tests.
        AppDriver.backend().setTokenSeconds(1);
        try {
            CartActivity cart = signIn(login);
            Thread.sleep(2100);
            checkout(cart);
            // A refused checkout leaves the button shown so the cart can be tried again, and back
            // still leads to the products.
            assertEquals(View.VISIBLE, cart.checkoutButton.getVisibility());
            cart.onBackPressed();
            assertEquals(ProductsActivity.class, AppDriver.settle(cart).getClass());
        } finally {
            AppDriver.backend().setTokenSeconds(3600);
        }
    }

    @Test
    public void paidPaymentReachesSuccessAndTheNewPasses() throws Exception {
        // Payment answers paid here, and tearDown puts it back.
        DropInActivity.answerPaidForTests(true);
        ProductsActivity upsell = (ProductsActivity) checkout("P-UNL", 2);
        upsell.cartButton.performClick();
        Activity top = AppDriver.settle(upsell);
        assertEquals(SuccessActivity.class, top.getClass());
        // 2 × $39.90 = $79.80 on the success screen.
        assertTrue(AppDriver.texts(top).contains("$79.80"));

        SharedPreferences prefs = top.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE);
        int before = AppState.INSTANCE.subscriptions.size();
        // Marks the stored order reference paid; the passes arrive afterwards, so the loop settles
        // for up to 10 seconds until the count changes.
        AppDriver.backend().orderPaid(prefs.getString("ORDER_REFERENCE", ""));
        for (long end = System.currentTimeMillis() + 10000; AppState.INSTANCE.subscriptions.size() == before && System.currentTimeMillis() < end; )
            AppDriver.settle(top);
        // One new pass per unit bought, so 2 more.
        assertEquals(before + 2, AppState.INSTANCE.subscriptions.size());
    }
}
