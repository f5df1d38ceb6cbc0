/*
 * Shows the product catalogue, either as the normal ticket list or, when the intent asks for
 * upsell mode, as only the upsell products passed in. onCreate reads the intent extras, binds the
 * views, sets localized labels and builds the attraction filter list. onResume starts an
 * asynchronous availability request handled by ActivityCallback. refreshProducts turns the
 * products field into the adapter's rows, and showProductList calls it and then switches back from
 * the filter panel. Cart and available-product lists are shared with other screens through
 * AppState.INSTANCE, and the filtering flag decides where back and up navigation go.
 */
package com.jallazo.gardalandexpress.ui.commerce;

import android.content.Context;
import com.google.gson.Gson;

import base.BaseActivity;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;

import app.booking.listeners.ActivityCallback;
import app.helper.LocalizedStrings;
import network.ServiceFactory;
import app.state.AppState;

import com.jallazo.gardalandexpress.adapters.ProductAdapter;
import com.jallazo.gardalandexpress.adapters.ProductsAdapter;
import com.jallazo.gardalandexpress.api.CommerceService;
import com.jallazo.gardalandexpress.dto.commerce.Product2;
import com.jallazo.gardalandexpress.dto.commerce.ProductListResponse;
import com.jallazo.gardalandexpress.dto.commerce.UpsellDTO;
import com.jallazo.gardalandexpress.models.Attraction;
import com.jallazo.gardalandexpress.models.Cart;
import com.jallazo.gardalandexpress.models.Product;
import com.jallazo.gardalandexpress.ui.TabBarActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import listeners.ProductsActionClickListener;
import listeners.ProductsToCartClickListener;
import listeners.ProductsViewToggleClickListener;

public class ProductsActivity extends BaseActivity {

    public static final int NO_FLAGS;

    public TextView titleText;

    public TextView subtitleText;

    public TextView filterLabel;

    public Button cartButton;

    public ImageButton filterButton;

    public Button showResultsButton;

    public LinearLayout contentLayout;

    public LinearLayout filterLayout;

    public TextView emptyText;

    public ListView productsList;

    public ListView attractionsList;

    public ProductsAdapter productAdapter;

    public ProductAdapter attractionAdapter;

    public List<Cart> cartItems = new ArrayList<>();

    public final ArrayList attractionItems = new ArrayList();

    public String allFilterLabel = "";

    public List<Product2> products = null;

    public boolean filtering = false;

    public int attractionId = 0;

    public boolean isUpsell = false;

    public List<UpsellDTO> upsells = null;

