/*
 * Custom chat message carrying a consultation order id, the two parties' ids, a prompt text and
 * the question text, plus the sender info kept by the base class. It travels two ways. encode and
 * the byte[] constructor move it as UTF-8 JSON over the network, while writeToParcel and the
 * Parcel constructor move it between Android components. The tag registers it under EX:ConsultMsg
 * as stored and counted toward unread.
 */
package com.ixvorix.lawyer.im.message;

import android.os.Parcel;

import com.melrovel.library.utils.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 律师查看用户问题后发起咨询的消息（带问题内容的咨询链接）
 */
@MessageTag(value = "EX:ConsultMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ConsultMessage extends MessageContent {

    private String orderId;
    private String userId;
    private String lawyerId;
    private String content;
    private String quesContent;

    /**
     * 创建消息实例。
     *
     * @param orderId     咨询订单id
     * @param userId      提问用户id
     * @param lawyerId    律师id
     * @param content     提示文字
     * @param quesContent 问题内容
     * @return ConsultMessage 消息实例。
     */
    public static ConsultMessage obtain(String orderId, String userId, String lawyerId, String content, String quesContent) {
        // Fills every field in one call; any argument may be null and is then left out when
        // encoded.
        ConsultMessage msg = new ConsultMessage();
        msg.setOrderId(orderId);
        msg.setUserId(userId);
        msg.setLawyerId(lawyerId);
        msg.setContent(content);
        msg.setQuesContent(quesContent);
        return msg;
    }

    public ConsultMessage() {
    }

    /**
     * Decodes what encode produced. Each field is set only when its key is present, so a field
     * that encode skipped for being null stays null here. Bad JSON is logged, and any fields not
     * yet read stay null instead of an exception reaching the caller.
     */
    public ConsultMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("orderId")) {
                setOrderId(jsonObj.optString("orderId"));
            }
            if (jsonObj.has("userId")) {
                setUserId(jsonObj.optString("userId"));
            }
            if (jsonObj.has("lawyerId")) {
                setLawyerId(jsonObj.optString("lawyerId"));
            }
            if (jsonObj.has("content")) {
                setContent(jsonObj.optString("content"));
            }
            if (jsonObj.has("quesContent")) {
                setQuesContent(jsonObj.optString("quesContent"));
            }
            // The user key holds the sender info that encode wrote with getJSONUserInfo.
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            LogUtils.e("JSONException " + e.getMessage());
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. ParcelUtils stores no names, so
     * reordering either side without the other shifts every later value into the wrong field.
     */
    public ConsultMessage(Parcel in) {
        setOrderId(ParcelUtils.readFromParcel(in));
        setUserId(ParcelUtils.readFromParcel(in));
        setLawyerId(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setQuesContent(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * Lets the framework rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<ConsultMessage> CREATOR = new Creator<ConsultMessage>() {

        @Override
        public ConsultMessage createFromParcel(Parcel source) {
            return new ConsultMessage(source);
        }

        @Override
        public ConsultMessage[] newArray(int size) {
            return new ConsultMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeToParcel(out, getOrderId());
        ParcelUtils.writeToParcel(out, getUserId());
        ParcelUtils.writeToParcel(out, getLawyerId());
        ParcelUtils.writeToParcel(out, getContent());
        ParcelUtils.writeToParcel(out, getQuesContent());
        ParcelUtils.writeToParcel(out, getUserInfo());
    }

    /**
     * 将消息内容编码为 UTF-8 的 JSON 字节数组。
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // putOpt skips null values, so an unset field is left out of the JSON instead of being
            // written as null, and the byte[] constructor then leaves it unset.
            jsonObj.putOpt("orderId", getOrderId());
            jsonObj.putOpt("userId", getUserId());
            jsonObj.putOpt("lawyerId", getLawyerId());
            jsonObj.putOpt("content", getContent());
            jsonObj.putOpt("quesContent", getQuesContent());
            jsonObj.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            LogUtils.e("JSONException " + e.getMessage());
        }

        try {
            // Returns null only if the UTF-8 conversion throws. A JSONException above is only
            // logged, and the partly filled object is still encoded.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLawyerId() {
        return lawyerId;
    }

    public void setLawyerId(String lawyerId) {
        this.lawyerId = lawyerId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQuesContent() {
        return quesContent;
    }

    public void setQuesContent(String quesContent) {
        this.quesContent = quesContent;
    }
}
