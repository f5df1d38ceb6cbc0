/*
 * Handles Retrofit responses and failures for several screens through one Callback, where the
 * integer kind picks the branch and target holds the object that branch casts to and updates. The
 * two-argument constructors set kind and target directly. The single-int constructor instead gives
 * target a LinkedHashSet, a ByteArrayOutputStream or an OkHttp connection pool, and the key
 * constructor stores copied public-key arrays under kind 9. onResponse and onFailure both switch
 * on kind, so kind and target must match or the cast throws ClassCastException. The two
 * booking-validation kinds share storeValidatedBooking and nextScreen, and kind 8's stream is
 * filled through writeEncoded, writeBytes and writeInt.
 */
package app.booking.listeners

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import app.helper.AppUtils
import app.helper.BookingHelper
import app.helper.BookingPredicate
import app.helper.BookingTicketView
import app.helper.DtoMapper
import app.helper.LocalizedStrings
import app.helper.PrefsStore
import app.helper.SubscriptionCardView
import app.helper.TokenExpiredDialog
import app.profile.ui.ProfileFragment
import app.state.AppState
import com.google.gson.Gson
import com.jallazo.gardalandexpress.R
import com.jallazo.gardalandexpress.dto.booking.BookingListResponse
import com.jallazo.gardalandexpress.dto.booking.Booking2
import com.jallazo.gardalandexpress.dto.booking.BookingResponse
import com.jallazo.gardalandexpress.dto.commerce.ProductsResponse
import com.jallazo.gardalandexpress.dto.subscription.Subscription2
import com.jallazo.gardalandexpress.dto.subscription.SubscriptionListAltResponse
import com.jallazo.gardalandexpress.dto.subscription.SubscriptionListResponse
import com.jallazo.gardalandexpress.dto.subscription.SubscriptionResponse
import com.jallazo.gardalandexpress.dto.user.UserResponse
import com.jallazo.gardalandexpress.models.Booking
import com.jallazo.gardalandexpress.models.Bookings
import com.jallazo.gardalandexpress.ui.TabBarActivity
import com.jallazo.gardalandexpress.adapters.TicketListAdapter
import com.jallazo.gardalandexpress.ui.booking.BookingActiveNfcActivity
import com.jallazo.gardalandexpress.ui.booking.BookingActiveQrActivity
import com.jallazo.gardalandexpress.ui.booking.BookingAddActivity
import com.jallazo.gardalandexpress.ui.booking.BookingTurnstileActivity
import com.jallazo.gardalandexpress.ui.commerce.CartActivity
import com.jallazo.gardalandexpress.ui.commerce.ProductsActivity
import com.jallazo.gardalandexpress.ui.commerce.SuccessActivity
import com.jallazo.gardalandexpress.ui.profile.ProfileLoginActivity
import com.jallazo.gardalandexpress.ui.ticket.TicketAssociateToSubscriptionActivity
import com.jallazo.gardalandexpress.ui.ticket.TicketDetailActivity
import com.jallazo.gardalandexpress.ui.ticket.TicketListActivity
import java.io.ByteArrayOutputStream
import java.util.Optional
import java.util.concurrent.TimeUnit
import org.bouncycastle.pqc.crypto.xmss.XMSSUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.connection.RealConnectionPool

// Behaviour is selected by [kind]: Retrofit callbacks for several screens, plus byte-stream and key holders.
class ActivityCallback<T> : Callback<T> {

    /**
     * Selects the branch in onResponse and onFailure and is fixed at construction. Kinds 0 and 6
     * come from the activity constructors, 9 from the key constructor, and the rest from the
     * constructors that take an index.
     */
    @JvmField
    val kind: Int

    /**
     * The object each kind casts back to. For callback kinds it is the activity, fragment, adapter
     * or BookingTicketView to update. For the single-int constructor it is a set, stream or pool,
     * and for kind 9 it is the copied key arrays.
     */
    @JvmField
    val target: Any?

