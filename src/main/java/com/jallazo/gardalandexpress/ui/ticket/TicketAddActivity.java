/*
 * Lets the signed-in user add a ticket by scanning a QR code or typing a media code, and also
 * accepts ticket-transfer QR codes. onCreate reads the intent extras and localized texts, wires
 * the scan and manual-entry controls, and opens the manual-entry dialog at once when a media code
 * arrives in the intent. Scan results come back through onActivityResult, which either builds a
 * transfer request or hands the code to addMediaCode, the same method the dialog's save button
 * calls. addMediaCode reads the user id from the stored JWT and sends the code to the subscription
 * service. On success it either links the code to the ticket from the intent or opens the next
 * screen chosen from the returned subscription.
 */
package com.jallazo.gardalandexpress.ui.ticket;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.auth0.android.jwt.JWT;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.jallazo.gardalandexpress.adapters.FieldMatchPredicate;
import com.jallazo.gardalandexpress.api.SubscriptionService;
import com.jallazo.gardalandexpress.dto.subscription.ChildAccessRequest;
import com.jallazo.gardalandexpress.dto.subscription.FatherMediaCodeLink;
import com.jallazo.gardalandexpress.dto.subscription.MediaCodeTransferRequest;
import com.jallazo.gardalandexpress.dto.subscription.SubscriptionListResponse;
import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.ui.TabBarActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Optional;

