/*
 * Covers the passport screen and the two bind screens it leads to. The first test stubs the
 * passport lookup and waits for the phone number to be shown. The other two pass is_bind_passport
 * false, with or without a bind_phone extra. They then build the bind screen from the very intent
 * the passport screen queued, so its extras are the ones that screen chose, and inspect what it
 * shows or sends.
 */
package com.evtemex.module.ytpassport.ui;

import static com.evtemex.ShopJobs.findText;
import static com.evtemex.ShopJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.AppTestRunner;
import com.evtemex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The shop passport screen shows the passport's phone and QR code from the user facade.
 */
@RunWith(AppTestRunner.class)
public class PassportJobsTest {

    @Test
    public void myPassportShowsItsPhoneAndQrCode() throws Exception {
        // The reply gives a mobile number for the text view and a passportQR value that is
        // rendered into the image view.
        AppTestRunner.server().put("user/facade/json/com.evtemex.user/UserFacade/findPassportForMe",
                "{\"val\":{\"mobile\":\"13800001111\",\"passportQR\":\"PASS-7788\"}}");
        YTPassportMyPassportActivity activity = Robolectric.buildActivity(YTPassportMyPassportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YTPassportMyPassportActivity.class)).setup().get();
        final TextView phone = activity.findViewById(R.id.phone);
        // The text is filled when the reply arrives, so polling for it keeps the assertions from
        // running too early.
        waitFor(() -> "13800001111".equals(phone.getText().toString()));

        assertEquals("13800001111", phone.getText().toString());
        assertEquals(View.VISIBLE, phone.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qCodeLayout).getVisibility());
        // A non-null drawable shows that an image was produced from the passportQR value.
        assertEquals(true, ((ImageView) activity.findViewById(R.id.qCode)).getDrawable() != null);
    }

    @Test
    public void bindScreenClaimsNoSuccessBeforeBinding() throws Exception {
        // NotBind is the binding status the bind screen receives before any binding.
        AppTestRunner.server().put("user/facade/json/com.evtemex.user/UserFacade/getBindingStatusForMe", "{\"val\":\"NotBind\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YTPassportMyPassportActivity.class)
                .putExtra("is_bind_passport", false).putExtra("bind_phone", "13800001111");
        YTPassportMyPassportActivity my = Robolectric.buildActivity(YTPassportMyPassportActivity.class, intent).setup().get();
        // The click is repeated on every poll until an activity has been started, so the test does
        // not depend on when the status reply arrives.
        waitFor(() -> {
            my.findViewById(R.id.tv_relatepassport).performClick();
            return shadowOf(my).peekNextStartedActivity() != null;
        });
        YTPassportBindHasPhoneActivity bind = Robolectric.buildActivity(YTPassportBindHasPhoneActivity.class,
                shadowOf(my).getNextStartedActivity()).setup().get();

        // The result tip is visible, but no view may carry the bind-success text.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.tv_result_tip).getVisibility());
        assertNull(findText(bind.getWindow().getDecorView(), bind.getString(R.string.ytpassport_msg_bind_passport_success)));
    }

    @Test
    public void bindWithoutPhoneAsksForAPasswordOnlyForANewPassport() throws Exception {
        String facade = "user/facade/json/com.evtemex.user/UserFacade/";
        // NotExists is the status under which the password row is expected to appear after the
        // code step.
        AppTestRunner.server().put(facade + "getBindingStatus", "{\"val\":\"NotExists\"}");
        // The tokenId sms-1 must come back as the last element of the upgrade params.
        AppTestRunner.server().put(facade + "sendSMSVerificationCode", "{\"val\":{\"tokenId\":\"sms-1\",\"exprise\":5}}");
        AppTestRunner.server().put(facade + "evteMexMobileBindingUpgradeToPassportWithMobileForMe", "{\"val\":true}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YTPassportMyPassportActivity.class)
                .putExtra("is_bind_passport", false).putExtra("bind_phone", "");
        YTPassportMyPassportActivity my = Robolectric.buildActivity(YTPassportMyPassportActivity.class, intent).setup().get();
        // Called directly rather than by a click. With an empty bind_phone, the queued intent
        // opens the no-phone bind screen.
        my.jumpToBindYTPassport();
        YTPassportBindNoPhoneActivity bind = Robolectric.buildActivity(YTPassportBindNoPhoneActivity.class,
                shadowOf(my).getNextStartedActivity()).setup().get();
        // Before the number is checked, neither the password nor the other-number tip shows.
        assertEquals(false, bind.findViewById(R.id.layout_password).isShown());
        assertEquals(false, bind.findViewById(R.id.tv_tip_other).isShown());

        ((TextView) bind.findViewById(R.id.et_phonenumber)).setText("13800001111");
        bind.findViewById(R.id.tv_verificationcode).performClick();
        // The password row shows only after the code request has been answered.
        waitFor(() -> bind.findViewById(R.id.layout_password).isShown());
        ((TextView) bind.findViewById(R.id.et_verificationcode)).setText("1234");
        ((TextView) bind.findViewById(R.id.et_password)).setText("abc123");
        bind.findViewById(R.id.btn_commit).performClick();
        waitFor(bind::isFinishing);
        // The params are one JSON array in the order phone, code, password, token.
        assertEquals("[\"13800001111\",\"1234\",\"abc123\",\"sms-1\"]", AppTestRunner.server()
                .lastFields(facade + "evteMexMobileBindingUpgradeToPassportWithMobileForMe").get("params"));
        // Finishing with RESULT_OK tells the caller that the upgrade succeeded.
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
    }
}
