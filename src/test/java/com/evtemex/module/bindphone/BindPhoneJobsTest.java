/*
 * Drives the two phone-binding screens against stubbed endpoints. Each test registers canned JSON
 * for a facade or gateway method and builds the activity with Robolectric. It then clicks the
 * screen's controls and reads back the fields the stub server recorded. Replies arrive
 * asynchronously, so waitFor polls for a visible effect before asserting: the send control turning
 * disabled, a started activity, or a showing dialog. The first test covers re-binding, where the
 * current number comes in an intent extra. The other two cover binding a new number, where the
 * user id is read from shared preferences.
 */
package com.evtemex.module.bindphone;

import static com.evtemex.ShopJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evtemex.AppTestRunner;
import com.evtemex.R;
import com.evtemex.ShopJobs;
import com.evtemex.tools.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * Re-binding the phone. The account centre opens the bound-phone screen; an SMS code is
 * sent and verified through the user facade, then the edit screen opens.
 */
@RunWith(AppTestRunner.class)
public class BindPhoneJobsTest {
    /**
     * Every facade endpoint key in this class is this prefix followed by the facade method name.
     */
    private static final String FACADE = "user/facade/json/com.evtemex.user/UserFacade/";

    @Test
    public void theCodeSentByTextUnlocksChangingTheBoundPhone() throws Exception {
        // The tokenId returned here must come back in the verify call's params, which the last
        // assertion of this test checks.
        AppTestRunner.server().put(FACADE + "sendSMSVerificationCodeForMe", "{\"val\":{\"tokenId\":\"sms-1\"}}");
        AppTestRunner.server().put(FACADE + "verifyChangeBindingMobileForMe", "{\"val\":{}}");
        // The extra carries the number that is bound now. setup() takes the activity through
        // create, start and resume, so its views can be clicked at once.
        final BindPhoneViewActivity activity = Robolectric.buildActivity(BindPhoneViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindPhoneViewActivity.class)
                        .putExtra(BindPhoneViewActivity.INTENT_KEY_BIND_PHONE, "13812345678")).setup().get();

        // A blank code is refused before anything is sent.
        activity.findViewById(R.id.confirm_b).performClick();
        // The test relies on lastFields returning null when nothing was recorded for an endpoint.
        // No verify request means the empty code was refused on the client side.
        assertNull(AppTestRunner.server().lastFields(FACADE + "verifyChangeBindingMobileForMe"));

        final TextView sendCode = activity.findViewById(R.id.verification_code_tv);
        sendCode.performClick();
        // The send control is disabled once the code request has gone out. Waiting on that keeps
        // the test from racing the asynchronous call.
        waitFor(() -> !sendCode.isEnabled());
        // The tip that a code was sent becomes visible together with the disabled control.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.send_verification_code_tip_tv).getVisibility());

        TextView code = activity.findViewById(R.id.verification_code_et);
        assertEquals(activity.getString(R.string.input_validcode), String.valueOf(code.getHint()));
        code.setText("4321");
        activity.findViewById(R.id.confirm_b).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(BindPhoneEditActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The verify call sends its arguments as one serialized params field. The test only checks
        // that both the typed code 4321 and the token sms-1 from the send step appear in it.
        String sent = AppTestRunner.server().lastFields(FACADE + "verifyChangeBindingMobileForMe").get("params");
        assertTrue(sent, sent.contains("4321") && sent.contains("sms-1"));
    }

    @Test
    public void aPhoneIsBoundWithTheCodeSentToIt() throws Exception {
        // The new-number screen uses a different facade method for its code, with its own token
        // sms-2.
        AppTestRunner.server().put(FACADE + "sendSMSVerificationCodeForChanging",
                "{\"val\":{\"tokenId\":\"sms-2\",\"changingMessageType\":\"None\"}}");
        AppTestRunner.server().put("customer.bindcustomeraccount", ShopJobs.ok("{}"));
        // The binding request takes the user id from the publicfile preferences, so it is stored
        // before the activity is built. The last assertion expects u3003 in the userid field.
        RuntimeEnvironment.getApplication().getSharedPreferences("publicfile", 0).edit()
                .putString(Constant.USER_USERID, "u3003").commit();
        final BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)).setup().get();
        TextView phone = activity.findViewById(R.id.phone_et);
        final TextView sendCode = activity.findViewById(R.id.verification_code_tv);

        // A number that is no phone is refused before a code is asked for.
        phone.setText("12345");
        // "12345" has five digits, too few for a phone number, so no code request may be recorded.
        sendCode.performClick();
        assertNull(AppTestRunner.server().lastFields(FACADE + "sendSMSVerificationCodeForChanging"));

        phone.setText("13812345678");
        sendCode.performClick();
        waitFor(() -> !sendCode.isEnabled());
        ((TextView) activity.findViewById(R.id.verification_code_et)).setText("8765");
        activity.findViewById(R.id.confirm_b).performClick();
        // Success is reported in a dialog rather than by closing the screen, so the test waits for
        // the latest dialog to be showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        assertNotNull(ShopJobs.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.bind_phone_bind_success)));
        // This gateway method receives plain form fields (cellphone, verifycode, userid), unlike
        // the facade's single params field.
        Map<String, String> sent = AppTestRunner.server().lastFields("customer.bindcustomeraccount");
        assertEquals("13812345678", sent.get("cellphone"));
        assertEquals("8765", sent.get("verifycode"));
        assertEquals("u3003", sent.get("userid"));
    }

    @Test
    public void confirmingBeforeAskingForACodeSendsNothing() throws Exception {
        final BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)).setup().get();
        ((TextView) activity.findViewById(R.id.phone_et)).setText("13812345678");
        ((TextView) activity.findViewById(R.id.verification_code_et)).setText("5555");
        // No code was requested and neither endpoint is stubbed, so confirm has no token to go
        // with the typed code.
        activity.findViewById(R.id.confirm_b).performClick();

        assertFalse(activity.isFinishing());
        Map<String, String> sent = AppTestRunner.server().lastFields("customer.bindcustomeraccount");
        // The check passes either when no binding request was recorded or when the recorded one
        // carries a different code, such as one left by an earlier test.
        assertTrue(sent == null || !"5555".equals(sent.get("verifycode")));
    }
}