    /**
     * Rebuilds the list adapter from the products field, the upsell settings and the selected
     * attraction filters. It also prunes the shared cart and publishes every available product to
     * AppState.
     */
    public final void refreshProducts() {
        // When AppState already holds a list, this is the same list object, so the removals below
        // change the shared cart in place.
        List<Cart> list = AppState.INSTANCE.carts;
        if (list == null) {
            list = new ArrayList<>();
        }
        this.cartItems = list;
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // The yyyyMMdd pattern gives an eight-digit day string, so a cart entry survives only if
        // its getAddedd value is exactly today's string in that format.
        String currentDate = sdf.format(c.getTime());
        // Drop cart entries that were not added today
        Iterator<Cart> cartIterator = this.cartItems.iterator();
        while (cartIterator.hasNext()) {
            Cart cart = cartIterator.next();
            if(!cart.getAddedd().equals(currentDate)) {
                cartIterator.remove();
            }
        }
        // Writes the list back so that a freshly created empty list also becomes the shared cart.
        AppState.INSTANCE.carts = this.cartItems;

        ArrayList products2 = new ArrayList();
        ProductListResponse data = getProductsData();
        if (!(data == null || data.getData() == null)) {
            if (data.getData().getValues() != null) {
                List<Product2> list2 = (data.getData().getValues().stream().sorted(Comparator.comparing(new com.google.android.material.color.utilities.h_2(4))).collect(Collectors.toList()));
                for (Product2 s : list2) {
                    products2.add(new Product(s.getId(), s.getCode(), s.getName(), s.getContents(), s.getAttractions(), s.getValidFrom(), s.getValidTo(), s.getPrice(), s.getThumbImage(), s.getUpsell()));
                }
            }
        }

        ArrayList products4 = new ArrayList();
        ArrayList available = new ArrayList();
        // products stays null until something assigns it, and while it is null the list is empty
        // and AppState.INSTANCE.items keeps its old value.
        if (this.products != null) {
            for (Product2 p : this.products) {
                Boolean isUpsellProduct = false;
                List<UpsellDTO> upsellsTmp = this.upsells;
                // A product counts as an upsell product when any UpsellDTO passed in the intent
                // has the same code.
                if (upsellsTmp != null) {
                    for (UpsellDTO u : upsellsTmp) {
                        if(u.getCode().equals(p.getCode())) {
                            isUpsellProduct = true;
                        }
                    }
                }
                // In normal mode only products whose own upsell flag is false are shown. In upsell
                // mode only products matched by code above are shown, whatever their flag. For
                // example, a product with upsell true is hidden in normal mode but still added to
                // available.
                if((!isUpsell && !p.getUpsell()) || (isUpsell && isUpsellProduct)) {
                    products4.add(new Product(p.getId(), p.getCode(), p.getName(), p.getContents(), p.getAttractions(), p.getValidFrom(), p.getValidTo(), p.getPrice(), p.getThumbImage(), p.getUpsell()));
                }
                // Every product goes into available, whether or not it passed the display filter.
                available.add(new Product(p.getId(), p.getCode(), p.getName(), p.getContents(), p.getAttractions(), p.getValidFrom(), p.getValidTo(), p.getPrice(), p.getThumbImage(), p.getUpsell()));
            }
            AppState.INSTANCE.items = available;
        }

        // An empty selection means no attraction filter, so all products that passed the mode
        // filter stay in the list.
        if (this.attractionAdapter.selectedIds.size() > 0) {
            ArrayList products3 = new ArrayList();
            Iterator it = products4.iterator();
            while (it.hasNext()) {
                Product p2 = (Product) it.next();
                for (Object attractionId2 : p2.getAttractions()) {
                    Integer attr = (Integer) attractionId2;
                    // A product is kept if any of its attraction ids is selected, and the contains
                    // check stops it being added twice. With selection {3, 5} and attractions [3,
                    // 5], it is added once.
                    if (this.attractionAdapter.selectedIds.contains(attr) && !products3.contains(p2)) {
                        products3.add(p2);
                    }
                }
            }
            products4 = products3;
        }
        // A new adapter is built on each refresh and shares the cartItems list, so cart changes
        // made through it reach AppState.
        this.productAdapter = new ProductsAdapter();
        this.productAdapter.activity = this;
        this.productAdapter.products = products4;
        this.productAdapter.carts = this.cartItems;
        this.productAdapter.upsellEnabled = this.isUpsell;
        this.productAdapter.upsells = this.upsells;
        this.productsList.setAdapter(this.productAdapter);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492921);
        Intent intentFrom = getIntent();
        // A missing extra falls back to 0, and any exception while reading it is swallowed.
        try {
            this.attractionId = intentFrom.getIntExtra("attractionId", 0);
        } catch (Exception ignored) {
        }
        try {
            this.isUpsell = intentFrom.getBooleanExtra("isUpsell", false);
            // The upsells extra is cast without checking its element type, and a failure leaves
            // upsells null.
            if (intentFrom.getSerializableExtra("upsells") != null) {
                this.upsells = (List) intentFrom.getSerializableExtra("upsells");
            }
        } catch (Exception ignored2) {
        }
        this.titleText = (TextView) findViewById(2131296769);
        this.subtitleText = (TextView) findViewById(2131296767);
        this.filterLabel = (TextView) findViewById(2131296749);
        this.productsList = (ListView) findViewById(2131296866);
        this.attractionsList = (ListView) findViewById(2131296857);
        this.contentLayout = (LinearLayout) findViewById(2131296831);
        this.filterLayout = (LinearLayout) findViewById(2131296829);
        this.emptyText = (TextView) findViewById(2131296788);
        this.cartButton = (Button) findViewById(2131296401);
        this.cartButton.setOnClickListener(new ProductsToCartClickListener(this));
        this.filterButton = (ImageButton) findViewById(2131296406);
        this.filterButton.setOnClickListener(new ProductsViewToggleClickListener(this));
        // Upsell mode has no attraction filter, so the filter toggle is hidden.
        if (this.isUpsell) {
            this.filterButton.setVisibility(View.GONE);
        }
        this.showResultsButton = (Button) findViewById(2131296417);
        this.showResultsButton.setOnClickListener(new ProductsActionClickListener(this));
        this.showResultsButton.setVisibility(View.GONE);
        LocalizedStrings ls = new LocalizedStrings(this);
        // Each label sits in its own try, so a failed lookup leaves only that view with its layout
        // text. In upsell mode the second set call overrides the default.
        try {
            this.titleText.setText(ls.get("commerce", "lblTicketsTitle"));
            if (this.isUpsell) {
                this.titleText.setText(ls.get("commerce", "lblCartTitleUpsell"));
            }
        } catch (Exception ignored3) {
        }
        try {
            this.subtitleText.setText(ls.get("commerce", "lblTicketsSubTitle"));
            if (this.isUpsell) {
                this.subtitleText.setText(ls.get("commerce", "lblCartSubTitleUpsell"));
            }
        } catch (Exception ignored4) {
        }
        try {
            this.filterLabel.setText(ls.get("commerce", "lblTicketsFilter"));
        } catch (Exception ignored5) {
        }
        try {
            this.cartButton.setText(ls.get("commerce", "btnCart"));
            if (this.isUpsell) {
                this.cartButton.setText(ls.get("commerce", "btnCartUpsell"));
            }
        } catch (Exception ignored6) {
        }
        try {
            this.showResultsButton.setText(ls.get("commerce", "btnShowResults"));
        } catch (Exception ignored7) {
        }
        try {
            this.emptyText.setText(ls.get("commerce", "lblTicketsNotFound"));
        } catch (Exception ignored8) {
        }
        try {
            this.allFilterLabel = ls.get("commerce", "lblAllFilter");
        } catch (Exception ignored9) {
        }