    constructor(params: androidx.emoji2.text.flatbuffer.c_2?, publicKey: Array<ByteArray?>) {
        // kind is set before validation, but any throw below means no instance is created.
        kind = 9
        // params is checked first because the size checks below read params.c and params.a.
        if (params == null) {
            throw NullPointerException("params == null")
        }
        // Every inner array is checked for null before any length is read, so a null entry fails
        // with NullPointerException rather than at a size check.
        for (index in publicKey.indices) {
            if (publicKey[index] == null) {
                throw NullPointerException("publicKey byte array == null")
            }
        }
        // The outer length must equal params.c and each inner length must equal params.a. For
        // example, with c = 3 and a = 32, three 32-byte arrays pass, but a 31-byte entry throws
        // IllegalArgumentException.
        if (publicKey.size != params.c) {
            throw IllegalArgumentException("wrong publicKey size")
        }
        for (index in publicKey.indices) {
            if (publicKey[index]!!.size != params.a) {
                throw IllegalArgumentException("wrong publicKey format")
            }
        }
        // Bouncy Castle's XMSSUtil.cloneArray stores a copy, so later changes to the caller's
        // arrays do not reach target.
        target = XMSSUtil.cloneArray(publicKey)
    }

    /**
     * target is stored as given and must be the type that the branch for index casts to, for
     * example CartActivity for 1 or TicketListAdapter for 21.
     */
    constructor(subscriptionRef: Any?, index: Int) {
        kind = index
        target = subscriptionRef
    }

    /**
     * Any index other than 7 or 8 gets a connection pool on OkHttp's task runner, keeping
     * connections for minutes, so index 9 passed here does not get the key holder from the first constructor.
     */
    constructor(index: Int) {
        kind = index
        when (index) {
            7 -> target = LinkedHashSet<Any>()
            // This is kind 8's buffer, the one that writeEncoded, writeBytes and writeInt append
            // to. Any other kind makes their casts fail.
            8 -> target = ByteArrayOutputStream()
            else -> {
                val unit = TimeUnit.MINUTES
                // OkHttp's RealConnectionPool is given at most 5 idle connections, each kept alive
                // for up to 5 minutes.
                target = RealConnectionPool(TaskRunner.INSTANCE, 5, 5L, unit)
            }
        }
    }

    /**
     * Kind 0 validates a booking on the QR screen, and only the activity is kept as target.
     */
    constructor(theActivity: BookingActiveQrActivity?, text: String?) {
        kind = 0
        target = theActivity
    }

    /**
     * Kind 6, the booking validation of the your-turn screen by an NFC tag (the tag id is not
     * stored).
     */
    constructor(theActivity: BookingActiveNfcActivity?, tagId: String?) {
        kind = 6
        target = theActivity
    }

    /**
     * A booking validated at the gate replaces its cached copy and the open screens are told;
     * true while it is still unused.
     */
    private fun storeValidatedBooking(context: Context, data: Booking2): Boolean {
        // The server DTO is mapped to the local Booking model before it is compared with the
        // cached entries.
        val parsedBooking: Booking = DtoMapper.toBooking(data)
        val storage = PrefsStore(context)
        val cachedBookings: MutableList<Booking?> = storage.bookings
        // BookingPredicate(parsedBooking, 0) selects the first cached entry it accepts, and only
        // that entry can be replaced.
        val existingEntry: Optional<Booking?> = cachedBookings.stream()
            .filter(BookingPredicate(parsedBooking, 0))
            .findFirst()
        if (existingEntry.isPresent) {
            // Replacement goes by indexOf, so the first element equal to the found entry is
            // overwritten. A booking not already in the cache is not added.
            cachedBookings.set(cachedBookings.indexOf(existingEntry.get()), parsedBooking)
        }
        // An empty list is not written back, so the stored copy is left as it was rather than
        // saved as empty.
        if (cachedBookings.isNotEmpty()) {
            val registry = Bookings()
            registry.setItems(cachedBookings)
            storage.putObject(registry, "BOOKING")
        }
        // The in-memory AppState list and the open tabs are updated even when no entry was
        // replaced.
        AppState.INSTANCE.bookings = cachedBookings
        TabBarActivity.notifyBookingsUpdated(context, true)
        // A usedDate of 0 marks the booking as unused. For example, usedDate 0 returns true and
        // the caller opens the turnstile, while any other value returns false and the caller opens
        // the bookings tab.
        return parsedBooking.usedDate == 0L
    }

