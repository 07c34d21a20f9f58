/*
 * Custom Rong message content registered under the tag "EX:TxtMsg", counted and persisted. It
 * carries a content string, an extra string and, optionally, the sender's user info. encode writes
 * these as JSON in UTF-8, and the byte-array constructor reads back only the keys that are
 * present. writeToParcel and the Parcel constructor must use the same field order, and CREATOR
 * builds instances through that constructor.
 */
package com.ixvorix.lawyer.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.melrovel.library.utils.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：自定义文本消息
 */
@MessageTag(value = "EX:TxtMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TextMultiMessage extends MessageContent {

    private String content;
    /**
     * The provider shows extra as the highlighted name in the bubble text.
     */
    protected String extra;

    public static TextMultiMessage obtain(String content, String extra) {
        TextMultiMessage msg = new TextMultiMessage();
        msg.setContent(content);
        msg.setExtra(extra);

        return msg;
    }

    public TextMultiMessage() {
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        // Null fields are left out of the JSON, so decoding leaves them null.
        try {
            if (getContent() != null) {
                jsonObject.put("content", getContent());
            }

            if (getExtra() != null) {
                jsonObject.put("extra", getExtra());
            }

            if (getJSONUserInfo() != null) {
                jsonObject.putOpt("user", getJSONUserInfo());
            }

        } catch (JSONException e) {
            LogUtils.e("JSONException " + e.getMessage());
        }

        try {
            // Returns null only if UTF-8 is unsupported.
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public TextMultiMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            // Keys that are absent leave their fields at null.
            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("content")) {
                setContent(jsonObject.optString("content"));
            }

            if (jsonObject.has("extra")) {
                setExtra(jsonObject.optString("extra"));
            }

            if (jsonObject.has("user")) {
                // getJSONObject throws if "user" is not an object; the catch below logs the error,
                // and any fields already set stay as they are.
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }

        } catch (JSONException e) {
            LogUtils.e("JSONException " + e.getMessage());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is extra, content, then user info; the Parcel constructor must read in
        // exactly this order.
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public TextMultiMessage(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public TextMultiMessage(String content) {
        this.setContent(content);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public static final Parcelable.Creator<TextMultiMessage> CREATOR = new Parcelable.Creator<TextMultiMessage>() {
        @Override
        public TextMultiMessage createFromParcel(Parcel source) {
            return new TextMultiMessage(source);
        }

        @Override
        public TextMultiMessage[] newArray(int size) {
            return new TextMultiMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
