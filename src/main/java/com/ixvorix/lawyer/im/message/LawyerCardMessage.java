/*
 * Custom chat message that shares a lawyer's id, name and avatar as a card, plus the sender info
 * kept by the base class. encode and the byte[] constructor carry it as UTF-8 JSON between
 * devices. writeToParcel and the Parcel constructor carry it between Android components, and both
 * pairs must list fields in the same order. Registered as EX:LawyerCard, stored and counted toward
 * unread.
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
 * 律师名片消息
 */
@MessageTag(value = "EX:LawyerCard", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class LawyerCardMessage extends MessageContent {

    private String userId;
    private String userName;
    private String userAvatar;
    private String type;
    private String title;

    /**
     * 创建律师名片消息。
     *
     * @param userId     律师id
     * @param userName   律师名称
     * @param userAvatar 律师头像
     * @return LawyerCardMessage 消息实例。
     */
    public static LawyerCardMessage obtain(String userId, String userName, String userAvatar) {
        // Besides the three arguments, obtain fixes type to "1" and title to a constant text. Only
        // cards built here are sure to have these values; decoded cards keep whatever the sender
        // encoded.
        LawyerCardMessage msg = new LawyerCardMessage();
        msg.setUserId(userId);
        msg.setUserName(userName);
        msg.setUserAvatar(userAvatar);
        msg.setType("1");
        msg.setTitle("律师名片");
        return msg;
    }

    public LawyerCardMessage() {
    }

    /**
     * Mirrors encode: a key is read only when present, so fields that encode omitted for being
     * null stay null. A JSONException is logged and stops reading at that key, keeping the fields
     * already set.
     */
    public LawyerCardMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("userId")) {
                setUserId(jsonObj.optString("userId"));
            }
            if (jsonObj.has("userName")) {
                setUserName(jsonObj.optString("userName"));
            }
            if (jsonObj.has("userAvatar")) {
                setUserAvatar(jsonObj.optString("userAvatar"));
            }
            if (jsonObj.has("type")) {
                setType(jsonObj.optString("type"));
            }
            if (jsonObj.has("title")) {
                setTitle(jsonObj.optString("title"));
            }
            if (jsonObj.has("user")) {
                // Restores the sender info that encode wrote from getJSONUserInfo.
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            LogUtils.e("JSONException " + e.getMessage());
        }
    }

    public LawyerCardMessage(Parcel in) {
        // Order must match writeToParcel: userId, userName, userAvatar, type, title, then the
        // UserInfo.
        setUserId(ParcelUtils.readFromParcel(in));
        setUserName(ParcelUtils.readFromParcel(in));
        setUserAvatar(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readFromParcel(in));
        setTitle(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * Parcelable factory the framework uses to rebuild a card from a Parcel.
     */
    public static final Creator<LawyerCardMessage> CREATOR = new Creator<LawyerCardMessage>() {

        @Override
        public LawyerCardMessage createFromParcel(Parcel source) {
            return new LawyerCardMessage(source);
        }

        @Override
        public LawyerCardMessage[] newArray(int size) {
            return new LawyerCardMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeToParcel(out, getUserId());
        ParcelUtils.writeToParcel(out, getUserName());
        ParcelUtils.writeToParcel(out, getUserAvatar());
        ParcelUtils.writeToParcel(out, getType());
        ParcelUtils.writeToParcel(out, getTitle());
        ParcelUtils.writeToParcel(out, getUserInfo());
    }

    /**
     * 将消息内容编码为 UTF-8 的 JSON 字节数组。
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // putOpt drops null values, so a card with no avatar encodes without a userAvatar key.
            jsonObj.putOpt("userId", getUserId());
            jsonObj.putOpt("userName", getUserName());
            jsonObj.putOpt("userAvatar", getUserAvatar());
            jsonObj.putOpt("type", getType());
            jsonObj.putOpt("title", getTitle());
            jsonObj.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            LogUtils.e("JSONException " + e.getMessage());
        }

        try {
            // Reached even after a JSONException, so the bytes may hold only the keys put before
            // it. Null is returned only when UTF-8 encoding fails.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    /**
     * 类型 1:律师名片
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 标题（也作推送内容）
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