        // Adds a synthetic "all" entry with id -1 at index 0, ahead of the AppState attractions.
        // Its label is empty if the lookup above failed.
        Attraction allAttractions = new Attraction.Builder(-1, this.allFilterLabel, "", "", 0, true, false, false)
                .closureDetail(false, "")
                .waitingTimes(0, 0)
                .build();
        // The list is cleared first so that running onCreate again does not stack a second "all"
        // entry.
        this.attractionItems.clear();
        this.attractionItems.add(0, allAttractions);
        List<Attraction> availableAttractions = AppState.INSTANCE.getAttractions();
        Iterator it = availableAttractions.iterator();
        while (it.hasNext()) {
            this.attractionItems.add((Attraction) it.next());
        }
        this.attractionAdapter = new ProductAdapter();
        this.attractionAdapter.allSelected = false;
        this.attractionAdapter.activity = this;
        this.attractionAdapter.attractions = this.attractionItems;
        // Starting with no selected ids makes the first refresh unfiltered.
        this.attractionAdapter.selectedIds = new ArrayList<>();
        this.attractionsList.setAdapter(this.attractionAdapter);
        setSupportActionBar((Toolbar) findViewById(2131296932));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Leaves filter mode, refreshes the list and sets the filter button's look by whether any
     * attraction is selected.
     */
    public final void showProductList() {
        refreshProducts();
        this.emptyText.setVisibility(View.GONE);
        this.productsList.setVisibility(View.VISIBLE);
        if (this.attractionAdapter.selectedIds.size() > 0) {
            this.filterButton.setBackgroundResource(2131165520);
            this.filterButton.setImageResource(2131165406);
            // The "not found" text appears only when a filter is active and leaves zero products.
            // An empty unfiltered list just shows an empty ListView.
            if (this.productAdapter.products.size() == 0) {
                this.emptyText.setVisibility(View.VISIBLE);
                this.productsList.setVisibility(View.GONE);
            } else {
                this.emptyText.setVisibility(View.GONE);
                this.productsList.setVisibility(View.VISIBLE);
            }
        } else {
            this.filterButton.setBackgroundResource(2131165521);
            this.filterButton.setImageResource(2131165405);
        }
        this.filtering = false;
        this.contentLayout.setVisibility(View.VISIBLE);
        this.cartButton.setVisibility(View.VISIBLE);
        this.filterLayout.setVisibility(View.GONE);
        this.showResultsButton.setVisibility(View.GONE);
    }

    /**
     * Returns the cached catalogue stored as JSON under PRODUCTS, or null when nothing is stored.
     * A malformed string makes Gson throw, and that exception is not caught here.
     */
    private ProductListResponse getProductsData() {
        SharedPreferences sharedPrefs = getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE);
        String prefs = sharedPrefs.getString("PRODUCTS", "");
        if (prefs != null && prefs.length() > 0) {
            return (ProductListResponse) new Gson().fromJson(prefs, ProductListResponse.class);
        }
        return null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Availability is requested again on every resume, and the response goes to
        // ActivityCallback with code 2.
        ServiceFactory.create(CommerceService.class).getProductsAvailability().enqueue(new ActivityCallback(this, 2));
    }

    @Override
    public final void onBackPressed() {
        // Back while the filter panel is open returns to the list. Otherwise it starts
        // TabBarActivity without calling super, so this activity is not finished.
        if (filtering) {
            showProductList();
        } else {
            Intent intent = new Intent(this, TabBarActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up button follows the same rule as back: in filter mode it returns to the list,
        // otherwise it opens TabBarActivity. The super result is returned either way.
        if (item.getItemId() == android.R.id.home) {
            if (this.filtering) {
                showProductList();
            } else {
                Intent intent = new Intent(this, TabBarActivity.class);
                startActivity(intent);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started. Only RESULT_OK opens SuccessActivity, and any other result leaves
     * this screen as it is.
     */
    public final ActivityResultLauncher<Intent> successLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback() {
                @Override
                public final void onActivityResult(Object o) {
                    if (((ActivityResult) o).getResultCode() == Activity.RESULT_OK) {
                        Intent intent = new Intent(ProductsActivity.this, SuccessActivity.class);
                        ProductsActivity.this.startActivity(intent);
                    }
                }
            }
    );

    static {
        NO_FLAGS = 0;
    }
}
