/*
 * Custom chat message reporting that a red packet was claimed, naming the packet, its sender and
 * its claimer, plus the sender info from the base class. It moves as UTF-8 JSON through encode and
 * the byte[] constructor, and as a Parcel between Android components; both paths must keep their
 * field order in step. Its tag flag is ISPERSISTED only, so unlike the other custom messages it is
 * stored but not counted toward unread. RedPacketOpenedMessageProvider renders it and opens the
 * packet page by redId.
 */
package com.ixvorix.lawyer.im.message.rp;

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
 * 红包被领取的通知消息（领取人发给发红包的人）
 */
@MessageTag(value = "EX:RpOpened", flag = MessageTag.ISPERSISTED)
public class RedPacketOpenedMessage extends MessageContent {

    private String sendUserId;
    private String sendUserName;
    private String openUserId;
    private String redId;
    private String type;
    private String openUserName;

    /**
     * 创建消息实例。
     *
     * @param sendUserId   发红包人id
     * @param sendUserName 发红包人名称
     * @param openUserId   领取人id
     * @param redId        红包id
     * @param type         类型 1:红包已领取
     * @param openUserName 领取人名称
     * @return RedPacketOpenedMessage 消息实例。
     */
    public static RedPacketOpenedMessage obtain(String sendUserId, String sendUserName, String openUserId, String redId, String type, String openUserName) {
        // Copies all six arguments as given; encode later leaves out any that are null.
        RedPacketOpenedMessage msg = new RedPacketOpenedMessage();
        msg.setSendUserId(sendUserId);
        msg.setSendUserName(sendUserName);
        msg.setOpenUserId(openUserId);
        msg.setRedId(redId);
        msg.setType(type);
        msg.setOpenUserName(openUserName);
        return msg;
    }

    public RedPacketOpenedMessage() {
    }

    /**
     * Each field is read only when its key exists, so a null field that encode omitted comes back
     * null. On a JSONException the message is logged and the fields read before it are kept.
     */
    public RedPacketOpenedMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("sendUserId")) {
                setSendUserId(jsonObj.optString("sendUserId"));
            }
            if (jsonObj.has("sendUserName")) {
                setSendUserName(jsonObj.optString("sendUserName"));
            }
            if (jsonObj.has("openUserId")) {
                setOpenUserId(jsonObj.optString("openUserId"));
            }
            if (jsonObj.has("redId")) {
                setRedId(jsonObj.optString("redId"));
            }
            if (jsonObj.has("type")) {
                setType(jsonObj.optString("type"));
            }
            if (jsonObj.has("openUserName")) {
                setOpenUserName(jsonObj.optString("openUserName"));
            }
            // The user object is the sender info that encode wrote with getJSONUserInfo.
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            LogUtils.e("JSONException " + e.getMessage());
        }
    }

    /**
     * Reads in the order writeToParcel writes: sendUserId, sendUserName, openUserId, redId, type,
     * openUserName, then the UserInfo. Changing one list without the other misassigns every later
     * field.
     */
    public RedPacketOpenedMessage(Parcel in) {
        setSendUserId(ParcelUtils.readFromParcel(in));
        setSendUserName(ParcelUtils.readFromParcel(in));
        setOpenUserId(ParcelUtils.readFromParcel(in));
        setRedId(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readFromParcel(in));
        setOpenUserName(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * Framework factory for rebuilding the message from a Parcel.
     */
    public static final Creator<RedPacketOpenedMessage> CREATOR = new Creator<RedPacketOpenedMessage>() {

        @Override
        public RedPacketOpenedMessage createFromParcel(Parcel source) {
            return new RedPacketOpenedMessage(source);
        }

        @Override
        public RedPacketOpenedMessage[] newArray(int size) {
            return new RedPacketOpenedMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeToParcel(out, getSendUserId());
        ParcelUtils.writeToParcel(out, getSendUserName());
        ParcelUtils.writeToParcel(out, getOpenUserId());
        ParcelUtils.writeToParcel(out, getRedId());
        ParcelUtils.writeToParcel(out, getType());
        ParcelUtils.writeToParcel(out, getOpenUserName());
        ParcelUtils.writeToParcel(out, getUserInfo());
    }

    /**
     * 将消息内容编码为 UTF-8 的 JSON 字节数组。
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // putOpt skips nulls. With only redId and type set, the JSON holds just those two
            // keys, plus user when sender info exists.
            jsonObj.putOpt("sendUserId", getSendUserId());
            jsonObj.putOpt("sendUserName", getSendUserName());
            jsonObj.putOpt("openUserId", getOpenUserId());
            jsonObj.putOpt("redId", getRedId());
            jsonObj.putOpt("type", getType());
            jsonObj.putOpt("openUserName", getOpenUserName());
            jsonObj.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            LogUtils.e("JSONException " + e.getMessage());
        }

        try {
            // Still reached after a logged JSONException, so a partial object may be encoded. Null
            // comes back only when UTF-8 encoding throws.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getOpenUserId() {
        return openUserId;
    }

    public void setOpenUserId(String openUserId) {
        this.openUserId = openUserId;
    }

    /**
     * The provider passes this to the packet page when the row is tapped.
     */
    public String getRedId() {
        return redId;
    }

    public void setRedId(String redId) {
        this.redId = redId;
    }

    /**
     * Type code kept as a string. The obtain docs give 1 as "packet claimed", and this class
     * checks no code itself.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOpenUserName() {
        return openUserName;
    }

    public void setOpenUserName(String openUserName) {
        this.openUserName = openUserName;
    }
}
