/*
 * Serves two unrelated asynchronous results through one activity reference. As a Retrofit callback
 * it maps translation entries with codes lblprivacystartup1 to 6 onto the PrivacyActivity's link,
 * title and accept texts. It then fills the privacy views, shows the confirm button only when all
 * four link values are non-empty, and attaches click listeners. As a Task listener it stores the
 * received string under USER_FIREBASE_TOKEN. The reference is cast to PrivacyActivity in
 * onResponse and to SplashActivity in onComplete, so each role needs that activity type or a
 * ClassCastException follows.
 */
package app.listener;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.dto.translation.TranslationEntry;
import com.jallazo.gardalandexpress.dto.translation.TranslationListResponse;
import com.jallazo.gardalandexpress.ui.PrivacyActivity;
import com.jallazo.gardalandexpress.ui.SplashActivity;

import base.BaseActivity;

import app.helper.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PrivacyDataCallback implements OnCompleteListener, Callback {
    public final BaseActivity activityRef ;

    public PrivacyDataCallback(BaseActivity baseActivity) {
        activityRef=baseActivity;
    }

    @Override
    public void onResponse(Call call,Response response) {
        final PrivacyActivity activity1 = (PrivacyActivity) activityRef;
        // An unsuccessful call skips the mapping, but the views below are still filled from
        // whatever values the activity already holds.
        if (response.raw().isSuccessful()) {
            final TranslationListResponse responseBody = (TranslationListResponse) response.body();
            if (responseBody.getSucceeded() && responseBody.getData() != null) {
                for (TranslationEntry translation : responseBody.getData()) {
                    // Codes are lowercased first, so matching ignores case; unknown codes are
                    // skipped, and for a repeated code the last entry's text wins.
                    final String code = translation.getCode().toLowerCase();
                    switch (code) {
                        case "lblprivacystartup1":
                            activity1.firstLinkText = translation.getText();
                            break;
                        case "lblprivacystartup2":
                            activity1.firstLinkUrl = translation.getText();
                            break;
                        case "lblprivacystartup3":
                            activity1.secondLinkText = translation.getText();
                            break;
                        case "lblprivacystartup4":
                            activity1.secondLinkUrl = translation.getText();
                            break;
                        case "lblprivacystartup5":
                            activity1.titleText = translation.getText();
                            break;
                        case "lblprivacystartup6":
                            activity1.acceptText = translation.getText();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // Initialize view components data from the selected languages

        TextView textView = (TextView) activity1.findViewById(R.id.act_activity_privacy_title);
        final TextView textView1 = (TextView) activity1.findViewById(R.id.act_activity_privacy_policy_textview);
        final TextView textView2 = (TextView) activity1.findViewById(R.id.act_activity_privacy_terms_textview);

        final Button button = (Button) activity1.findViewById(R.id.act_activity_privacy_confirm_button);
        // Each setter sits in its own try, so a missing view or value does not stop the later
        // steps.
        try {
            textView.setText((CharSequence) activity1.titleText);
        } catch (Exception e) {}
        try {
            textView1.setText(AppUtils.toHtml((String) activity1.firstLinkText));
        } catch (Exception e2) {}
        try {
            textView2.setText(AppUtils.toHtml((String) activity1.secondLinkText));
        } catch (Exception e3) {}
        try {
            button.setText((CharSequence) activity1.acceptText);
        } catch (Exception e4) {}
        try {
            // If any of the four values is null, equals throws, the exception is swallowed and the
            // button keeps its current visibility.
            if (( activity1.firstLinkText).equals("") || ( activity1.firstLinkUrl).equals("") || ( activity1.secondLinkText).equals("") || ( activity1.secondLinkUrl).equals("")) {
                button.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.VISIBLE);
            }
        } catch (Exception e5) {}
        final Button button1 = (Button) activity1.findViewById(R.id.act_activity_privacy_confirm_button);
        // The accept listener is attached only when the button ended up visible.
        if (button1 != null && button1.getVisibility() == View.VISIBLE) {
            button1.setOnClickListener((View.OnClickListener)new PrivacyAcceptListener(activity1));
        }
        final TextView textView3 = (TextView) activity1.findViewById(R.id.act_activity_privacy_policy_textview);
        if (textView3 != null) {
            // The policy text view shows firstLinkText and gets PrivacyTermsClickListener, which
            // opens firstLinkUrl.
            textView3.setOnClickListener((View.OnClickListener)new PrivacyTermsClickListener(activity1));
        }
        final TextView textView4 = (TextView) activity1.findViewById(R.id.act_activity_privacy_terms_textview);
        if (textView4 != null) {
            // The terms text view shows secondLinkText and gets PrivacyPolicyClickListener, which
            // opens secondLinkUrl.
            textView4.setOnClickListener((View.OnClickListener)new PrivacyPolicyClickListener(activity1));
        }
    }

    @Override
    public void onFailure(Call call,Throwable th) {
        // On failure nothing on screen is filled and no click listener is attached.
        AppUtils.logError("getPrivacyData", "onFailure: " + th);
    }

    @Override
    public void onComplete(@NonNull Task task) {
        // A failed task leaves any stored token unchanged.
        if (!task.isSuccessful()) {
            return;
        }
        // The task result is cast to String before it is stored.
        final String token = (String) task.getResult() ;
        ((SplashActivity) activityRef).getApplicationContext().getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).edit().putString("USER_FIREBASE_TOKEN", token).commit();
        AppUtils.logInfo("FIREBASE","token received");
    }
}
