/*
 * Shows the cart stored in AppState, prices it against the product list and runs checkout in two
 * stages. startCheckout builds an order request and either asks the commerce service for upsells
 * or requests a payment session. startAdyenPayment takes the session id, session data and
 * payment-methods JSON delivered in the intent and launches the Adyen Drop-in. onResume calls
 * refreshCart, which keeps only today's items, rebuilds the list and footer total, and restarts
 * checkout automatically in upsell mode. The flags checkoutInProgress and upsellMode are shared by
 * all these paths, and orderReference is also saved to shared preferences so a new instance can
 * read it back.
 */
package com.jallazo.gardalandexpress.ui.commerce

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.Toolbar
import com.adyen.checkout.card.CardConfiguration
import com.adyen.checkout.components.core.Amount
import com.adyen.checkout.components.core.Configuration
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.PaymentMethodsApiResponse
import com.adyen.checkout.core.Environment
import com.adyen.checkout.dropin.DropIn
import com.adyen.checkout.dropin.DropInConfiguration
import com.adyen.checkout.dropin.d_2
import com.adyen.checkout.dropin.o_2
import com.adyen.checkout.sessions.core.SessionSetupConfiguration
import com.adyen.checkout.sessions.core.SessionSetupResponse
import com.auth0.android.jwt.JWT
import com.google.gson.GsonBuilder
import com.jallazo.gardalandexpress.R
import com.jallazo.gardalandexpress.adapters.CartAdapter
import com.jallazo.gardalandexpress.api.CommerceService
import com.jallazo.gardalandexpress.api.SubscriptionService
import com.jallazo.gardalandexpress.dto.commerce.AcceptedPaymentMethods
import com.jallazo.gardalandexpress.dto.commerce.OrderItem
import com.jallazo.gardalandexpress.dto.commerce.OrderRequest
import com.jallazo.gardalandexpress.dto.commerce.PaymentSessionResponse
import com.jallazo.gardalandexpress.models.Cart
import com.jallazo.gardalandexpress.models.Product
import com.jallazo.gardalandexpress.ui.profile.ProfileLoginActivity
import base.BaseActivity
import listeners.AvailabilityCallback
import listeners.CartActionClickListener
import listeners.CartPaymentListener
import listeners.TermsDialogClickListener
import listeners.ToggleClickListener
import androidx.activity.result.contract.ActivityResultContracts
import app.helper.AppUtils
import app.helper.LocalizedStrings
import app.booking.listeners.ActivityCallback
import network.ServiceFactory
import payment.PaymentSession
import app.state.AppState
import java.io.Serializable
import java.text.DateFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CartActivity : BaseActivity() {
    lateinit var titleView: TextView
    lateinit var subtitleView: TextView
    lateinit var paymentLabel: TextView
    lateinit var loadingView: TextView
    lateinit var termsView: TextView
    lateinit var checkoutButton: Button
    lateinit var termsCheckBox: CheckBox
    lateinit var cartList: ListView
    lateinit var summaryLayout: LinearLayout
    lateinit var retryLayout: LinearLayout
    @JvmField var cartChangedMessage: String? = ""
    var backToProductsLabel: String? = ""
    /**
     * Set by startCheckout; when still empty, startAdyenPayment fills it from shared preferences
     * before building the return URL.
     */
    var orderReference: String = ""

    lateinit var dropInConfiguration: DropInConfiguration
    lateinit var dropInSession: PaymentSession

    var footerView: View? = null
    /**
     * Only refreshCart sets this, to true, just before it starts an automatic upsell checkout.
     */
    @JvmField var autoStart = false
    /**
     * Cart value in euros as a float, recomputed as quantity × price by refreshCart and
     * startAdyenPayment; sent as the order total and converted to cents for the payment amount.
     */
    var total = 0F
    @JvmField var cartItems: MutableList<Cart> = mutableListOf()
    /**
     * True when the intent carries isUpsell. It makes startCheckout skip the upsell request, and
     * it makes refreshCart start checkout by itself. It is cleared by back, by any menu item and
     * by startAdyenPayment.
     */
    var upsellMode = false
    /**
     * Once true, back and home navigation do nothing. It is reset only on the failure paths that
     * restore the checkout button.
     */
    var checkoutInProgress = false

    /**
     * On RESULT_OK, this refreshes the user's subscriptions when a user id can be read and opens
     * SuccessActivity with the order reference. Any other result opens ErrorActivity with the
     * "msg" extra from the result data, which is null when there is no data.
     */
    @JvmField val dropInLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            var userId: String? = ""

            // Any failure parsing the token or reading the name-identifier claim leaves userId
            // empty, which skips the subscription request.
            try {
                val jwt = JWT(AppState.INSTANCE.getJwtToken())
                userId = jwt.getClaim("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier").asString()
            } catch (e: Exception) { }

            if(userId != "") {
                val subscriptionService = ServiceFactory.create(
                    SubscriptionService::class.java
                )
                subscriptionService.getSubscriptions(userId).enqueue(ActivityCallback(this, 1))
            }

            val intent = Intent(this, SuccessActivity::class.java)
            intent.putExtra("reference", orderReference)
            startActivity(intent)
        } else {
            val intent = Intent(this, ErrorActivity::class.java)
            intent.putExtra("msg", result.data?.getStringExtra("msg"))
            startActivity(intent)
        }
    }

    /**
     * Has three outcomes. An empty cart sends the user to ProductsActivity. A guest or logged-out
     * user is sent to login with fromCommerce set. Otherwise the order is built and sent while the
     * checkout button and summary are replaced by the loading text.
     */
    fun startCheckout() {
        if (cartItems.size > 0) {
            val user = AppState.INSTANCE.user
            if (user != null && user.isLoggedUser()) {
                try {
                    checkoutInProgress = true
                    checkoutButton.visibility = View.GONE
                    loadingView.visibility = View.VISIBLE
                    summaryLayout.visibility = View.GONE

                    val commerceService = ServiceFactory.create(CommerceService::class.java)

                    var userId: String? = ""

                    try {
                        val jwt = JWT(AppState.INSTANCE.getJwtToken())
                        userId = jwt.getClaim("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier").asString()
                    } catch (e: Exception) { }

                    // order reference: fixed prefix followed by 10 random alphanumeric characters
                    val random = Random()
                    // nextInt(62) covers every index of the 62-character alphabet, so each pick is
                    // valid. The result is 19 characters, e.g. GARD_EXP_a8Kq0ZbT3x.
                    orderReference = buildString {
                        append("GARD_EXP_")
                        (1..10)
                            .map {
                                ("qwertyuiopasdfghjklzxcvbnm0123456789QWERTYUIOPASDFGHJKLZXCVBNM")[random.nextInt(62)]
                                    .toString()
                            }
                            .forEach {
                                append(it)
                            }
                    }

                    val settings: SharedPreferences = getSharedPreferences(
                        "GARDALANDEXPRESS",
                        MODE_PRIVATE
                    )
                    // commit() writes synchronously, so the reference is stored before any network
                    // call starts.
                    settings.edit().putString("ORDER_REFERENCE", orderReference).commit()

                    val date = Date()
                    var currentDate: DateFormat? = null
                    // The 'Z' is a literal character. The formatter uses the device's default time
                    // zone and locale.
                    currentDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")

                    val orderRequest = OrderRequest()
                    orderRequest.setUserId(userId)

                    var deviceId: String? = null
                    // ANDROID_ID is the per-device identifier supplied by the platform settings
                    // provider.
                    deviceId = Settings.Secure.getString(
                        this@CartActivity.getContentResolver(),
                        Settings.Secure.ANDROID_ID
                    )
                    orderRequest.setDeviceId(deviceId)
                    orderRequest.setOrderDate(currentDate.format(date))
                    // Uses the total from the last refreshCart, which onResume runs before the
                    // user can press checkout.
                    orderRequest.setTotalAmount(total)
                    orderRequest.setReference(orderReference)
                    orderRequest.applyItalianCountryCode()
                    orderRequest.applyEuroCurrency()
                    orderRequest.applyItalianLanguage()
                    orderRequest.applyAndroidChannel()

                    val orderItems: MutableList<OrderItem> = ArrayList()
                    // Creates one OrderItem per cart entry carrying only code and quantity;
                    // entries with the same code are not merged here.
                    for (cart in cartItems) {
                        val orderItem = OrderItem()
                        orderItem.setCode(cart.getCode())
                        orderItem.setQuantity(cart.getQuantity())
                        orderItems.add(orderItem)
                    }

                    orderRequest.setItems(ArrayList(orderItems))

                    // A normal checkout first asks the server for upsells. When upsellMode is set,
                    // the upsells were already offered, so the session is requested directly.
                    if (!upsellMode) {
                        commerceService.orderProductUpsell(orderRequest)
                            .enqueue(object: Callback<PaymentSessionResponse?> {
                                // Network failure restores the checkout button and summary and
                                // shows the retry layout, then logs the error.
                                override fun onFailure(t: Call<PaymentSessionResponse?>, tr: Throwable) {
                                    checkoutButton.visibility = View.VISIBLE
                                    summaryLayout.visibility = View.VISIBLE
                                    retryLayout.visibility = View.VISIBLE
                                    AppUtils.logError("getAvailability", "onFailure: $tr")
                                }

                                override fun onResponse(
                                    c: Call<PaymentSessionResponse?>,
                                    r: Response<PaymentSessionResponse?>
                                ) {
                                    val body = r.body()
                                    if (body != null && body.succeeded) {
                                        val paySessionRes = body.getData()
                                        // With no upsells, the session request goes ahead and its
                                        // result is handled by AvailabilityCallback. Otherwise
                                        // ProductsActivity is opened in upsell mode with the
                                        // server's list as a Serializable extra.
                                        if (paySessionRes.getUpsells().isEmpty()) {
                                            commerceService.createSession(
                                                orderRequest
                                            ).enqueue(AvailabilityCallback(this@CartActivity))
                                        } else {
                                            val productsAct = Intent(
                                                this@CartActivity,
                                                ProductsActivity::class.java
                                            )
                                            productsAct.putExtra("isUpsell", true)
                                            productsAct.putExtra(
                                                "upsells",
                                                paySessionRes.getUpsells() as Serializable
                                            )
                                            startActivity(productsAct)
                                        }
                                    } else {
                                        // A null body or a body with succeeded false counts as
                                        // failure: the flag and the UI are reset so the user can
                                        // retry.
                                        checkoutInProgress = false
                                        loadingView.visibility = View.GONE
                                        checkoutButton.visibility = View.VISIBLE
                                        summaryLayout.visibility = View.VISIBLE
                                        retryLayout.visibility = View.VISIBLE
                                    }
                                }
                            })
                    } else {
                        commerceService.createSession(
                            orderRequest
                        ).enqueue(AvailabilityCallback(this@CartActivity))
                    }
                } catch (e: Exception) {
                    // Catches exceptions thrown while the request is being built, before any
                    // callback runs.
                    checkoutButton.visibility = View.VISIBLE
                    summaryLayout.visibility = View.VISIBLE
                    retryLayout.visibility = View.VISIBLE
                    e.message
                }
            } else {
                // fromCommerce tells the login screen that the user came from the cart.
                val profileActivity = Intent(this, ProfileLoginActivity::class.java)
                profileActivity.putExtra("fromCommerce", true)
                startActivity(profileActivity)
            }
        } else {
            // On an empty cart the checkout button acts as a back-to-products button, using the
            // label refreshCart gives it.
            val intent = Intent(this, ProductsActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Called from onCreate when the intent has loadAdyen, usually in a fresh instance, so it
     * recomputes total from AppState instead of relying on earlier state. Any exception along the
     * way resets the flag and the UI and shows the generic error dialog.
     */
    fun startAdyenPayment(paySessionId: String?, paySessionData: String?, paymentMethodsJson: String?) {
        checkoutInProgress = true
        upsellMode = false

        try {
            total = 0F

            var productsCart = AppState.INSTANCE.carts

            cartItems = productsCart ?: mutableListOf()
            val products = AppState.INSTANCE.items ?: mutableListOf()

            var product: Product?
            for (cart in cartItems) {
                product = null

                for (p in products) {
                    if (p.getCode() == cart.getCode()) {
                        product = p
                        break
                    }
                }

                // Example: 2 × 12.50 + 1 × 30.00 = 55.00. A cart code with no matching product
                // throws on !! and lands in the catch block.
                total += cart.getQuantity() * product!!.getPrice()
            }

            checkoutButton.visibility = View.GONE
            summaryLayout.visibility = View.GONE
            loadingView.visibility = View.VISIBLE

            val amount = Amount()
            amount.setCurrency("EUR")
            // Amount values are in minor units, so 55.00 euros becomes 5500; toLong drops any
            // fractional part of the float product.
            amount.setValue((total*100F).toLong())

            // f and g are the builder's two boolean card options
            val cardConfigurationBuilder = CardConfiguration.Builder(Environment.d)
            cardConfigurationBuilder.f = true
            cardConfigurationBuilder.g = false
            val cardConfiguration = cardConfigurationBuilder
                .setShopperLocale(Locale.ITALIAN)
                .build()

            dropInConfiguration = DropInConfiguration.Builder(Environment.d)
                .setAmount(amount)
                .addCardConfiguration(cardConfiguration)
                .build()

            val gson = GsonBuilder().create()
            // Gson returns null for null JSON, so a missing paymentMethods extra or malformed JSON
            // ends in the catch block.
            val acceptedPaymentMethods = gson.fromJson(paymentMethodsJson, AcceptedPaymentMethods::class.java)

            var pmethods = ArrayList<PaymentMethod>()

            for(paymentMethod in acceptedPaymentMethods.getPaymentMethods()) {
                val pm = PaymentMethod()
                pm.setName(paymentMethod.getName())
                pm.setType(paymentMethod.getType())
                pm.setBrands(paymentMethod.getBrands())

                // Only merchantId and gatewayMerchantId are copied. If either key is missing,
                // JSONObject.get throws and the method is added without a configuration.
                if(paymentMethod.getConfiguration() != null) {
                    try {
                        val conf = JSONObject(paymentMethod.getConfiguration().toString())
                        val configuration = Configuration()

                        configuration.setMerchantId(conf.get("merchantId").toString())
                        configuration.setGatewayMerchantId(conf.get("gatewayMerchantId").toString())

                        pm.setConfiguration(configuration)
                    } catch(e: Exception) { }
                }

                pmethods.add(pm)
            }

            val paymentMethodsApiResponse = PaymentMethodsApiResponse()
            paymentMethodsApiResponse.setPaymentMethods(pmethods)

            val sessionSetupConfiguration =
                SessionSetupConfiguration()

            // Falls back to the reference startCheckout saved, because a new instance starts with
            // an empty field.
            if (orderReference == "") {
                orderReference = getSharedPreferences("GARDALANDEXPRESS", MODE_PRIVATE)
                    .getString("ORDER_REFERENCE", "") ?: ""
            }

            // Both !! assertions throw when the id or data extra is absent, which routes to the
            // error dialog. The return URL carries the order reference in a custom scheme, and the
            // country is fixed to IT.
            val sessionData = SessionSetupResponse(
                paySessionId!!,
                paySessionData!!,
                amount,
                "",
                paymentMethodsApiResponse,
                "gardalandexpress://payment?reference=$orderReference",
                sessionSetupConfiguration,
                "IT"
            )

            dropInSession = PaymentSession(
                sessionData,
                Environment.d
            )

            val cartListener = CartPaymentListener(this)
            // Starts Drop-in with the session and configuration built above; the payment outcome
            // returns through the launcher registered in this call.
            DropIn.startPayment(
                this,
                registerForActivityResult(o_2(), d_2(cartListener)),
                dropInSession,
                dropInConfiguration,
                AdyenService::class.java)

        } catch(e: Exception) {
            e.message
            checkoutInProgress = false
            loadingView.visibility = View.GONE
            checkoutButton.visibility = View.VISIBLE
            summaryLayout.visibility = View.VISIBLE
            // An empty message makes showErrorDialog choose its localized generic text.
            showErrorDialog(this, "")
        }
    }

    /**
     * super is not called, so back never closes this screen directly. While checkout is running it
     * does nothing; otherwise it opens ProductsActivity.
     */
    override fun onBackPressed() {
        upsellMode = false
        if(!checkoutInProgress) {
            val intent = Intent(this, ProductsActivity::class.java)
            startActivity(intent)
        }
    }

    companion object {
        const val DEFAULT_CODE = 0

        @JvmStatic
        fun showErrorDialog(activity: CartActivity, message: String?) {
            val strings = LocalizedStrings(activity)

            AppUtils.buildDialog(
                activity,
                strings["dialog", "lblTitleGenericError"],
                if (message == "") strings["dialog", "lblGenericErrorAddTicket"] else message,
                "",
                strings["dialog", "btnCancel"]
            ).create().show()
        }
    }

    /**
     * Binds views and click listeners, fills in localized labels, and reads the isUpsell and
     * loadAdyen extras. The loadAdyen path starts payment before the toolbar is set up and before
     * onResume runs refreshCart.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card)

        titleView = findViewById<TextView>(R.id.lblTitle)
        subtitleView = findViewById<TextView>(R.id.lblSubTitle)
        cartList = findViewById<ListView>(R.id.layoutCart)
        paymentLabel = findViewById<TextView>(R.id.lblPayment)
        loadingView = findViewById<TextView>(R.id.lblCheckoutWarning)
        summaryLayout = findViewById<LinearLayout>(R.id.layoutSummary)
        checkoutButton = findViewById<Button>(R.id.btnCheckout)
        termsView = findViewById<TextView>(R.id.lblTermsConditions)
        retryLayout = findViewById<LinearLayout>(R.id.layoutRetry)
        checkoutButton.setOnClickListener(CartActionClickListener(this))

        termsView.setOnClickListener(TermsDialogClickListener(this))

        // A missing user counts as logged out. Logged-out users get no summary. For logged-in
        // users the button starts disabled and grey, and refreshCart enables it only when the cart
        // is empty.
        val loggedIn = AppState.INSTANCE.user?.isLoggedUser() ?: false
        if(!loggedIn) {
            summaryLayout.visibility = View.GONE

        } else {
            checkoutButton.setEnabled(false)
            checkoutButton.setTextColor(getResources().getColor(R.color.grey))
        }

        termsCheckBox = findViewById<CheckBox>(R.id.cbTerms)
        // The terms box always starts unchecked; only the upsell auto-checkout in refreshCart
        // checks it in code.
        try { termsCheckBox.setChecked(false) } catch (ex: Exception) { }
        termsCheckBox.setOnClickListener(ToggleClickListener(this))

        val strings = LocalizedStrings(this)

        try { titleView.text = strings["commerce", "lblCartTitle"] } catch (ex: Exception) { }
        try { subtitleView.text = strings["commerce", "lblCartSubTitle"] } catch (ex: Exception) { }
        try { checkoutButton.text = strings["commerce", "btnCheckout"] } catch (ex: Exception) { }
        try {
            // Underlines the whole terms text so it reads as a link; clicks go to
            // TermsDialogClickListener.
            val content = SpannableString(strings["commerce", "lblTermsConditions"])
            content.setSpan(UnderlineSpan(), 0, content.length, 0)
            termsView.text = content
        } catch (ex: Exception) { }
        try {
            paymentLabel.text = strings["commerce", "lblPayment"]
            loadingView.text = strings["commerce", "lblPayment"]
        } catch (ex: Exception) { }

        cartChangedMessage = strings["commerce", "cartChanged"]
        backToProductsLabel = strings["commerce", "btnBackProducts"]

        val intent = getIntent()
        try {
            // upsellMode is written only when the extra is true, so a missing extra keeps the
            // field's default of false.
            if (intent.getBooleanExtra("isUpsell", false)) {
                this.upsellMode = intent.getBooleanExtra("isUpsell", false)
            }
        } catch (e: Exception) { }

        try {
            if (intent.getBooleanExtra("loadAdyen", false)) {
                val paySessionId = intent.getStringExtra("id")
                val paySessionData = intent.getStringExtra("data")
                val paymentMethodsJson = intent.getStringExtra("paymentMethods")

                // A payment launch is never treated as an upsell pass.
                upsellMode = false
                startAdyenPayment(paySessionId, paySessionData, paymentMethodsJson)
            }
        } catch (e: Exception) { }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Hides the title and shows the up arrow, which onOptionsItemSelected handles like back.
        val actionBar = this.getSupportActionBar()
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item clears upsellMode, not only home.
        upsellMode = false

        if (item.getItemId() == android.R.id.home) {
            if(!checkoutInProgress) {
                val intent = Intent(this, ProductsActivity::class.java)
                startActivity(intent)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume picks up cart changes made on the login or products screens.
        refreshCart()
    }

    /**
     * Drops items not added today and writes the list back to AppState. It then rebuilds the
     * adapter and the footer total, and in upsell mode starts checkout. The adapter's last
     * argument is true while checkout or upsell is active.
     */
    fun refreshCart() {
        var productsCart: MutableList<Cart>? = AppState.INSTANCE.carts
        cartItems = productsCart ?: mutableListOf()

        val c: Calendar = Calendar.getInstance()
        // The date is formatted as yyyyMMdd and compared as plain text with each item's added
        // stamp.
        val sdf: DateFormat = SimpleDateFormat("yyyyMMdd")
        var strDate: String = sdf.format(c.getTime())

        // keep only the items added today
        cartItems.removeAll { cart -> cart.getAddedd() != strDate }

        // When AppState already held a list, it was the same object filtered in place; this also
        // stores a new empty list when there was none.
        AppState.INSTANCE.carts = cartItems

        var products = AppState.INSTANCE.items ?: mutableListOf()
        var cartAdapter = CartAdapter(
            this,
            products,
            cartItems,
            this,
            false,
            checkoutInProgress || upsellMode
        )
        cartList.adapter = cartAdapter

        total = 0F
        var product: Product?
        for (cart in cartItems) {
            product = null

            for (p in products) {
                if (p.getCode() == cart.getCode()) {
                    product = p
                    break
                }
            }

            // Every cart code must exist in AppState.INSTANCE.items, or the !! throws during
            // onResume.
            total += cart.getQuantity() * product!!.getPrice()
        }

        // Formats the total with the currency of the device's default locale.
        val priceFormatter = NumberFormat.getCurrencyInstance()
        // Removing the old footer first stops each resume from adding another total row.
        if (footerView != null) {
            cartList.removeFooterView(footerView)
        }
        // With nothing in the cart, the summary is hidden and the button is enabled as
        // back-to-products, leading to startCheckout's empty-cart branch.
        if (cartItems.size == 0) {
            summaryLayout.visibility = View.GONE
            checkoutButton.text = backToProductsLabel
            checkoutButton.setTextColor(this.getResources().getColor(R.color.white))
            checkoutButton.setEnabled(true)
        } else {
            val inflater =
                this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            footerView = inflater.inflate(R.layout.footer_cart, null, false)

            val lblTotal = (footerView!!.findViewById<View>(R.id.lblTotal) as TextView)
            var strings = LocalizedStrings(this)
            try {
                lblTotal.text = strings["commerce", "lblTotal"]
            } catch (e: Exception) { }
            (footerView!!.findViewById<View>(R.id.txtPrice) as TextView).text =
                priceFormatter.format(total)

            cartList.addFooterView(footerView)
        }

        // Returning from the upsell screen ticks the terms box and continues checkout.
        // startCheckout then sets checkoutInProgress, so later resumes do not start it again.
        if(upsellMode && !checkoutInProgress) {
            autoStart = true
            termsCheckBox.setChecked(true)

            startCheckout()
        }
    }
}
