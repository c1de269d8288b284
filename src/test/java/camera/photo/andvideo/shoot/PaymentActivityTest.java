/*
 * Opens the payment screen and checks that submitting with no amount is refused with a toast. It
 * then submits 7 and then 3, checking the server's toast message and user 101's balance after each
 * request.
 */
package camera.photo.andvideo.shoot;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import camera.photo.andvideo.shoot.Offerbox.PaymentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PaymentActivityTest extends SignedInApp {

    @Test
    public void aPaymentRequestIsSentAndItsMsgShown() throws Exception {
        View screen = open(R.id.payment, PaymentActivity.class).get().getWindow().getDecorView();
        // No amount has been entered yet, so this submit is refused on the screen and no request
        // is made.
        screen.findViewById(R.id.submit).performClick();
        assertEquals("Enter Valid Amount", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.enteramount)).setText("7");
        screen.findViewById(R.id.submit).performClick();
        // Waits until the progress dialog shown during the request has been dismissed, which means
        // the reply has been handled.
        await(SignedInApp::progressGone);
        assertEquals("Payout of 7 requested", ShadowToast.getTextOfLatestToast());
        // A balance of 18.00 after a payout of 7 means the user started at 25.00. The payout of 3
        // then leaves 15.00, showing each request is deducted exactly once.
        assertEquals("18.00", server.user("101").getString("balance"));

        ((EditText) screen.findViewById(R.id.enteramount)).setText("3");
        screen.findViewById(R.id.submit).performClick();
        await(SignedInApp::progressGone);
        assertEquals("Payout of 3 requested", ShadowToast.getTextOfLatestToast());
        assertEquals("15.00", server.user("101").getString("balance"));
    }
}
