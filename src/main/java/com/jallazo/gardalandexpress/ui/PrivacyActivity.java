package com.jallazo.gardalandexpress.ui;

import android.os.Bundle;

import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.api.TranslationService;

import app.listener.PrivacyDataCallback;
import app.state.AppState;
import base.BaseActivity;
import network.ServiceFactory;

/**
 * The privacy notice of the first launch, in the chosen language: the title, the two links (policy
 * and terms) and the accept button, filled by PrivacyDataCallback from the server's texts.
 */
public class PrivacyActivity extends BaseActivity {
    /**
     * All six texts start empty, so the screen has something to show until PrivacyDataCallback
     * fills them in.
     */
    public String firstLinkText = "";
    public String firstLinkUrl = "";
    public String secondLinkText = "";
    public String secondLinkUrl = "";
    public String titleText = "";
    public String acceptText = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        // The request is sent after the layout is set. ServiceFactory delivers the answer to the
        // callback on the main thread.
        ServiceFactory.create(TranslationService.class).getPrivacyTranslations(AppState.INSTANCE.locale)
                .enqueue(new PrivacyDataCallback(this));
    }
}