    /**
     * After a validation: the turnstile for an unused booking, else the bookings tab.
     */
    private fun nextScreen(context: Context, attractionId: Int, isUnusedBooking: Boolean): Intent {
        val nextIntent: Intent
        if (isUnusedBooking) {
            nextIntent = Intent(context, BookingTurnstileActivity::class.java)
            nextIntent.putExtra("attractionId", attractionId)
        } else {
            nextIntent = Intent(context, TabBarActivity::class.java)
            // The else branch of onResponse uses this same extra and flag set when it leaves for
            // the bookings list.
            nextIntent.putExtra("main01", "booking_list")
            // NEW_TASK with CLEAR_TASK makes TabBarActivity the only activity left, so
            // Back cannot return to the validation screen.
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        return nextIntent
    }

    private fun ignoreFailure(call: Call<Any>?, t: Throwable?) {}

    private fun skipFailure(call: Call<Any>?, t: Throwable?) {}

    override fun onResponse(call: Call<T>?, response: Response<T>?) {
        // This flag is used by kind 0 and the else branch to choose between navigating and showing
        // an error.
        var navigateToBookings = false
        // Holds the text from the server's error code. An empty string means none was found, and
        // branches then fall back to a localized generic message.
        var errorDetail = ""

        when (kind) {
            0 -> {
                var isUnusedBooking = false
                val serverResponse: BookingResponse?
                if (response!!.raw().isSuccessful) {
                    serverResponse = response.body() as BookingResponse?
                    if (serverResponse!!.succeeded) {
                        // A succeeded response whose data is null falls through to the error path
                        // with the generic message.
                        if (serverResponse.data != null) {
                            isUnusedBooking = storeValidatedBooking(target as BookingActiveQrActivity, serverResponse.data!!)
                            navigateToBookings = true
                        }
                    } else {
                        if (serverResponse != null) {
                            errorDetail = AppUtils.getErrorMessage(target as BookingActiveQrActivity, serverResponse.errorCode)
                        }
                    }
                } else {
                    // After a 401, the token dialog opens and the error dialog below is still
                    // shown, since navigateToBookings stays false.
                    if (response.raw().code == 401) {
                        TokenExpiredDialog(target as BookingActiveQrActivity).show()
                    }
                }
                if (navigateToBookings) {
                    val activeActivity = (target as BookingActiveQrActivity)
                    // attractionId comes from the activity's booking, not from the server
                    // response.
                    activeActivity.startActivity(nextScreen(activeActivity, activeActivity.booking.attractionId, isUnusedBooking))
                } else {
                    if (errorDetail.isEmpty()) {
                        errorDetail = LocalizedStrings(target as BookingActiveQrActivity).get("dialog", "lblGenericErrorSignup")
                    }
                    AppUtils.logInfo("validateBooking", errorDetail)
                    // Any exception from showError is swallowed, so the callback returns normally.
                    try {
                        BookingActiveQrActivity.showError(target as BookingActiveQrActivity, errorDetail)
                    } catch (ignored: Exception) {}
                }
            }
            // CartActivity saves a succeeded subscription list, while HTTP errors and failed
            // results are silent here, as they are in onFailure.
            1 -> {
                if (response!!.raw().isSuccessful) {
                    val subCallback = response.body() as SubscriptionListResponse?
                    if (subCallback!!.succeeded) {
                        if (subCallback.subscriptions != null) {
                            BookingHelper.saveSubscriptions(target as CartActivity, subCallback)
                        }
                    }
                }
            }
            // On success the ProductsActivity's products are replaced, and the code below runs
            // whatever the outcome.
            2 -> {
                if (response!!.raw().isSuccessful) {
                    val productResponse = response.body() as ProductsResponse?
                    if (productResponse!!.succeeded) {
                        if (productResponse.data != null) {
                            val productActivity = target as ProductsActivity
                            productActivity.products = productResponse.data
                        }
                    }
                }
                val productListActivity = target as ProductsActivity
                productListActivity.refreshProducts()
                // A positive attractionId preselects that attraction in the adapter and opens the
                // product list, while 0 or less skips both steps.
                if (productListActivity.attractionId > 0) {
                    productListActivity.attractionAdapter.selectedIds.add(productListActivity.attractionId)
                    productListActivity.showProductList()
                }
            }
            // Same as kind 1, except that the list is saved through SuccessActivity.
            3 -> {
                if (response!!.raw().isSuccessful) {
                    val batch = response.body() as SubscriptionListResponse?
                    if (batch!!.succeeded) {
                        if (batch.subscriptions != null) {
                            BookingHelper.saveSubscriptions(target as SuccessActivity, batch)
                        }
                    }
                }
            }
            // Subscriptions transferred on the profile screen arrive as the alternate list
            // response and are merged, not replaced.
            4 -> {
                if (response!!.raw().isSuccessful) {
                    val profileBatch = response.body() as SubscriptionListAltResponse?
                    if (profileBatch!!.succeeded) {
                        if (profileBatch.subscriptions != null) {
                            // Subscriptions are merged into local storage before TabBarActivity
                            // restarts, so the new task sees them.
                            BookingHelper.mergeSubscriptions((target as ProfileFragment).context, profileBatch.subscriptions)
                            // The restart happens only when subscriptions is non-null. A succeeded
                            // response with null subscriptions does nothing.
                            val homeIntent = Intent((target as ProfileFragment).context, TabBarActivity::class.java)
                            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            (target as ProfileFragment).context!!.startActivity(homeIntent)
                        }
                    } else {
                        // The message comes from the server's code, with lblErrorTransfer used
                        // when that maps to empty text.
                        var transferError = AppUtils.getErrorMessage((target as ProfileFragment).context, profileBatch.errorCode)
                        if (transferError.isEmpty()) {
                            transferError = LocalizedStrings((target as ProfileFragment).context).get("dialog", "lblErrorTransfer")
                        }
                        try {
                            ProfileFragment.showErrorDialog((target as ProfileFragment).context, "", transferError)
                        } catch (ignored: Exception) {}
                    }
                } else {
                    // Non-401 HTTP errors end without any message to the user.
                    if (response.raw().code == 401) {
                        TokenExpiredDialog((target as ProfileFragment).context).show()
                    }
                }
            }
            5 -> {
                var forgotSuccess = false
                val recoveryActivity = target as ProfileLoginActivity
                // The body is read before the success check, so an error code can be looked up
                // from any response that carries a body.
                val forgotResponse = response!!.body() as UserResponse?
                if (response.raw().isSuccessful) {
                    if (forgotResponse!!.succeeded) {
                        forgotSuccess = true
                    }
                } else {
                    // A 401 shows the token dialog and then, below, the error dialog too.
                    if (response.raw().code == 401) {
                        TokenExpiredDialog(target as ProfileLoginActivity).show()
                    }
                }
                // errorDetail is filled even on success, where it becomes the alert's message
                // text.
                if (forgotResponse != null) {
                    errorDetail = AppUtils.getErrorMessage(target as ProfileLoginActivity, forgotResponse.errorCode)
                }
                try {
                    if (forgotSuccess) {
                        // On success the server's text is shown alone. On failure it is appended
                        // after forgotPasswordError and a space.
                        ProfileLoginActivity.showAlertDialog(target as ProfileLoginActivity, recoveryActivity.forgotPasswordTitle, errorDetail)
                    } else {
                        (target as ProfileLoginActivity).showErrorDialog(recoveryActivity.forgotPasswordTitle, recoveryActivity.forgotPasswordError + " " + errorDetail)
                    }
                } catch (ignored: Exception) {}
            }
            10 -> {
                if (response!!.raw().isSuccessful) {
                    val singleResult = response.body() as SubscriptionResponse?
                    if (singleResult!!.succeeded) {
                        if (singleResult.subscription != null) {
                            // The single subscription is wrapped in a list because
                            // mergeSubscriptions takes a list.
                            val resultList: MutableList<Subscription2?> = ArrayList<Subscription2?>()
                            resultList.add(singleResult.subscription)
                            BookingHelper.mergeSubscriptions(target as TicketAssociateToSubscriptionActivity, resultList)
                            val associateActivity = target as TicketAssociateToSubscriptionActivity
                            // Only the "attractionDetailActivity" origin continues to adding a
                            // booking and carries the origin along. Every other origin returns to
                            // a fresh TabBarActivity task.
                            if (associateActivity.origin.equals("attractionDetailActivity")) {
                                val addBookingIntent = Intent(target as TicketAssociateToSubscriptionActivity, BookingAddActivity::class.java)
                                addBookingIntent.putExtra("origin01", associateActivity.origin)
                                associateActivity.startActivity(addBookingIntent)
                            } else {
                                val mainHome = Intent(target as TicketAssociateToSubscriptionActivity, TabBarActivity::class.java)
                                mainHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                (target as TicketAssociateToSubscriptionActivity).startActivity(mainHome)
                            }
                        }
                    } else {
                        // Failure text falls back to lblGenericErrorActivate when the code maps to
                        // empty text.
                        var activationError = AppUtils.getErrorMessage(target as TicketAssociateToSubscriptionActivity, singleResult.errorCode)
                        if (activationError.isEmpty()) {
                            activationError = LocalizedStrings(target as TicketAssociateToSubscriptionActivity).get("dialog", "lblGenericErrorActivate")
                        }
                        try {
                            (target as TicketAssociateToSubscriptionActivity).showError(activationError)
                        } catch (ignored: Exception) {}
                    }
                } else {
                    // Other HTTP errors end without any message.
                    if (response.raw().code == 401) {
                        TokenExpiredDialog(target as TicketAssociateToSubscriptionActivity).show()
                    }
                }
            }
            11 -> {
                var updateSuccess = false
                val updateResponse: SubscriptionResponse?
                if (response!!.raw().isSuccessful) {
                    updateResponse = response.body() as SubscriptionResponse?
                    if (updateResponse!!.succeeded) {
                        if (updateResponse.subscription != null) {
                            val single: MutableList<Subscription2?> = ArrayList<Subscription2?>()
                            val updatedSubscription = updateResponse.subscription
                            single.add(updatedSubscription)
                            BookingHelper.mergeSubscriptions(target as TicketDetailActivity, single)
                            updateSuccess = true
                            val detailActivity = target as TicketDetailActivity
                            // The activity's subscription is replaced by the mapped model, so the
                            // card rebuilt below shows the updated values.
                            detailActivity.subscription = DtoMapper.toSubscription(updatedSubscription)
                        }
                    } else {
                        errorDetail = AppUtils.getErrorMessage(target as TicketDetailActivity, updateResponse.errorCode)
                    }
                } else {
                    if (response.raw().code == 401) {
                        TokenExpiredDialog(target as TicketDetailActivity).show()
                    }
                }
                // Both paths hide progressBar. Only a success rebuilds the SubscriptionCardView
                // inside linearSub.
                if (updateSuccess) {
                    SubscriptionCardView(target as TicketDetailActivity, (target as TicketDetailActivity).findViewById<LinearLayout>(R.id.linearSub), (target as TicketDetailActivity).subscription).updateVisibility()
                    (target as TicketDetailActivity).progressBar.visibility = View.GONE
                } else {
                    (target as TicketDetailActivity).progressBar.visibility = View.GONE
                    // A 401, another HTTP error or a succeeded response with no subscription all
                    // reach here with an empty errorDetail, so each shows the generic activation
                    // error.
                    val resolvedError = if (errorDetail.isEmpty()) LocalizedStrings(target as TicketDetailActivity).get("dialog", "lblGenericErrorActivate") else errorDetail
                    try {
                        (target as TicketDetailActivity).showError((target as TicketDetailActivity?)!!.updateTitle, resolvedError)
                    } catch (ignored: Exception) {}
                }
            }
            12 -> {
                var ticketsLoaded = false
                val listResult: SubscriptionListResponse?
                if (response!!.raw().isSuccessful) {
                    listResult = response.body() as SubscriptionListResponse?
                    if (listResult!!.succeeded) {
                        if (listResult.subscriptions != null) {
                            BookingHelper.mergeSubscriptions(target as TicketListActivity, listResult.subscriptions)
                            ticketsLoaded = true
                        }
                    } else {
                        errorDetail = AppUtils.getErrorMessage(target as TicketListActivity, listResult.errorCode)
                    }
                    // Unlike kind 11, the error dialog appears only for an HTTP success whose
                    // result failed or had no subscriptions. HTTP errors show at most the token
                    // dialog, and progressBar is hidden in every case.
                    if (ticketsLoaded) {
                        (target as TicketListActivity).loadTickets()
                    } else {
                        // The fallback is the activity's own errorMessage rather than a localized
                        // key.
                        val ticketError = if (errorDetail.isEmpty()) (target as TicketListActivity?)!!.errorMessage else errorDetail
                        try {
                            (target as TicketListActivity).showError((target as TicketListActivity?)!!.title, ticketError)
                        } catch (ignored: Exception) {}
                    }
                } else {
                    if (response.raw().code == 401) {
                        TokenExpiredDialog(target as TicketListActivity).show()
                    }
                }
                (target as TicketListActivity).progressBar.visibility = View.GONE
            }
            6 -> {
                // The validated booking replaces its stored copy, as on the QR screen.
                val nfcActivity = target as BookingActiveNfcActivity
                // The body is read once, and the single condition below needs HTTP success,
                // succeeded and non-null data. Any missing part falls to the 401 or error branch.
                val validated = response!!.body() as BookingResponse?
                if (response.raw().isSuccessful && validated != null && validated.succeeded && validated.data != null) {
                    val isUnusedBooking = storeValidatedBooking(nfcActivity, validated.data!!)
                    nfcActivity.startActivity(nextScreen(nfcActivity, nfcActivity.booking.attractionId, isUnusedBooking))
                } else if (response.raw().code == 401) {
                    TokenExpiredDialog(nfcActivity).show()
                } else {
                    // Without a body, an empty message is passed to showError as is.
                    nfcActivity.showError(if (validated != null) AppUtils.getErrorMessage(nfcActivity, validated.errorCode) else "")
                }
            }
            21 -> {
                // A pass activated from a customer's ticket list: merged, then the list is redrawn.
                val listAdapter = target as TicketListAdapter
                val activated = response!!.body() as SubscriptionResponse?
                if (response.raw().isSuccessful && activated != null && activated.succeeded && activated.subscription != null) {
                    // listOf wraps the one subscription, as the other branches do with an
                    // ArrayList.
                    BookingHelper.mergeSubscriptions(listAdapter.activity, listOf(activated.subscription))
                    listAdapter.activity.loadTickets()
                } else if (response.raw().code == 401) {
                    TokenExpiredDialog(listAdapter.activity).show()
                } else {
                    TicketListAdapter.showErrorDialog(listAdapter.activity, if (activated != null) AppUtils.getErrorMessage(listAdapter.activity, activated.errorCode) else "")
                }
            }
            else -> {
                // Any kind without its own branch lands here and needs a BookingTicketView target.
                // The branch appends the first returned booking to the stored list.
                var refreshBookings = false
                var bookingList: MutableList<Booking?> = ArrayList<Booking?>()
                val cancelResult: BookingListResponse?
                if (response!!.raw().isSuccessful) {
                    cancelResult = response.body() as BookingListResponse?
                    if (cancelResult!!.succeeded) {
                        if (cancelResult.data != null) {
                            val ticketView = target as BookingTicketView
                            val activityContext = ticketView.context
                            var bookingsRegistry: MutableList<Booking?> = ArrayList<Booking?>()
                            // Reads the stored list from SharedPreferences under the BOOKING key,
                            // the key that storeValidatedBooking also passes to PrefsStore.
                            val prefs = activityContext.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE)
                            val storedBookings = prefs.getString("BOOKING", "")
                            // Missing or empty stored text leaves bookingsRegistry as a new empty
                            // list.
                            if (storedBookings != null && storedBookings.length > 0) {
                                val bookingsWrapper = Gson().fromJson(storedBookings, Bookings::class.java) as Bookings?
                                if (bookingsWrapper != null) {
                                    bookingsRegistry = bookingsWrapper.items
                                }
                            }
                            // Only the first returned booking is appended, with no duplicate
                            // check. For example, 2 stored bookings and a response of 3 leave 3
                            // stored.
                            if (cancelResult.data != null && cancelResult.data.size > 0) {
                                val parsedData: Booking = DtoMapper.toBooking(cancelResult.data.get(0))
                                bookingsRegistry.add(parsedData)
                            }
                            // The list is written only when it has at least one entry.
                            if (bookingsRegistry.size > 0) {
                                val updatedEntry = Bookings()
                                updatedEntry.setItems(bookingsRegistry)
                                val editor = activityContext.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).edit()
                                editor.putString("BOOKING", Gson().toJson(updatedEntry))
                                // commit writes synchronously, so the updated list is stored
                                // before TabBarActivity is started below.
                                editor.commit()
                            }
                            // This is set whenever data is non-null, even if it was empty and
                            // nothing was written.
                            refreshBookings = true
                        }
                    } else {
                        if (cancelResult != null) {
                            errorDetail = AppUtils.getErrorMessage((target as BookingTicketView?)!!.context, cancelResult.errorCode)
                        }
                    }
                } else {
                    if (response.raw().code == 401) {
                        TokenExpiredDialog((target as BookingTicketView?)!!.context).show()
                    }
                }
                if (refreshBookings) {
                    // The redirect goes to the bookings tab with the same extra and flags that
                    // nextScreen uses for a used booking.
                    val intentRedirect = Intent((target as BookingTicketView).context, TabBarActivity::class.java)
                    intentRedirect.putExtra("main01", "booking_list")
                    intentRedirect.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    (target as BookingTicketView).context.startActivity(intentRedirect)
                } else {
                    if (errorDetail.isEmpty()) {
                        // The fallback is the same lblGenericErrorSignup text as kind 0.
                        errorDetail = LocalizedStrings((target as BookingTicketView?)!!.context).get("dialog", "lblGenericErrorSignup")
                    }
                    AppUtils.logInfo("cancelBooking", errorDetail)
                    try {
                        BookingTicketView.showAddTicketError(target as BookingTicketView, (target as BookingTicketView?)!!.context, errorDetail)
                    } catch (ignored: Exception) {}
                }
            }
        }
    }

    override fun onFailure(call: Call<T>?, t: Throwable?) {
        // Each kind logs and shows its own failure UI, while kinds 1 and 3 do nothing.
        when (kind) {
            0 -> {
                AppUtils.logError("validateBooking", t!!.message)
                TabBarActivity.showNetworkError(target as BookingActiveQrActivity, true)
            }
            // The cart and success screens ignore failed subscription loads, matching their silent
            // HTTP-error handling in onResponse.
            1, 3 -> {}
            // refreshProducts runs here as it does after every response, so the product screen
            // redraws either way.
            2 -> {
                (target as ProductsActivity).refreshProducts()
                AppUtils.logInfo("getAvailability", "onFailure: " + t)
            }
            4 -> {
                AppUtils.logError("transferSubscriptions", t!!.message)
                ProfileFragment.showErrorDialog((target as ProfileFragment?)!!.context, "", "")
            }
            5 -> {
                AppUtils.logInfo("doForgotPassword", "onFailure: " + t)
                try {
                    (target as ProfileLoginActivity).showErrorDialog("", (target as ProfileLoginActivity).forgotPasswordError)
                } catch (ignored: Exception) {}
            }
            10 -> {
                // A fixed text is logged instead of t.
                AppUtils.logError("activateSubscription", "not valid token")
                try {
                    (target as TicketAssociateToSubscriptionActivity).showError("")
                } catch (ignored: Exception) {}
            }
            11 -> {
                AppUtils.logError("activateSubscription", "onFailure: " + t)
                try {
                    (target as TicketDetailActivity).showError("", "")
                } catch (ignored: Exception) {}
            }
            12 -> {
                AppUtils.logInfo("updateSubscription", "onFailure: " + t)
                try {
                    (target as TicketListActivity).showError("", "")
                } catch (ignored: Exception) {}
            }
            6 -> {
                AppUtils.logError("validateBooking", "onFailure: " + t)
                TabBarActivity.showNetworkError(target as BookingActiveNfcActivity, true)
            }
            21 -> {
                AppUtils.logError("activateSubscription", "onFailure: " + t)
                TicketListAdapter.showErrorDialog((target as TicketListAdapter).activity, "")
            }
            else -> {
                AppUtils.logError("cancelBooking", t!!.message)
                TabBarActivity.showNetworkError((target as BookingTicketView).context, true)
            }
        }
    }

    /**
     * Appends the encoded form of a Bouncy Castle Encodable to kind 8's stream. Exceptions from
     * getEncoded or write are rethrown unchecked with the same message.
     */
    fun writeEncoded(encodable: org.bouncycastle.util.Encodable) {
        try {
            (target as ByteArrayOutputStream).write(encodable.encoded)
        } catch (e: Exception) {
            throw RuntimeException(e.message, e)
        }
    }

    /**
     * Raw bytes are appended with the same exception wrapping as writeEncoded.
     */
    fun writeBytes(bytes: ByteArray) {
        try {
            (target as ByteArrayOutputStream).write(bytes)
        } catch (e: Exception) {
            throw RuntimeException(e.message, e)
        }
    }

    // Writes the value big-endian, most significant byte first.
    fun writeInt(value: Int) {
        val stream = target as ByteArrayOutputStream
        // toByte().toInt() sign-extends, so 0x80 becomes -128, but write stores only the low 8
        // bits. For example, 0x01020304 is written as 01, 02, 03, 04.
        stream.write((value ushr 24).toByte().toInt())
        stream.write((value ushr 16).toByte().toInt())
        stream.write((value ushr 8).toByte().toInt())
        stream.write(value.toByte().toInt())
    }
}