import base.BaseActivity;
import network.ServiceFactory;
import app.state.AppState;
import app.state.StepDurations;
import app.ui.home.DebounceClickListener;
import app.ui.home.ScanClickListener;
import app.ui.home.SubscriptionCallback;
import app.helper.AppUtils;
import app.helper.BookingHelper;
import app.helper.LocalizedStrings;
import app.helper.TokenExpiredDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketAddActivity extends BaseActivity {

    /**
     * Progress bar
     */
    public ProgressBar progressBar;

    /**
     * Messaggi localizzati
     */
    public String cameraMessage = "";
    /**
     * Title of the dialog shown by onActivityResult when a transfer QR code yields no media codes;
     * loaded in onCreate.
     */
    public String transferTitle = "";
    /**
     * Message paired with transferTitle in that same dialog.
     */
    public String transferError = "";

    /**
     * Id del biglietto ricevuto dall'intent
     */
    public String ticketId = "";

    /**
     * Errore generico durante l'aggiunta del biglietto
     */
    public String genericError = "";

    /**
     * Message shown by addMediaCode when the code is null or its length falls outside the bounds
     * it checks.
     */
    public String mediaCodeError = "";

    /**
     * Intent scanner
     */
    public IntentIntegrator scanner;

    public long startTime = 0L;

    /**
     * Media code ricevuto dall'intent
     */
    public String mediaCode = "";

    /**
     * Activity di provenienza
     */
    public String origin;

    /**
     * IntentIntegrator only recognizes results of its own scan request, so a null parse result
     * means the result belongs to another request and is handed to the superclass at the end.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // id del portatore
            String userIdOrigin = "";
            // id dell'acquirente
            String userIdDestination = "";
            //
            ArrayList<String> decodedMediaCodes = new ArrayList<>();

            // Null contents, as for a cancelled scan, leave the screen unchanged: no request and
            // no error.
            if (result.getContents() != null) {
                // acquisisco la stringa
                String contents = result.getContents().toString();

                // The receiving user id is read from the name-identifier claim of the stored JWT.
                // If decoding throws, it keeps its empty initial value and the condition below
                // sends the content down the plain add path instead of the transfer path.
                try {
                    // recupero il token dalla classe statica
                    AppState appState = AppState.INSTANCE;
                    String jwtToken = appState.getJwtToken();

                    // estraggo il customer code dall'utente
                    JWT jwt = new JWT(jwtToken);
                    userIdDestination = jwt.getClaim("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier").asString();

                } catch (Exception e) {
                }

                // Only content that AppUtils.isTicketQrCode accepts, and only with a known
                // receiving user, is handled as a transfer. The first 21 characters are then
                // dropped and the remainder trimmed before splitting.
                if (userIdDestination != "" && AppUtils.isTicketQrCode(contents)) {
                    // vado su gestione transfer
                    contents = contents.substring(21).trim();

                    // spezzo la stringa usando il pipe come divisore
                    // prenderò il portatore nella proprietà sotto
                    String[] mediaCodes = contents.split("\\|");

                    // String.split drops trailing empty strings, so content made only of pipes
                    // gives an empty array. The check then leaves userIdOrigin empty instead of
                    // throwing. Otherwise the first pipe-separated element is the sender's user
                    // id.
                    if (mediaCodes.length > 0) {
                        userIdOrigin = mediaCodes[0];
                    }

                    // stringa nel formato: mediaCode$code|mediaCode$code
                    ArrayList<String> codeGroups = AppUtils.parseMediaCodes(contents);
                    // se ho codici estraggo i media code
                    if (codeGroups.size() > 0) {

                        // Each group has the form mediaCode$code and only the part before the
                        // dollar is kept. For example, "AB12$9F" splits into "AB12" and "9F", so
                        // "AB12" is added. A group that is just "$" splits into an empty array and
                        // is skipped by the length check.
                        for (String codeGroup : codeGroups) {

                            String[] mediaGroups = codeGroup.split("\\$");

                            if (mediaGroups.length > 0) {
                                // recupero il media code
                                decodedMediaCodes.add(mediaGroups[0]);
                            }
                        }
                    }

                    // The request carries sender, receiver and every decoded media code.
                    // SubscriptionCallback is given this activity and 0, whereas the association
                    // call in addMediaCode passes 1.
                    if (decodedMediaCodes.size() > 0) {
                        // eseguo la chiamata al backend per invocare il transfer
                        MediaCodeTransferRequest request = new MediaCodeTransferRequest();
                        // userid portatore
                        request.setUserIdOrigin(userIdOrigin);
                        // userid acquirente
                        request.setUserIdDestination(userIdDestination);
                        // media codes
                        request.setMediaCodes(decodedMediaCodes);

                        ServiceFactory
                                .create(SubscriptionService.class)
                                .transferMedia(request)
                                .enqueue(new SubscriptionCallback(this, 0));


                    } else {
                        // No usable media code was decoded, so the transfer-specific title and
                        // message are shown. showErrorDialog substitutes localized defaults if
                        // either is empty.
                        try {
                            showErrorDialog(transferTitle,transferError);
                        } catch (Exception ex) {
                            // comportamenti di default
                        }
                    }
                } else {
                    // non è un transfer: aggiungo il media code
                    this.addMediaCode(contents);
                }
            }
        } else {
            // Lets any non-scanner result reach the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds the screen. The order matters: content view, then intent extras, which may open the
     * dialog, then views, texts, listeners and toolbar.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before showAddMediaCodeDialog can run below, because that dialog
        // inflates its view against this activity's content root.
        this.setContentView(2131492930);

        // Recupera i dati del ticket dall'intent
        Intent intent = getIntent();

        if (intent != null) {
            // When an intent is present, nullToEmpty keeps ticketId, origin and mediaCode
            // non-null, so the later isEmpty and equals calls on them work without null checks.
            this.ticketId = AppUtils.nullToEmpty(intent.getStringExtra("ticket01"));
            this.origin = AppUtils.nullToEmpty(intent.getStringExtra("origin01"));
            // se presente il media code, lo apro dentro un dialog
            this.mediaCode = AppUtils.nullToEmpty(intent.getStringExtra("mediaCode"));
            // A media code passed in the intent opens the manual-entry dialog pre-filled with it.
            // Its save handler can only run after onCreate returns on the main thread, so
            // progressBar, assigned further down, is already set when addMediaCode uses it.
            if (!this.mediaCode.isEmpty()) {
                this.showAddMediaCodeDialog();
            }
        }

        // Progress bar
        this.progressBar = this.findViewById(2131296853);

        // Titoli
        TextView lblTitle = this.findViewById(2131297344);
        TextView lblSubtitle = this.findViewById(2131297341);
        TextView lblProblemOnScan = this.findViewById(2131297285);

        // Pulsanti
        Button btnScan = this.findViewById(2131296438);
        TextView btnManual = this.findViewById(2131297308);

        // Se ci sono dei problemi nel recupero di una stringa, resta
        // il testo predefinito della vista
        LocalizedStrings resources = new LocalizedStrings(this);

        try {
            lblTitle.setText(resources.get("ticket","lblTitleAdd"));
        }catch (Exception e)
        {
            // comportamenti di default
        }

        try {
            lblSubtitle.setText(resources.get("ticket","lblSubtitleAdd"));
        }catch (Exception e)
        {
            // comportamenti di default
        }

        try {
            btnScan.setText(resources.get("ticket","btnScan"));
        }catch (Exception ex) {
            // comportamenti di default
        }

        try {
            // Note relative al problemi su scan
            lblProblemOnScan.setText(resources.get("ticket","lblScanProblem"));
        }catch (Exception e)
        {
            // comportamenti di default
        }

        try {
            btnManual.setText(resources.get("ticket","btnManual"));
        }catch (Exception e)
        {
            // comportamenti di default
        }

        // Messaggi relativi alla gestione del transfer
        this.cameraMessage = resources.get("ticket","lblCameraMessage");
        // These messages are kept in fields for later error paths. The transfer title and message
        // are used by onActivityResult; genericError and mediaCodeError are used by addMediaCode
        // and its callbacks.
        this.transferTitle = resources.get("dialog","lblTitleTransfer");
        this.transferError = resources.get("dialog","lblErrorTransfer2");
        this.genericError = resources.get("dialog","lblGenericErrorAddTicket");
        this.mediaCodeError = resources.get("dialog","lblErrorMediaCode");

        // Eventi clic sui bottoni della vista
        if (btnScan != null) {
            // Results of an IntentIntegrator scan are delivered to onActivityResult above.
            btnScan.setOnClickListener(new ScanClickListener(this));
        }
        // The manual-entry tap target is this surrounding layout. The btnManual text view only
        // receives its localized label.
        LinearLayout manual_ticket = this.findViewById(2131296832);
        if (manual_ticket != null) {
            manual_ticket.setOnClickListener(new DebounceClickListener(this));
        }
        // Ottiene la toolbar dalla UI e la imposta come toolbar dell'activity
        Toolbar toolbar = this.findViewById(2131296932);
        this.setSupportActionBar(toolbar);

        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);

            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Raises the progress bar above its sibling views so it stays visible when shown over the
        // content.
        this.progressBar.bringToFront();
    }

    /**
     * The toolbar up arrow acts like back, and the item is still passed to the superclass
     * afterwards.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {

        if (menuItem.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Visualizza un messaggio di errore
     *
     * @param message messaggio da visualizzare
     */
    public final void showErrorMessage(String message) {
        // Passing an empty title makes showErrorDialog use the localized generic-error title, so
        // callers only supply the message.
        showErrorDialog("", message);
    }

    /**
     * Only exact empty strings trigger the fallbacks. For example, showErrorMessage("") ends with
     * both the generic title and the generic add-ticket message. Every caller in this class wraps
     * the call in a try block, so an exception while building the dialog is swallowed there.
     */
    public final void showErrorDialog(String title, String message) {
        LocalizedStrings resources = new LocalizedStrings(this);
        String defaultTitle = resources.get("dialog", "lblTitleGenericError");
        String defaultMessage = resources.get("dialog", "lblGenericErrorAddTicket");
        String cancelLabel = resources.get("dialog", "btnCancel");

        if (title.equals("")){
            title = defaultTitle;
        }
        if (message.equals("")){
            message = defaultMessage;
        }

        // AppUtils.buildDialog receives an empty third label and the localized cancel label; no
        // button listener is attached here.
        AlertDialog.Builder dialogBuilder = AppUtils.buildDialog(this, title, message, "", cancelLabel);

        // Mostra Alert Dialog
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Inserimento del codice manuale
     */
    public final void showAddMediaCodeDialog() {
        // Crea un AlertDialog Builder con lo stile desiderato
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, 2131952163);
        // Ottiene la vista desiderata da mostrare nell'AlertDialog

        ViewGroup viewGroup = findViewById(android.R.id.content);
        // Inflating against the content root with attachToRoot false gives the view layout
        // parameters from that parent without adding it there. The dialog then hosts it through
        // setView.
        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(2131492947, viewGroup, false);

        TextView lblTitleAdd = dialogView.findViewById(2131297273);
        TextView lblMessageAdd = dialogView.findViewById(2131297271);
        EditText txtMediacode = dialogView.findViewById(2131297302);
        Button btnCancel = dialogView.findViewById(2131296446);
        Button btnSave = dialogView.findViewById(2131296447);

        LocalizedStrings resources = new LocalizedStrings(this);

        try {
            lblTitleAdd.setText(resources.get("dialog", "lblTitleAlertAdd"));

        } catch (Exception e) {
            // comportamenti di default
        }

        try {
            lblMessageAdd.setText(resources.get("dialog", "lblContentAlertAdd"));
        } catch (Exception e) {
            // comportamenti di default
        }

        try {
            // The filters are installed before setText, so a pre-filled code from the intent is
            // also cut to 30 characters and passed through AppUtils.mediaCodeFilter. setAllCaps
            // only changes how the text is displayed, not the stored text, which is why
            // addMediaCode upper-cases the code itself.
            txtMediacode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30), AppUtils.mediaCodeFilter});
            txtMediacode.setHint(resources.get("dialog", "lblPlaceholderAlertAdd"));
            txtMediacode.setAllCaps(true);
            if (!this.mediaCode.isEmpty()){
                txtMediacode.setText(this.mediaCode);
            }
        } catch (Exception e) {
            // comportamenti di default
        }

        try {
            btnCancel.setText(resources.get("dialog", "btnCancel"));
        } catch (Exception e) {
            // comportamenti di default
        }

        try {
            btnSave.setText(resources.get("dialog", "btnSave"));
        } catch (Exception e) {
            // comportamenti di default
        }

        // The dialog is created before the listeners are attached because both button handlers
        // need the instance to close it.
        dialogBuilder.setView(dialogView);
        AlertDialog dialog = dialogBuilder.create();

        btnCancel.setOnClickListener(new DialogCancelListener(dialog));

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Empty input is ignored without any error; any other text goes to addMediaCode,
                // which checks its length. The dialog closes in both cases.
                String mediaCode = txtMediacode.getText().toString();

                if (!mediaCode.equals("")) {
                    addMediaCode(mediaCode);
                }

                dialog.cancel();
            }
        });

        // Visualizza l'AlertDialog
        dialog.show();
    }

    /**
     * Aggiunge il media code al biglietto se valido
     *
     * @param mediaCode il codice da aggiungere
     */
    public final void addMediaCode(String mediaCode) {
        // Se è presente un mediaCode
        if (mediaCode != null && mediaCode.length() >= StepDurations.VALUES[0] && mediaCode.length() <= StepDurations.VALUES[1]) {
            // Avvia la progress bar
            this.progressBar.setVisibility(View.VISIBLE);

            // If the token cannot be decoded, userId stays empty. No request is sent then, and the
            // generic error is shown in the else branch below.
            String userId = "";

            // Decodifica il token ed estraggo l'id dell'utente
            try {
                JWT jwt = new JWT(AppState.INSTANCE.getJwtToken());
                userId = jwt.getClaim("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier").asString();
            } catch (Exception e) {
                // comportamenti generici
            }

            // Verifica che l'id sia stato stabilito
            if (userId != "") {
                // Di seguito è presente il corpo da passare al servizio di aggiunta
                // del media code

                // Formatta il mediaCode in maiuscolo per evitare errori
                String upperMediaCode = mediaCode.toUpperCase(Locale.ROOT);

                // The code is sent upper-cased with Locale.ROOT, which avoids locale-specific case
                // rules, together with the caller's user id.
                ChildAccessRequest childAccessRequest = new ChildAccessRequest();
                childAccessRequest.setMediaCode(upperMediaCode);
                childAccessRequest.setUserId(userId);

                // Se presente l'id del biglietto, eseguiamo l'associazione
                if (!this.ticketId.isEmpty()) {
                    // With a ticket id from the intent, the request is flagged through
                    // setRequireFather. On success the new code is then linked to that ticket
                    // instead of opening another screen.
                    childAccessRequest.setRequireFather();
                }

                ServiceFactory
                        .create(SubscriptionService.class)
                        .add(childAccessRequest)
                        .enqueue(new Callback<SubscriptionListResponse>() {
                            @Override
                            public final void onResponse(Call<SubscriptionListResponse> call, Response<SubscriptionListResponse> response) {
                                // There are three outcomes: HTTP success with the succeeded flag,
                                // HTTP success with errors, and HTTP failure. The progress bar is
                                // hidden at the end of this method in every case.
                                if (response.raw().isSuccessful()) {
                                    SubscriptionListResponse list = response.body();
                                    // se presente una lista di subscription,
                                    // cerco quella associata al media code inserito
                                    if (list.getSucceeded()) {
                                        // recupero la lista dei subscriptions
                                        // e la salvo
                                        if (list.getSubscriptions() != null) {
                                            // lista di subscription
                                            BookingHelper.saveSubscriptions(TicketAddActivity.this,list);
                                            // id del cliente associato al media code
                                            String packageId = "";
                                            // Cerca la subscription appena ricevuta
                                            AppState appState = AppState.INSTANCE;
                                            // Two lookups follow. The first subscription in
                                            // AppState accepted by FieldMatchPredicate, built from
                                            // the upper-cased code and 4, supplies packageId from
                                            // its customer id. BookingHelper.findSubscription
                                            // supplies the subscription used to choose the next
                                            // screen.
                                            Optional<Subscription> subOptional = appState.getSubscriptions().stream()
                                                    .filter(new FieldMatchPredicate(upperMediaCode, 4))
                                                    .findFirst();

                                            if (subOptional.isPresent()) {
                                                packageId = subOptional.get().getCustomerId();
                                            }

                                            // subscription di riferimento
                                            Subscription subscription = BookingHelper.findSubscription(upperMediaCode);

                                            // stoppo l'animazione
                                            progressBar.setVisibility(View.GONE);
                                            // se presente l'id del biglietto faccio la chiamata associate
                                            if (ticketId != null && !ticketId.isEmpty()) {
                                                // The user id is decoded again from the current
                                                // token. If it comes out empty, the link request is
                                                // skipped and the generic error is shown.
                                                String userId = "";

                                                // Decodifica il token ed estraggo l'id dell'utente
                                                try {
                                                    JWT jwt = new JWT(appState.getJwtToken());
                                                    userId = jwt.getClaim("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier").asString();
                                                } catch (Exception e) {
                                                    // comportamenti generici
                                                }

                                                // Verifica che l'id sia stato stabilito
                                                if (userId != "") {
                                                    // creo la richiesta di associazione
                                                    FatherMediaCodeLink link = new FatherMediaCodeLink();
                                                    // The ticket from the intent becomes the child media
                                                    // code and the code just added becomes its father.
                                                    // SubscriptionCallback handles the reply with 1 as
                                                    // its second argument.
                                                    link.setMediaCode(ticketId);
                                                    link.setFatherMediaCode(upperMediaCode);
                                                    //user id
                                                    link.setUserId(userId);

                                                    // service Associate
                                                    ServiceFactory
                                                            .create(SubscriptionService.class)
                                                            .associate(link)
                                                            .enqueue(new SubscriptionCallback(TicketAddActivity.this, 1));

                                                } else {
                                                    // visualizza il messaggio di errore
                                                    try {
                                                        showErrorMessage(genericError);
                                                    } catch (Exception ex) {
                                                        // comportamenti di default
                                                    }
                                                }
                                            } else {
                                                // Without a ticket id, the next screen is chosen
                                                // from the returned subscription. Status 1 opens
                                                // TicketAssociateToSubscriptionActivity. Otherwise,
                                                // a found subscription while packageId is still
                                                // empty opens TicketAssociateToCustomerActivity.
                                                // Anything else returns to TabBarActivity.
                                                Intent nextActivityIntent = null;

                                                if (subscription != null && subscription.getStatus() == Integer.valueOf(1)) {
                                                    // imposto l'activity da chiamare
                                                    nextActivityIntent = new Intent(TicketAddActivity.this, TicketAssociateToSubscriptionActivity.class);
                                                    // Both association screens receive the subscription
                                                    // id as ticket03 and its media code as ticket02.
                                                    nextActivityIntent.putExtra("ticket03", subscription.getId());
                                                    nextActivityIntent.putExtra("ticket02", subscription.getMediaCode());

                                                    // origin is forwarded unchanged only when it equals
                                                    // attractionDetailActivity. Any other value,
                                                    // including an empty one, is replaced by
                                                    // ticketAddActivity.
                                                    if (origin.equals("attractionDetailActivity")) {
                                                        nextActivityIntent.putExtra("origin01", origin);
                                                    } else {
                                                        nextActivityIntent.putExtra("origin01", "ticketAddActivity");
                                                    }

                                                } else if (subscription != null && packageId.isEmpty()) {
                                                    // in questo caso associo al customerid anche il nuovo
                                                    // biglietto

                                                    nextActivityIntent = new Intent(TicketAddActivity.this, TicketAssociateToCustomerActivity.class);
                                                    nextActivityIntent.putExtra("ticket03", subscription.getId());
                                                    nextActivityIntent.putExtra("ticket02", subscription.getMediaCode());

                                                    if (origin.equals("attractionDetailActivity")) {
                                                        nextActivityIntent.putExtra("origin01", origin);
                                                    } else {
                                                        nextActivityIntent.putExtra("origin01", "ticketAddActivity");
                                                    }

                                                } else {
                                                    // altrimenti vado in homepage
                                                    nextActivityIntent = new Intent(TicketAddActivity.this, TabBarActivity.class);
                                                    // ticket05 carries the customer id found by the
                                                    // first lookup, or an empty string when no
                                                    // subscription matched.
                                                    nextActivityIntent.putExtra("ticket05", packageId);
                                                }

                                                // apro l'activity prevista
                                                startActivity(nextActivityIntent);
                                            }
                                        }
                                    } else {
                                        // visualizza il messaggio di errore
                                        String error = "";

                                        // visualizzo il messaggio di errore
                                        if (list.getErrors().size() > 0) {
                                            // formatto l'errore
                                            error = AppUtils.formatErrors(TicketAddActivity.this, list.getErrors());
                                        }

                                        // se non presente il messaggio di errore
                                        if (error.isEmpty()) {
                                            // Server errors are formatted by
                                            // AppUtils.formatErrors. When the list is empty or
                                            // formatting yields nothing, the generic add-ticket
                                            // message is shown instead.
                                            error = genericError;
                                        }

                                        // visualizza il messaggio di errore
                                        try {
                                            showErrorMessage(error);
                                        } catch (Exception ex) {
                                            // comportamenti di default
                                        }
                                    }
                                } else {
                                    // Only 401 gets its own reaction, the token-expired dialog.
                                    // Other HTTP failures just stop the progress bar below.
                                    if (response.raw().code() == 401) {
                                        TokenExpiredDialog dialog = new TokenExpiredDialog(TicketAddActivity.this);
                                        dialog.show();
                                    }
                                }
                                // fermo la progress bar
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public final void onFailure(Call<SubscriptionListResponse> call, Throwable t) {
                                // Reached on network or conversion failures, for which the user
                                // sees the generic message.
                                AppUtils.logError("addMediaCode", "not valid token");

                                try {
                                    showErrorMessage(genericError);
                                } catch (Exception e) {
                                    // comportamenti generici
                                }

                                // fermo la progress bar
                                progressBar.setVisibility(View.GONE);
                            }
                        });
            } else {
                // visualizza il messaggio di errore
                try {
                    // No user id could be read from the token, so no request was sent and the bar
                    // is hidden here directly.
                    showErrorMessage(genericError);
                } catch (Exception ex) {
                    // comportamenti di default
                }

                this.progressBar.setVisibility(View.GONE);
            }
        } else {
            // visualizza il messaggio di errore
            try {
                // Reached when the code is null or its length falls outside the inclusive range
                // StepDurations.VALUES[0] to StepDurations.VALUES[1].
                showErrorMessage(mediaCodeError);
            } catch (Exception ex) {
                // comportamenti di default
            }

            // fermo la progress bar
            this.progressBar.setVisibility(View.GONE);
        }
    }

    /* Costanti e funzioni ausiliarie */

    public static final int DEFAULT_REQUEST_CODE = 0;
}
