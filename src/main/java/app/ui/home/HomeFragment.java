/*
 * Builds the home screen that lists saved customers and offers ticket, transfer, refresh, resort,
 * help and buy actions. onCreate first consumes pending mediaCode and attractionId values from
 * preferences, opening the ticket-add or products screen for each. onCreateView then decides
 * whether the buy button shows, from the token roles and a debug preference, localizes the labels,
 * loads customers into a horizontal list, sets which sections show, and wires click listeners. The
 * listeners live in separate classes and read this fragment's public fields, such as activity, the
 * resort links and lastClickTime, so those fields are state shared between them.
 */
package app.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewpager2.widget.CompositePageTransformer;

import com.auth0.android.jwt.JWT;

import app.helper.AppUtils;
import app.helper.LocalizedStrings;
import app.helper.PrefsStore;
import app.state.AppState;

import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.adapters.CustomerAdapter;
import com.jallazo.gardalandexpress.adapters.FilterPredicate;
import com.jallazo.gardalandexpress.api.SubscriptionService;
import com.jallazo.gardalandexpress.dto.subscription.UserIdRequest;
import com.jallazo.gardalandexpress.models.Customer;
import com.jallazo.gardalandexpress.ui.commerce.ProductsActivity;
import com.jallazo.gardalandexpress.ui.ticket.TicketAddActivity;

