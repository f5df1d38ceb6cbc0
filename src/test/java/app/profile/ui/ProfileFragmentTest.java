/*
 * Drives the app's profile screens end to end under Robolectric. Each flow starts from cleared
 * preferences at the splash screen and clicks through the privacy screen to the profile tab. From
 * there it registers, logs in and out, changes or resets a password, switches language, or moves
 * passes by QR code, and checks the texts shown and AppState. Every step clicks and then takes the
 * activity that AppDriver.settle reports on top, and it goes on from that activity rather than the
 * one it started from.
 */
package app.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.ui.SplashActivity;
import com.jallazo.gardalandexpress.ui.profile.ProfileLoginActivity;
import com.jallazo.gardalandexpress.ui.shared.TransferQrCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import app.state.AppState;
import network.AppDriver;

/** The profile tab's jobs, driven from the app's first launch against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /**
     * AppDriver.newDevice runs before every test; the transfer test calls it again midway to
     * change devices.
     */
    @Before
    public void setUp() throws Exception {
        AppDriver.newDevice();
    }

    /**
     * Clicks a view by id and returns the activity that settle reports on top afterwards, which
     * may be a different screen from the one clicked.
     */
    static Activity click(Activity top, int id) throws Exception {
        top.findViewById(id).performClick();
        return AppDriver.settle(top);
    }

    static void type(Activity top, int id, String text) {
        ((EditText) top.findViewById(id)).setText(text);
    }

    /** A fresh install: first launch, privacy accepted, the profile tab. */
    static Activity profile() throws Exception {
        // Clearing the GARDALANDEXPRESS preferences with commit, which writes synchronously, means
        // the launch below starts from first-run state, privacy screen included.
        RuntimeEnvironment.getApplication().getSharedPreferences("GARDALANDEXPRESS", 0).edit().clear().commit();
        Activity top = AppDriver.settle(AppDriver.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        top = click(top, R.id.act_activity_privacy_confirm_button);
        return click(top, R.id.nav_profile);
    }

    /** Signs up from the device account, through the login screen's link; returns the profile tab. */
    static Activity register(String email, String password) throws Exception {
        // Reaches the sign-up form through the login screen's register button; both e-mail and
        // both password fields must match.
        Activity top = click(click(profile(), R.id.accountLogin), R.id.btnRegister);
        type(top, R.id.txtEmail, email);
        type(top, R.id.txtEmailConfirm, email);
        type(top, R.id.txtPassword, password);
        type(top, R.id.txtConfirmPassword, password);
        // performClick toggles the privacy box the way a tap would, rather than setting its state
        // directly.
        top.findViewById(R.id.chkPrivacy).performClick();
        // The profile tab is clicked after sign-up so the helper always returns that tab.
        return click(click(top, R.id.btnSignup), R.id.nav_profile);
    }

    static Activity login(Activity profile, String email, String password) throws Exception {
        Activity top = click(profile, R.id.accountLogin);
        type(top, R.id.txtEmail, email);
        type(top, R.id.txtPassword, password);
        // Returns whatever follows the login tap: the next screen on success, or the login screen
        // itself when the login is refused.
        return click(top, R.id.btnLogin);
    }

    @Test
    public void registerLogOutAndLogInAgainAfterTheServerRefusesAWrongPassword() throws Exception {
        // A random address on each run keeps the new registration from clashing with an existing
        // account.
        String email = UUID.randomUUID() + "@example.com";
        Activity tab = register(email, "Secret#1");
        assertTrue(AppDriver.texts(tab).contains(email));
        assertTrue(AppState.INSTANCE.user.isLoggedUser());

        // The tab is reopened after logout so its texts show the logged-out state.
        tab = click(click(tab, R.id.accountLogout), R.id.nav_profile);
        assertFalse(AppDriver.texts(tab).contains(email));
        assertFalse(AppState.INSTANCE.user.isLoggedUser());

        // A wrong password keeps the login screen on top and shows the server's refusal text.
        Activity top = login(tab, email, "Wrong#1");
        assertEquals(ProfileLoginActivity.class, top.getClass());
        assertTrue(AppDriver.texts(top).contains("Wrong e-mail or password."));

        // Only the password is retyped; the e-mail that login typed stays in its field.
        type(top, R.id.txtPassword, "Secret#1");
        top = click(click(top, R.id.btnLogin), R.id.nav_profile);
        assertTrue(AppDriver.texts(top).contains(email));
    }

    @Test
    public void changedPasswordLogsIn() throws Exception {
        String email = UUID.randomUUID() + "@example.com";
        Activity tab = register(email, "Secret#1");
        // containerLogoff opens the password change form, which asks for the old password and the
        // new one twice.
        Activity top = click(tab, R.id.containerLogoff);
        type(top, R.id.txtPassword, "Secret#1");
        type(top, R.id.txtNewPassword, "Secret#2");
        type(top, R.id.txtConfirmPassword, "Secret#2");
        top = click(top, R.id.btnSubmit);
        assertTrue(AppDriver.texts(top).contains("Your password has been changed"));
        // The confirmation screen is finished so that the profile tab held in tab is used next.
        top.finish();

        tab = click(click(tab, R.id.accountLogout), R.id.nav_profile);
        top = click(login(tab, email, "Secret#2"), R.id.nav_profile);
        assertTrue(AppDriver.texts(top).contains(email));
    }

    @Test
    public void forgottenPasswordIsMailedAndLogsIn() throws Exception {
        String email = UUID.randomUUID() + "@example.com";
        // Registers and then logs out, leaving a known account on the login path.
        Activity tab = click(click(register(email, "Secret#1"), R.id.accountLogout), R.id.nav_profile);
        Activity top = click(click(tab, R.id.accountLogin), R.id.lblForgotPassword);
        // The forgot-password link opens a dialog rather than an activity, so the dialog is
        // fetched from ShadowDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.forgotEmail)).setText(email);
        dialog.findViewById(R.id.forgotBtnSend).performClick();
        // The send click happens outside click(), so the login screen is settled here by hand.
        top = AppDriver.settle(top);
        assertTrue(AppDriver.texts(top).contains("Your new password has been sent to you by e-mail."));

        String mail;
        // Reads the backend's admin/mail endpoint as UTF-8 text in order to find the mail sent to
        // this address.
        try (java.io.InputStream in = new URL(AppDriver.backend().baseUrl() + "admin/mail").openStream()) {
            mail = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Matches the address, a closing quote, then any characters other than a closing brace up
        // to "new password is", and captures the shortest non-space run before the next quote. For
        // example, text such as ...","body":"Your new password is Xy9#" after the address puts
        // Xy9# in group 1.
        Matcher sent = Pattern.compile(Pattern.quote(email) + "\"[^}]*new password is (\\S+?)\"").matcher(mail);
        // The whole mail text is the failure message, so a miss shows what was sent.
        assertTrue(mail, sent.find());
        type(top, R.id.txtEmail, email);
        type(top, R.id.txtPassword, sent.group(1));
        top = click(click(top, R.id.btnLogin), R.id.nav_profile);
        assertTrue(AppDriver.texts(top).contains(email));
    }

    @Test
    public void germanPickedShowsGermanLabels() throws Exception {
        Activity top = profile();
        top.findViewById(R.id.resortImageButton).performClick(); // the resort's website, first through its app
        assertEquals("resortapp://home", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        top = click(top, R.id.containerLanguage);
        // Picks item index 2 of the language dialog, which the checks below expect to be German.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        // Settles after the pick, then reopens the profile tab to read the relabelled texts.
        top = click(AppDriver.settle(top), R.id.nav_profile);
        assertEquals("de-DE", AppState.INSTANCE.locale);
        List<String> texts = AppDriver.texts(top);
        assertTrue(texts.toString(), texts.contains("Profil") && texts.contains("Sprache: Deutsch"));
    }

    @Test
    public void transferQrOfTwoCustomersAddsTheirPassesOnAFreshInstall() throws Exception {
        // Logs in with an account whose transfer list must show two customers, as the count below
        // checks.
        Activity top = click(login(profile(), "visitor@example.com", "Visitor#1"), R.id.nav_profile);
        top = click(top, R.id.accountOpenTransfer);
        ListView customers = top.findViewById(R.id.listTransferCustomers);
        assertEquals(2, customers.getCount());
        customers.getChildAt(0).findViewById(R.id.checkboxTransfer).performClick();
        // populateItems makes the list build its row views, so getChildAt(1) returns the second
        // row.
        shadowOf(customers).populateItems();
        customers.getChildAt(1).findViewById(R.id.checkboxTransfer).performClick();
        top = click(top, R.id.btnTransferConfirm);
        assertEquals(TransferQrCodeActivity.class, top.getClass());
        // Reads the QR bitmap's pixels and decodes them with ZXing, so the text a scanner would
        // read is checked.
        Bitmap qr = ((BitmapDrawable) ((ImageView) top.findViewById(R.id.imageQrCode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String scanned = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();

        // A second newDevice gives a fresh install, which then receives the transfer.
        AppDriver.newDevice();
        top = profile();
        // A code that is no transfer is refused on the spot; the transfer's passes come over.
        assertTrue(AppDriver.texts(scan(top, "RIDE-ORBIT-GATE")).contains("The passes could not be transferred."));
        // The decoded transfer text is fed in as a real scan would be, and the passes must land in
        // AppState.
        scan(top, scanned);
        // Sorting the media codes makes the comparison independent of the order in which the
        // passes arrive.
        List<String> codes = AppState.INSTANCE.getSubscriptions().stream().map(Subscription::getMediaCode).sorted().collect(Collectors.toList());
        assertEquals(List.of("EXP900000001", "EXP900000002", "EXP900000003"), codes); // Marco has two
    }

    /** Taps the profile's scan button and hands the text in as the scanner's result would be. */
    static Activity scan(Activity tab, String text) throws Exception {
        tab.findViewById(R.id.accountScanQRCode).performClick();
        // The pending start-for-result request is taken from the shadow and answered with
        // RESULT_OK, the text and the QR_CODE format.
        ShadowActivity.IntentForResult scanner = shadowOf(tab).getNextStartedActivityForResult();
        shadowOf(tab).receiveResult(scanner.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", text).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        // Returns the screen on top once the result has been handled.
        return AppDriver.settle(tab);
    }
}
