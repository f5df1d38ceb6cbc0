/*
 * Fills one subscription card view: its thumbnail and text, its localized labels, and which
 * validity block and action buttons are visible. It holds the context, the card's view and the
 * subscription shown, and each method looks up its child views by id on every call. The thumbnail
 * comes from the first AppState fast track that AttractionFilter links to this card. The
 * visibility rules depend only on the subscription's status, customer name and one-day flag.
 */
package app.helper;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.models.FastTrack;
import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.picasso.RoundedCornersTransformation;
import com.jallazo.gardalandexpress.ui.attraction.AttractionFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;

import app.state.AppState;

public final class SubscriptionCardView {

	public final Context context;
	public final View view;
	public final Subscription subscription;

	public SubscriptionCardView(Context context, View view, Subscription subscription) {
		this.context = context;
		this.view = view;
		this.subscription = subscription;
	}

	/**
	 * Shows the customer name when fillCustomerName is true and the subscription name otherwise,
	 * and puts the media code in the barcode text.
	 */
	public void fillDetails(boolean fillCustomerName) {
		TextView mediaNameLabel = view.findViewById(R.id.mediaNameLabel);
		TextView barcodeText = view.findViewById(R.id.barcodeText);
		String image = "";
		Collection<FastTrack> fastTracks = AppState.INSTANCE.fastTracks;
		if (fastTracks == null)
			fastTracks = new ArrayList<>();
		Optional<FastTrack> fastTrackOptional = fastTracks.stream()
				.filter(new AttractionFilter(this, 9)).findFirst();
		if (fastTrackOptional.isPresent())
			image = fastTrackOptional.get().getThumbImage();
		// When a thumbnail was found, Picasso loads it with rounded corners; otherwise any pending
		// load for this ImageView is cancelled and the image cleared, so the view does not keep an
		// earlier thumbnail.
		if (image != "") {
			try {
				ImageView imageView = view.findViewById(R.id.thumbImage);
				RequestCreator request = Picasso.get().load(image);
				request.transform(new RoundedCornersTransformation());
				request.into(imageView);
			} catch (Exception ignored) {
			}
		} else {
			ImageView imageView = view.findViewById(R.id.thumbImage);
			Picasso.get().cancelRequest(imageView);
			imageView.setImageDrawable(null);
		}
		Subscription subscription = this.subscription;
		try {
			if (fillCustomerName)
				mediaNameLabel.setText(subscription.getCustomerName());
			else
				mediaNameLabel.setText(subscription.getName());
		} catch (Exception ignored) {
		}
		try {
			barcodeText.setText(subscription.getMediaCode());
		} catch (Exception ignored) {
		}
	}

	/**
	 * Each label is set in its own try, so one missing view or translation does not stop the rest
	 * from being set.
	 */
	public void bindLabels() {
		TextView validityTodayLabel = view.findViewById(R.id.validityTodayLabel);
		TextView validityFromLabel = view.findViewById(R.id.validityFromLabel);
		TextView validityToLabel = view.findViewById(R.id.validityToLabel);
		Button activateButton = view.findViewById(R.id.activateButton);
		Button refreshButton = view.findViewById(R.id.refreshButton);
		Button associateButton1 = view.findViewById(R.id.associateButton1);
		Button associateButton2 = view.findViewById(R.id.associateButton2);
		Button associateButton3 = view.findViewById(R.id.associateButton3);
		LocalizedStrings strings = new LocalizedStrings(context);
		try {
			validityTodayLabel.setText(strings.get("ticket", "lblIsValidToday"));
		} catch (Exception ignored) {
		}
		try {
			validityFromLabel.setText(strings.get("ticket", "lblValidFrom"));
		} catch (Exception ignored) {
		}
		try {
			validityToLabel.setText(strings.get("ticket", "lblValidTo"));
		} catch (Exception ignored) {
		}
		try {
			activateButton.setText(strings.get("ticket", "btnActivate"));
		} catch (Exception ignored) {
		}
		try {
			refreshButton.setText(strings.get("ticket", "btnRefresh"));
		} catch (Exception ignored) {
		}
		try {
			associateButton1.setText(strings.get("ticket", "btnAssociate"));
		} catch (Exception ignored) {
		}
		try {
			associateButton2.setText(strings.get("ticket", "btnAssociate"));
		} catch (Exception ignored) {
		}
		try {
			associateButton3.setText(strings.get("ticket", "btnAssociate"));
		} catch (Exception ignored) {
		}
	}

