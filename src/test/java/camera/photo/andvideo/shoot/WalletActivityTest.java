/*
 * Drives WalletActivity against the signed-in setup and its server, where user 101 starts with a
 * balance of 25.00. It covers a payout that lowers both the shown total and the server's record,
 * and three refusals: an unknown user, an empty amount and an amount over the balance. Both
 * helpers wait for the progress view to go before returning, so each assertion sees a finished
 * request.
 */
package camera.photo.andvideo.shoot;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import camera.photo.andvideo.shoot.Offerbox.WalletActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WalletActivityTest extends SignedInApp {

    private View openWallet() throws Exception {
        View screen = open(R.id.wallet, WalletActivity.class).get().getWindow().getDecorView();
        await(SignedInApp::progressGone);
        return screen;
    }

    private void submit(View screen, String amount) throws Exception {
        ((EditText) screen.findViewById(R.id.enteramount)).setText(amount);
        screen.findViewById(R.id.submit).performClick();
        await(SignedInApp::progressGone);
    }

    @Test
    public void aPayoutTakesTheAmountOffTheShownBalance() throws Exception {
        View screen = openWallet();
        assertEquals("25.00", text(screen, R.id.txttotalamount));
        submit(screen, "5");
        assertEquals("Payout of 5 requested", ShadowToast.getTextOfLatestToast());
        // The total is awaited rather than read at once, as it changes after the toast: 25.00 - 5
        // gives 20.00, then 20.00 - 2 gives 18.00.
        await(() -> text(screen, R.id.txttotalamount).equals("20.00"));
        assertEquals("20.00", server.user("101").getString("balance"));

        submit(screen, "2");
        assertEquals("Payout of 2 requested", ShadowToast.getTextOfLatestToast());
        await(() -> text(screen, R.id.txttotalamount).equals("18.00"));
    }

    @Test
    public void aBalanceFailureShowsTheServersMsg() throws Exception {
        // User 999 is not in the server's users, so the balance request fails, its Msg is toasted
        // and the total stays empty.
        prefs.setUserId("999");
        View screen = openWallet();
        assertEquals("Unknown user", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.txttotalamount));
    }

    @Test
    public void anEmptyAmountIsRefusedWithoutARequest() throws Exception {
        submit(openWallet(), "");
        assertEquals("Enter Valid Amount", ShadowToast.getTextOfLatestToast());
        // The server balance is still 25.00, which shows no payout reached it.
        assertEquals("25.00", server.user("101").getString("balance"));
    }

    @Test
    public void aPayoutOverTheBalanceShowsWhyAndKeepsIt() throws Exception {
        View screen = openWallet();
        submit(screen, "30");
        assertEquals("Amount is more than your balance of 25.00", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.enteramount));
        assertEquals("25.00", server.user("101").getString("balance"));
    }
}
