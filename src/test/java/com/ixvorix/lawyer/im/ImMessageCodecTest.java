/*
 * Checks that each custom message type survives a round trip. The message is encoded to bytes,
 * decoded through the type's byte[] constructor and encoded again, and the two strings must match,
 * with the sender's name still present. A plain Application is configured, so the test runs
 * without the app's own Application class.
 */
package com.ixvorix.lawyer.im;

import android.app.Application;
import android.net.Uri;

import com.ixvorix.lawyer.im.message.ConsultMessage;
import com.ixvorix.lawyer.im.message.LawyerCardMessage;
import com.ixvorix.lawyer.im.message.MyNotificationMessage;
import com.ixvorix.lawyer.im.message.ServiceChargeMessage;
import com.ixvorix.lawyer.im.message.TextMultiMessage;
import com.ixvorix.lawyer.im.message.rp.RedPacketOpenedMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.nio.charset.StandardCharsets;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 自定义消息经 encode() 编码、byte[] 构造解码后内容不变（融云收发消息走的就是这条路）
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImMessageCodecTest {

    /**
     * This sender is attached to every message, so each round trip also covers the user info.
     */
    private static final UserInfo SENDER = new UserInfo("L100", "张律师", Uri.parse("http://127.0.0.1/a.png"));

    @Test
    public void eachCustomMessageSurvivesEncodeAndDecode() {
        // Each constructor reference acts as the decoder from bytes back to the same message type.
        roundTrip(ConsultMessage.obtain("O1", "U1", "L100", "我已看过您的问题", "借款纠纷怎么办"), ConsultMessage::new);
        roundTrip(LawyerCardMessage.obtain("L100", "张律师", "http://127.0.0.1/a.png"), LawyerCardMessage::new);
        roundTrip(RedPacketOpenedMessage.obtain("U1", "王先生", "L100", "R9", "1", "张律师"), RedPacketOpenedMessage::new);
        roundTrip(MyNotificationMessage.obtain("6", "1", true), MyNotificationMessage::new);
        roundTrip(ServiceChargeMessage.obtain("50.00", "咨询费", "SC1", "1", "0.8"), ServiceChargeMessage::new);
        roundTrip(TextMultiMessage.obtain("", "文字咨询"), TextMultiMessage::new);
    }

    /**
     * T ties the message and its decoder to one type, so decoded.encode() can be compared with the
     * original encoding.
     */
    private static <T extends MessageContent> void roundTrip(T message, Function<byte[], T> decoder) {
        message.setUserInfo(SENDER);
        // encode is called twice, once to build the reference string and once to produce the bytes
        // handed to the decoder.
        String encoded = new String(message.encode(), StandardCharsets.UTF_8);
        T decoded = decoder.apply(message.encode());

        assertEquals(encoded, new String(decoded.encode(), StandardCharsets.UTF_8));
        assertEquals("张律师", decoded.getUserInfo().getName());
        // Requiring more than two comma-separated pieces checks that the encoding holds several
        // fields. On failure, the encoded text becomes the assertion message.
        assertTrue(encoded, encoded.split(",").length > 2);
    }
}