	/**
	 * Chooses between the validity block and the message block, then which single action button to
	 * show. validToday holds only for status 0 or below with a customer name; showValidity also
	 * holds for status 3, 4 and 6 upward. Examples: status 0 with a name shows the dates and the
	 * active image; status 4 shows the dates without it; status 0 without a name shows the message
	 * and associate button 1; status 1 shows associate button 2; status 2 or 5 with a name shows
	 * Activate for one-day passes, or Refresh otherwise.
	 */
	public void updateVisibility() {
		TextView validityTodayLabel = view.findViewById(R.id.validityTodayLabel);
		Button activateButton = view.findViewById(R.id.activateButton);
		Button refreshButton = view.findViewById(R.id.refreshButton);
		Button associateButton1 = view.findViewById(R.id.associateButton1);
		Button associateButton2 = view.findViewById(R.id.associateButton2);
		Button associateButton3 = view.findViewById(R.id.associateButton3);
		LinearLayout messageLayout = view.findViewById(R.id.messageLayout);
		LinearLayout linearLayout = view.findViewById(R.id.linearLayout);
		TextView validityFromText = view.findViewById(R.id.validityFromText);
		TextView validityToText = view.findViewById(R.id.validityToText);
		ImageView activeImage = view.findViewById(R.id.activeImage);
		Subscription subscription = this.subscription;
		subscription.getMediaCode().equals("MAU12345GG41");
		boolean validToday = subscription.getStatus() <= 0;
		boolean pending = validToday;
		boolean unassigned = subscription.getCustomerName().equals("");
		if (unassigned)
			validToday = false;
		boolean activationRequired;
		if (subscription.getStatus() == Integer.valueOf(1)) {
			activationRequired = false;
			validToday = false;
		} else
			activationRequired = true;
		boolean showValidity = validToday
				|| !(subscription.getStatus() < 3 || subscription.getStatus() == Integer.valueOf(5));
		try {
			activeImage.setVisibility(View.GONE);
			validityTodayLabel.setVisibility(View.GONE);
			if (!validToday && !showValidity) {
				messageLayout.setVisibility(View.VISIBLE);
				linearLayout.setVisibility(View.GONE);
			} else {
				String validityFrom = AppUtils.formatDate(subscription.getValidFromUnix());
				// A one-day pass shows its start date in both the from and to fields.
				String validityTo = subscription.getValidOneDay()
						? validityFrom
						: AppUtils.formatDate(subscription.getValidToUnix());
				try {
					if (validToday) {
						activeImage.setVisibility(View.VISIBLE);
						validityTodayLabel.setVisibility(View.VISIBLE);
					}
					validityFromText.setText(validityFrom);
					validityToText.setText(validityTo);
					messageLayout.setVisibility(View.GONE);
					linearLayout.setVisibility(View.VISIBLE);
				} catch (Exception ignored) {
				}
			}
		} catch (Exception ignored) {
		}
		// When the validity block is shown, the buttons keep whatever visibility they had; only
		// the message case hides them all and then reveals at most one.
		if (!validToday && !showValidity) {
			activateButton.setVisibility(View.GONE);
			refreshButton.setVisibility(View.GONE);
			associateButton2.setVisibility(View.GONE);
			associateButton1.setVisibility(View.GONE);
			associateButton3.setVisibility(View.GONE);
			if (subscription.getStatus() <= 2 || subscription.getStatus() == Integer.valueOf(5)) {
				if (subscription.getStatus() == Integer.valueOf(1)) {
					try {
						associateButton2.setVisibility(View.VISIBLE);
					} catch (Exception ignored) {
					}
				} else if (!activationRequired) {
					try {
						associateButton2.setVisibility(View.VISIBLE);
					} catch (Exception ignored) {
					}
				} else if (unassigned) {
					try {
						associateButton1.setVisibility(View.VISIBLE);
					} catch (Exception ignored) {
					}
				} else if (!pending) {
					try {
						if (subscription.getValidOneDay())
							activateButton.setVisibility(View.VISIBLE);
						else
							refreshButton.setVisibility(View.VISIBLE);
					} catch (Exception ignored) {
					}
				}
			}
		}
	}
}
