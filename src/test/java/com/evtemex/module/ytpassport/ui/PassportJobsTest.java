package com.evtemex.module.ytpassport.ui;

import static com.evtemex.ShopJobs.findText;
import static com.evtemex.ShopJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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
 * Job P18: the shop passport screen shows the passport's phone and QR code from the user facade.
 */
@RunWith(AppTestRunner.class)
public class PassportJobsTest {

    @Test
    public void myPassportShowsItsPhoneAndQrCode() throws Exception {
        AppTestRunner.server().put("user/facade/json/com.evtemex.user/UserFacade/findPassportForMe",
                "{\"val\":{\"mobile\":\"13800001111\",\"passportQR\":\"PASS-7788\"}}");
        YTPassportMyPassportActivity activity = Robolectric.buildActivity(YTPassportMyPassportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YTPassportMyPassportActivity.class)).setup().get();
        final TextView phone = activity.findViewById(R.id.phone);
        waitFor(() -> "13800001111".equals(phone.getText().toString()));

        assertEquals("13800001111", phone.getText().toString());
        assertEquals(View.VISIBLE, phone.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qCodeLayout).getVisibility());
        assertEquals(true, ((ImageView) activity.findViewById(R.id.qCode)).getDrawable() != null);
    }

    @Test
    public void bindScreenClaimsNoSuccessBeforeBinding() throws Exception {
        AppTestRunner.server().put("user/facade/json/com.evtemex.user/UserFacade/getBindingStatusForMe", "{\"val\":\"NotBind\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YTPassportMyPassportActivity.class)
                .putExtra("is_bind_passport", false).putExtra("bind_phone", "13800001111");
        YTPassportMyPassportActivity my = Robolectric.buildActivity(YTPassportMyPassportActivity.class, intent).setup().get();
        waitFor(() -> {
            my.findViewById(R.id.tv_relatepassport).performClick();
            return shadowOf(my).peekNextStartedActivity() != null;
        });
        YTPassportBindHasPhoneActivity bind = Robolectric.buildActivity(YTPassportBindHasPhoneActivity.class,
                shadowOf(my).getNextStartedActivity()).setup().get();

        assertEquals(View.VISIBLE, bind.findViewById(R.id.tv_result_tip).getVisibility());
        assertNull(findText(bind.getWindow().getDecorView(), bind.getString(R.string.ytpassport_msg_bind_passport_success)));
    }
}
