/*
 * Opens the stored url with an ACTION_VIEW intent from SplashInfoActivity. If startActivity
 * throws, for example because no app handles the link, the exception is swallowed and the click
 * does nothing.
 */
package app.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jallazo.gardalandexpress.ui.SplashInfoActivity;

public final class UrlClickListener
    implements View.OnClickListener
{
    public final SplashInfoActivity activity;
    public final String url;
    
    // Constructor
    public UrlClickListener(SplashInfoActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }
    
    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.url));
        try {
            this.activity.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
