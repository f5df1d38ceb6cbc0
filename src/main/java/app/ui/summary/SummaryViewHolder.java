/*
 * Keeps direct references to a summary row's icon, title and subtitle views.
 */
package app.ui.summary;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class SummaryViewHolder {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subtitle;

    /**
     * root is accepted but not kept; only the three child views are stored.
     */
    public SummaryViewHolder(@NonNull com.adyen.checkout.await.internal.ui.view.a_2 root, @NonNull ImageView icon, @NonNull TextView title, @NonNull TextView subtitle) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
    }
}