import callbacks.CustomerUpdateCallback;
import network.ServiceFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class HomeFragment extends Fragment {

    public View rootView;
    public Activity activity;
    public ViewPager2 pager;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public Button buyButton;
    /**
     * Customer entries bound to the horizontal list; loadCustomers replaces it, and
     * updateSectionVisibility reads its size to pick between the list and the add-ticket area.
     */
    public ArrayList customers;
    /**
     * Store URL for the resort app, filled from localized strings in onCreateView; when it is
     * empty, the resort button gets no click listener.
     */
    public String resortAppUrl;
    /**
     * Deep link that the resort click listener tries first, before it falls back to the store URL.
     */
    public String resortDeepLink;
    /**
     * Elapsed-realtime milliseconds of the last accepted refresh click, shared with the refresh
     * listener; starting at 0 lets the first click through.
     */
    public long lastClickTime;
    public String genericErrorUpdateMessage;


    public HomeFragment() {
        // Required empty public constructor
        this.customers = new ArrayList<>();
        resortAppUrl = "";
        resortDeepLink = "";
        lastClickTime = 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set only when the context is an Activity; listeners and the customer adapter read this
        // field, so it stays null otherwise.
        if (context instanceof Activity){
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
        // Each pending value is used once: a non-empty entry opens its screen and is then removed,
        // so recreating the fragment does not open it again.
        PrefsStore prefsStore = new PrefsStore(getActivity());
        if (!prefsStore.getString2("mediaCode").isEmpty())
        {
            Intent intent = new Intent(getActivity(),TicketAddActivity.class);
            intent.putExtra("mediaCode", prefsStore.getString2("mediaCode"));
            startActivity(intent);
            prefsStore.removePref("mediaCode");
        }
        if (!prefsStore.getString2("attractionId").isEmpty())
        {
            Intent intent = new Intent(getActivity(),ProductsActivity.class);
            // The attraction id is stored as text and sent as an Integer extra; Integer.valueOf
            // throws a NumberFormatException on non-numeric text.
            intent.putExtra("attractionId", Integer.valueOf(prefsStore.getString2("attractionId")));
            startActivity(intent);
            prefsStore.removePref("attractionId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_home, container,false);

        pager = rootView.findViewById(R.id.pager);
        progressBar = rootView.findViewById(R.id.progressbar);
        recyclerView = rootView.findViewById(R.id.main_recyclerview);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.LayoutManager horizontalLayoutManager = new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManager);

        buyButton = rootView.findViewById(R.id.bntBuy);

        // Hidden until the role and debug checks below decide otherwise.
        buyButton.setVisibility(View.GONE);

        List<String> roles = new ArrayList<>();

        // A missing or undecodable token is ignored and leaves the role list empty, so only the
        // debug preference can then show the buy button.
        try {
            JWT decodedJWT = new JWT(AppState.INSTANCE.getJwtToken());
            roles = decodedJWT.getClaim("http://schemas.microsoft.com/ws/2008/06/identity/claims/role").asList(String.class);
        }
        catch(Exception ignored){}

        boolean isVisible = false;

        // Any role exactly equal to Debugger shows the buy button.
        for (String role: roles){
            if (role.equals("Debugger"))
                isVisible = true;
        }

        String mondeMinVersion = getContext().getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).getString("minDebugVersion", "");
        // A null or empty stored value becomes the empty string.
        if (!(mondeMinVersion != null && mondeMinVersion.length() > 0)) {
            mondeMinVersion = "";
        }

        if(mondeMinVersion != "") {

            String minMonde1 = getContext().getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).getString("minDebugVersion", "");
            if (!(minMonde1 != null && minMonde1.length() > 0)) {
                minMonde1 = "";
            }

            // A stored number of 1 or more also shows the buy button: 2 shows it, 0 does not.
            if (1 <= Integer.valueOf(minMonde1))
                isVisible = true;
        }

        if (isVisible)
            buyButton.setVisibility(View.VISIBLE);
        else
            buyButton.setVisibility(View.GONE);

        progressBar.setVisibility(View.GONE);
        
        TextView lblTitleHome = rootView.findViewById(R.id.lblTitleHome);
        TextView lblSubtitleHome = rootView.findViewById(R.id.lblSubtitleHome);
        TextView lblTitleOtherTicketsBadge = rootView.findViewById(R.id.lblTitleOtherTicketsBadge);
        TextView lblTitleTransfer = rootView.findViewById(R.id.lblTitleTransfer);
        TextView lblSubtitleTransfer = rootView.findViewById(R.id.lblSubtitleTransfer);
        TextView lblTitleRefresh = rootView.findViewById(R.id.lblTitleRefresh);
        TextView lblSubtitleRefresh = rootView.findViewById(R.id.lblSubtitleRefresh);
        TextView lblTitleHow = rootView.findViewById(R.id.lblTitleHow);
        TextView lblSubtitleHow = rootView.findViewById(R.id.lblSubtitleHow);
        TextView lblTitleResort = rootView.findViewById(R.id.lblTitleResort);
        TextView lblSubtitleResort = rootView.findViewById(R.id.lblSubtitleResort);
        
        Button bntScan = rootView.findViewById(R.id.bntScan);

        // Every label is set in its own try block, so a missing view or string leaves only that
        // label unchanged.
        LocalizedStrings localizedStrings = new LocalizedStrings(getContext());

        try {
            lblTitleHome.setText(localizedStrings.get("ticket","lblTitleHome"));
        }catch (Exception ignored){}
        try {
            lblSubtitleHome.setText(localizedStrings.get("ticket","lblSubtitleHome"));
        }catch (Exception ignored){}
        try {
            lblTitleOtherTicketsBadge.setText(localizedStrings.get("ticket", "lblTitleOtherTicketsBadge"));
            lblTitleOtherTicketsBadge.setText(localizedStrings.get("ticket","lblTitleAdd"));
        }catch (Exception ignored){}
        try {
            lblTitleTransfer.setText(localizedStrings.get("ticket","btnTransfer"));
        }catch (Exception ignored){}
        try {
            lblSubtitleTransfer.setText(localizedStrings.get("ticket","btnTransfer2"));
        }catch (Exception ignored){}
        try {
            lblTitleRefresh.setText(localizedStrings.get("ticket","btnRefresh"));
        }catch (Exception ignored){}
        try {
            lblSubtitleRefresh.setText(localizedStrings.get("ticket","btnRefresh2"));
        }catch (Exception ignored){}
        try {
            lblTitleResort.setText(localizedStrings.get("ticket","btnResort"));
        }catch (Exception ignored){}
        try {
            lblSubtitleResort.setText(localizedStrings.get("ticket","btnResort2"));
        }catch (Exception ignored){}
        try {
            lblTitleHow.setText(localizedStrings.get("ticket","btnHow"));
        }catch (Exception ignored){}
        try {
            lblSubtitleHow.setText(localizedStrings.get("ticket","btnHow2"));
        }catch (Exception ignored){}
        try {
            bntScan.setText(localizedStrings.get("ticket","btnHomeScan"));
        }catch (Exception ignored){}
        try {
            buyButton.setText(localizedStrings.get("commerce","buy"));
        }catch (Exception ignored){}

        // Unlike the labels, these lookups are not wrapped in try blocks; the values are kept in
        // fields for the click listeners.
        resortAppUrl = localizedStrings.get("ticket","urlAndroidResortApp");
        resortDeepLink = localizedStrings.get("ticket","deepResortAndr");
        genericErrorUpdateMessage = localizedStrings.get("dialog", "lblGenericErrorUpdate");

        // Order matters: loadCustomers sets the customers field that updateSectionVisibility
        // reads, and it needs the recyclerView found above to attach its adapter.
        loadCustomers();
        updateSectionVisibility(rootView);
        
        LinearLayout btnOpenTickets = rootView.findViewById(R.id.layoutTicketAdd);
        RelativeLayout btnResort = rootView.findViewById(R.id.btnResort);
        RelativeLayout btnHow = rootView.findViewById(R.id.btnHow);
        Button btnOpenScan = rootView.findViewById(R.id.bntScan);

        btnOpenTickets.setOnClickListener(new OpenTicketAddListener(this));
        
        // The transfer button gets a listener only if subscriptions exist when the view is built;
        // otherwise clicks on it do nothing.
        if(AppState.INSTANCE.getSubscriptions().size() > 0){
            RelativeLayout btnTransfer = rootView.findViewById(R.id.btnTransfer);
            btnTransfer.setOnClickListener(new OpenTransferListener(this));
        }

        try{
            RelativeLayout btnSubRefresh = rootView.findViewById(R.id.btnRefresh);
            btnSubRefresh.setOnClickListener(new SubscriptionRefreshListener(this));
        }
        catch (Exception ignored){}

        // The resort listener is attached only when a store URL was found, because that URL is its
        // fallback when the deep link fails.
        if (!resortAppUrl.equals(""))
            btnResort.setOnClickListener(new ResortLinkClickListener(this));

        btnHow.setOnClickListener(new OpenHelpListener(this));
        btnOpenScan.setOnClickListener(new OpenTicketAddButtonListener(this));

        progressBar.bringToFront();
        pager.setPageTransformer(new CompositePageTransformer());

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ProductsActivity.class));
            }
        });

        // With no subscriptions held yet, a server refresh starts automatically; any error in
        // starting it is swallowed.
        try {
            if(AppState.INSTANCE.getSubscriptions().size() == 0)
                refreshSubscriptions(getActivity());
        }
        catch (Exception ignored)  { }

        return rootView;
    }

    /**
     * Chooses which home sections show from the customers field and the shared subscription list.
     * The pager is always hidden; with at least one customer the list and scan button show and the
     * add-ticket area hides, otherwise the add-ticket area shows and the list hides, while the
     * scan button is left as it was.
     */
    public void updateSectionVisibility(View view){

        LinearLayout layoutTicketAdd = view.findViewById(R.id.layoutTicketAdd);
        LinearLayout layoutTicketsList = view.findViewById(R.id.main_layout);
        Button bntScan = view.findViewById(R.id.bntScan);
        RelativeLayout layoutTransfer = view.findViewById(R.id.btnTransfer);
        RelativeLayout btnRefresh = view.findViewById(R.id.btnRefresh);

        pager.setVisibility(View.GONE);

        if (customers != null && customers.size() > 0){
            try {
                layoutTicketAdd.setVisibility(View.GONE);
                layoutTicketsList.setVisibility(View.VISIBLE);
                bntScan.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        } else {
            try {
                layoutTicketAdd.setVisibility(View.VISIBLE);
                layoutTicketsList.setVisibility(View.GONE);
            } catch (Exception e) { }
        }
        // With zero subscriptions the transfer area is drawn at half opacity, otherwise fully
        // opaque.
        try {
            if(AppState.INSTANCE.getSubscriptions().size() == 0)
                layoutTransfer.setAlpha((float) .5);
            else
                layoutTransfer.setAlpha(1);
        } catch (Exception e) { }
    }

    /**
     * Reads the saved customers from preferences, builds the ordered list for display and installs
     * a fresh adapter on recyclerView.
     */
    public void loadCustomers() {
        Context context = getContext();
        Collection<Customer> customers = new ArrayList<>();
        // A null result from the store keeps the empty collection, so the stream below still runs.
        if(new PrefsStore(context).getCustomers() != null)
            customers = new PrefsStore(context).getCustomers();
        ArrayList customerArrayList = new ArrayList();
        if (customers != null) {
            // Entries passing FilterPredicate(4) come first, sorted by the comparator key; then
            // the first entry passing FilterPredicate(5), if any, is appended last.
            customerArrayList.addAll(customers.stream()
                    .filter(new FilterPredicate(4))
                    .sorted(Comparator.comparing(new com.google.android.material.color.utilities.h_2(3)))
                    .collect(Collectors.toList()));

            Optional<Customer> customerArrayListEntrances = customers
                    .stream()
                    .filter(new FilterPredicate(5))
                    .findFirst();

            if (customerArrayListEntrances.isPresent()) {
                customerArrayList.add(customerArrayListEntrances.get());
            }
        }
        this.customers = customerArrayList;

        if(this.customers.size() == 0)
            this.customers = new java.util.ArrayList<Customer>();

        // A single entry gets a placeholder customer with id -1 and the scan button text as its
        // name, so one stored customer shows as two cards; an empty list stays empty.
        if(this.customers.size() == 1) {
            LocalizedStrings localizedStrings = new LocalizedStrings(getContext());
            String name = localizedStrings.get("ticket", "btnHomeScan");
            Customer newGuest = new Customer("-1", name, 0, false);
            this.customers.add(newGuest);
        }

        // The adapter takes the activity saved in onAttach for its context and inflater, and
        // shares the same customers list instance.
        CustomerAdapter customerAdapter = new CustomerAdapter();
        customerAdapter.context = this.activity;
        customerAdapter.inflater = LayoutInflater.from(this.activity);
        customerAdapter.customers = this.customers;
        recyclerView.setAdapter(customerAdapter);
    }

    /**
     * Asks the server to refresh subscriptions for the user id taken from the token's name
     * identifier claim.
     */
    public void refreshSubscriptions(FragmentActivity activity){
        String userId = "";
        try {
            JWT decodedJWT = new JWT(AppState.INSTANCE.getJwtToken());
            userId = decodedJWT.getClaim("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier").asString();
        }
        catch(Exception ignored){
        }
        // If the token is missing or has no such claim, nothing is sent and the progress bar stays
        // as it was.
        if(userId != ""){
            progressBar.setVisibility(View.VISIBLE);

            UserIdRequest userIdRequest = new UserIdRequest();
            userIdRequest.setUserId(userId);

            SubscriptionService subscriptionService = ServiceFactory.create(SubscriptionService.class);
            // enqueue runs the call in the background and returns at once; the result goes to
            // CustomerUpdateCallback, which is given this fragment and the activity.
            subscriptionService.updateSubscription(userIdRequest).enqueue(new CustomerUpdateCallback(21, this, activity, false));
        }
    }

    /**
     * Shows an error dialog with the given texts, putting localized generic texts in place of an
     * empty title or message.
     */
    public static void showErrorDialog(Activity activity, String title, String message){
        LocalizedStrings localizedStrings = new LocalizedStrings(activity);
        String sTitleGenericError = localizedStrings.get("dialog","lblTitleGenericError");
        String sGenericError = localizedStrings.get("dialog","lblGenericErrorAddTicket");
        String sCancel = localizedStrings.get("dialog","btnCancel");

        // Callers must pass non-null strings, since equals is called on them; an empty one is
        // replaced, so a title of "" becomes the generic error title.
        if (title.equals(""))
            title = sTitleGenericError;
        if (message.equals(""))
            message = sGenericError;

        AppUtils.buildDialog(activity, title, message, "", sCancel).create().show();
    }
}
