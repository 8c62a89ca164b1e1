package com.evtemex;

import static com.evtemex.AccountJobsTest.open;
import static com.evtemex.ShopJobs.findText;
import static com.evtemex.ShopJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.evtemex.jump.JumpDispatcher;
import com.evtemex.jump.bean.JumpType;
import com.evtemex.jump.bean.JumpURI;
import com.evtemex.tools.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The older shop line: account login through the user facade, then the user id,
 * profile and cart quantity, each answered by the stand-in gateway; and the register screens.
 */
@RunWith(AppTestRunner.class)
public class LoginJobsTest {
    /**
     * Shared prefix of the user facade's gateway names; each call's method name is appended to it
     * when its answer is stored with put.
     */
    private static final String FACADE = "user/facade/json/com.evtemex.user/UserFacade/";

    @Test
    public void accountLoginStoresTheUserAndReturnsToTheCaller() throws Exception {
        // All answers are stored before the screen opens, so that each call made after the submit
        // finds one; the token and user id given here are what the preferences are checked against
        // below.
        AppTestRunner.server().put(FACADE + "login", "{\"val\":{\"token\":\"tk-1\"}}");
        AppTestRunner.server().put(FACADE + "getEvteMexUserIdForMe", "{\"val\":\"u2002\"}");
        AppTestRunner.server().put(FACADE + "getProfileForMe", "{\"val\":{\"LoginInfo\":{\"guid\":\"g-9\"}}}");
        // The cart answer lets the last check see that the cart call carried the user id u2002
        // from the earlier answer, in its apptcsc field.
        AppTestRunner.server().put("cart/shoppingcart/Process?op=23", "{\"Quantity\":3,\"CartId\":\"cart-5\"}");
        // As the account hub opens it for a logged-out user.
        LoginActivity activity = open(LoginActivity.class,
                new Intent().putExtra("istoppage", false).putExtra("isShould", true));
        assertEquals("请输入密码", String.valueOf(((TextView) activity.findViewById(R.id.login_pass)).getHint()));
        ((TextView) activity.findViewById(R.id.login_name)).setText("13800000000");
        ((TextView) activity.findViewById(R.id.login_pass)).setText("secret123");
        activity.findViewById(R.id.login_submit).performClick();
        // The checks below hold only once the screen has finished, so the test waits on
        // isFinishing instead of asserting right after the click.
        waitFor(activity::isFinishing);

        // The screen must finish with LOGIN_RESULT_CODE, the result code its caller expects after
        // a login.
        assertEquals(LoginActivity.LOGIN_RESULT_CODE, shadowOf(activity).getResultCode());
        SharedPreferences pref = activity.getSharedPreferences("publicfile", 0);
        assertEquals("u2002", pref.getString(Constant.USER_USERID, ""));
        assertEquals("tk-1", pref.getString("userTokenId", ""));
        assertEquals("u2002", AppTestRunner.server().lastFields("cart/shoppingcart/Process?op=23").get("apptcsc"));
    }

    @Test
    public void aBlankNameIsRefusedBeforeAnyRequest() throws Exception {
        // Opened with no extras and no stored answers; only the password is filled, which leaves
        // the name empty.
        LoginActivity activity = open(LoginActivity.class, new Intent());
        ((TextView) activity.findViewById(R.id.login_pass)).setText("secret123");
        activity.findViewById(R.id.login_submit).performClick();

        // The refusal is a dialog, so its window is searched for the phone-format message, and the
        // screen must still be open afterwards.
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.ytpassport_errmsg_phone_format2)));
        assertEquals(false, activity.isFinishing());
    }

    @Test
    public void registerShowsTheEmailFormAndFindPasswordThePhoneForm() {
        // The in-app jumps to 注册 and 找回密码.
        LoginActivity from = open(LoginActivity.class, new Intent());
        // Each jump starts its screen from the login screen, so the started intent is taken from
        // that screen's shadow and then built and set up by hand.
        JumpDispatcher.dispatchDefaultScheme(from, new JumpURI(JumpType.Register));
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // Both screens use the same view ids: the register screen shows the account and phone
        // inputs and hides the phone text and submit button, and the find-password screen below
        // shows the reverse.
        assertTrue(register.findViewById(R.id.zhanghu_edit).isShown());
        assertTrue(register.findViewById(R.id.register_phone).isShown());
        assertFalse(register.findViewById(R.id.phoe_tv).isShown());
        assertFalse(register.findViewById(R.id.submit_b).isShown());

        JumpDispatcher.dispatchDefaultScheme(from, new JumpURI(JumpType.ForgetPwd));
        RegisterFindPwdActivity findPwd = Robolectric.buildActivity(RegisterFindPwdActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertTrue(findPwd.findViewById(R.id.phoe_tv).isShown());
        assertTrue(findPwd.findViewById(R.id.submit_b).isShown());
        assertFalse(findPwd.findViewById(R.id.zhanghu_edit).isShown());
        assertFalse(findPwd.findViewById(R.id.register_phone).isShown());
    }

    @Test
    public void theWelcomeLoginTypesThePasswordHidden() throws Exception {
        // The start's login, with its permissions given and no session.
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before the welcome screen is built, so they are already held
        // when it is set up.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.evtemex.activity.WelcomeActivity welcome = Robolectric.buildActivity(com.evtemex.activity.WelcomeActivity.class,
                new Intent(app, com.evtemex.activity.WelcomeActivity.class)).setup().get();
        // The login shows half a second after the failed auto login.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // The password input is the view with id content inside the tv_password container, so the
        // lookup goes through both ids in turn.
        EditText password = (EditText) welcome.findViewById(R.id.tv_password).findViewById(R.id.content);
        password.setText("secret123");

        // The password transformation hides the typed characters; the hint check confirms this
        // content view is the password field.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals("请输入密码", String.valueOf(password.getHint()));
    }
}
