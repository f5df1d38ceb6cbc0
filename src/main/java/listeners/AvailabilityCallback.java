package listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jallazo.gardalandexpress.dto.commerce.PaymentSessionResponse;
import com.jallazo.gardalandexpress.models.Cart;
import com.jallazo.gardalandexpress.ui.commerce.CartActivity;
import app.helper.AppUtils;
import app.state.AppState;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Handles the response of the availability check (before payment).
public final class AvailabilityCallback implements Callback<PaymentSessionResponse> {
    public final CartActivity activity;

    public AvailabilityCallback(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    // Called with HTTP response from server during availability check
    public void onResponse(Call<PaymentSessionResponse> call, Response<PaymentSessionResponse> response) {
        // Parsed response body
        PaymentSessionResponse availabilityData = response.body();
        if (availabilityData == null) {
            // No parsed body (e.g. non-2xx status): restore the UI as for a transport failure
            onFailure(call, new Exception("HTTP " + response.code()));
            return;
        }

        // If response is successful (no error reported by backend)
        if (availabilityData.getSucceeded()) {
            // Prepare data for starting Adyen Drop-in payment
            String reference = availabilityData.getData().getId();
            // Payment methods are serialized to JSON so the whole list fits in one String extra
            // alongside the reference and payment data.
            String paymentData = availabilityData.getData().getPaymentSession();
            Gson jsonParser = new GsonBuilder().create();

            // Build Intent to launch Adyen Drop-in payment
            Intent cartIntent = new Intent(this.activity, CartActivity.class);
            // The activity is relaunched with loadAdyen true; the error screen sends false for
            // this same flag.
            cartIntent.putExtra("loadAdyen", true);
            cartIntent.putExtra("id", reference);
            cartIntent.putExtra("data", paymentData);
            cartIntent.putExtra("paymentMethods", jsonParser.toJson(availabilityData.getData().getAcceptedPaymentMethods()));

            // Start Adyen Drop-in payment screen
            this.activity.dropInLauncher.launch(cartIntent);
        } else {
            // Any exception in this block falls back to the generic error dialog, such as an error
            // without "/" or a non-numeric quantity. Corrections applied before it stay in
            // cartItems.
            try {
                // Handle availability errors returned by backend
                for (String errorMessage : availabilityData.getErrors()) {
                    // Parse error format like "productCode/remainingQuantity"
                    String[] errorParts = errorMessage.split("/");

                    // Each error reads code/quantity: "A12/0" removes item A12, and "A12/3" sets
                    // its quantity to 3. Only the first item with that code is changed.
                    if (errorParts[1].equals("0")) {
                        // If product is completely out of stock -> remove it from cart
                        for (int i = 0, itemsSize = this.activity.cartItems.size(); i < itemsSize; i++) {
                            final Cart cartItem = this.activity.cartItems.get(i);
                            if (cartItem.getCode().equals(errorParts[0])) {
                                // Breaking right after the removal stops the loop from indexing
                                // with the size cached before it.
                                this.activity.cartItems.remove(i);
                                break;
                            }
                        }
                    } else {
                        // If product is available but not in the requested quantity -> adjust quantity
                        for (int i = 0, itemsSize = this.activity.cartItems.size(); i < itemsSize; i++) {
                            final Cart cartItem = this.activity.cartItems.get(i);
                            if (cartItem.getCode().equals(errorParts[0])) {
                                this.activity.cartItems.get(i).setQuantity(Integer.valueOf(errorParts[1]));
                                break;
                            }
                        }
                    }

                    // Update local app state with corrected cart
                    AppState.INSTANCE.carts = this.activity.cartItems;
                }

                // Show dialog warning that cart has been modified
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setTitle("SampleApp");
                builder.setMessage(this.activity.cartChangedMessage);
                // Checkout controls come back only when OK is pressed; that handler also hides the
                // loading view.
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Restore UI visibility
                        AvailabilityCallback.this.activity.checkoutButton.setVisibility(View.VISIBLE);
                        AvailabilityCallback.this.activity.summaryLayout.setVisibility(View.VISIBLE);
                        AvailabilityCallback.this.activity.loadingView.setVisibility(View.GONE);
                        dialog.cancel();
                    }
                });
                // show() does not block, so refreshCart runs while the dialog is still open.
                builder.show();

                // Refresh cart total after corrections
                this.activity.refreshCart();
            } catch (Exception e) {
                // A failure while building the fallback dialog is swallowed, leaving the UI as it
                // is.
                try {
                    // On error, show error dialog
                    CartActivity.showErrorDialog(this.activity, AppUtils.formatErrors(this.activity, availabilityData.getErrors()));
                } catch (Exception e2) {
                    // Silently ignore if error dialog fails
                }
            }
        }
    }

    /**
     * A transport failure also reveals the retry layout and leaves the loading view untouched,
     * unlike the OK path.
     */
    @Override
    // Called when the HTTP request fails (network issue, server down, etc.)
    public void onFailure(Call<PaymentSessionResponse> call, Throwable t) {
        // Restore UI state
        this.activity.checkoutButton.setVisibility(View.VISIBLE);
        this.activity.summaryLayout.setVisibility(View.VISIBLE);
        this.activity.retryLayout.setVisibility(View.VISIBLE);
        // Log error message
        AppUtils.logError("getAvailability", "onFailure: " + t);
    }

}
