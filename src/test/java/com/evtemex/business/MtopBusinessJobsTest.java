/*
 * Checks that a mall business class sends its MTOP request to the server from AppTestRunner and
 * hands its result to a main-looper handler as one Message. The success test stores an answer for
 * the API and reads the parsed MyInfo from the message object; the error test asks for an API with
 * no stored answer and checks the message code. Both wait through await, which pumps the main
 * looper until a message arrives.
 */
package com.evtemex.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtemex.AppTestRunner;
import com.evtemex.business.datatype.MyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A business class of the mall line sends its request through the MTOP client to the stand-in
 * server, and its listener hands the parsed data (or the error) to the page's handler.
 */
@RunWith(AppTestRunner.class)
public class MtopBusinessJobsTest {
    private final List<Message> messages = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A copy is stored because the looper recycles the original Message once handleMessage
            // returns, which would wipe its what and obj.
            messages.add(Message.obtain(msg));
        }
    };

    /**
     * Polls for about 5 seconds, then requires exactly one message, so both a missing message and
     * a second one fail the test.
     */
    private Message await() throws InterruptedException {
        for (int i = 0; i < 500 && messages.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, messages.size());
        return messages.get(0);
    }

    @Test
    public void myInfoArrivesParsedFromTheServer() throws Exception {
        AppTestRunner.server().put("mtop.taobao.taojie.getMyInfo", "{\"api\":\"mtop.taobao.taojie.getMyInfo\","
                + "\"v\":\"3.0\",\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"data\":{\"userNick\":\"tester\","
                + "\"fansCount\":\"12\",\"points\":340,\"hasUnreadMsg\":true}}}");
        new QueryMyInfoBusiness(handler, RuntimeEnvironment.getApplication()).cancelRemote();

        Message msg = await();
        assertEquals(11070, msg.what);
        MyInfo info = ((MtopTaobaoTaojieGetMyInfoResponseData) msg.obj).data;
        assertNotNull(info);
        assertEquals("tester", info.userNick);
        assertEquals("12", info.fansCount);
        assertEquals(340, info.points);
        assertEquals(true, info.hasUnreadMsg);
        // The request's data field carries a userId entry.
        assertTrue(AppTestRunner.server().lastFields("mtop.taobao.taojie.getMyInfo").get("data").contains("\"userId\""));
    }

    @Test
    public void anApiWithNoAnswerReachesTheErrorPath() throws Exception {
        // A name no test stores an answer for, so the server answers FAIL_SYS_API_NOT_FOUNDED.
        MtopTaobaoTaojieGetMyInfoRequest request = new MtopTaobaoTaojieGetMyInfoRequest();
        // The API name is overwritten on the request itself, so only this request goes to the
        // unanswered name.
        request.API_NAME = "mtop.taobao.taojie.getMyInfo.unanswered";
        new MTopBusiness(new QueryMyInfoBusinessListener(handler, RuntimeEnvironment.getApplication()))
                .request(request, MtopTaobaoTaojieGetMyInfoResponse.class);

        assertEquals(11071, await().what);
    }
}
