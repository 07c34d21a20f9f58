/*
 * Defines a custom RongCloud message that carries a type string, an identity string, a VIP flag
 * and optional user info. It moves between devices as UTF-8 JSON through encode and the byte-array
 * constructor. Inside the app it moves as a Parcel through writeToParcel, the Parcel constructor
 * and CREATOR, which must keep the same field order. obtain builds an instance to send.
 */
package com.ixvorix.lawyer.im.message;

import android.os.Parcel;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 自定义消息类
 */
@MessageTag(value = "EX:MyNtf", flag = 1)
public class MyNotificationMessage extends MessageContent {

    /**
     * The Parcelable factory used when Android rebuilds the message from a Parcel; it delegates to
     * the Parcel constructor.
     */
    public static final Creator<MyNotificationMessage> CREATOR = new Creator<MyNotificationMessage>() {
        @Override
        public MyNotificationMessage createFromParcel(Parcel source) {
            return new MyNotificationMessage(source);
        }

        @Override
        public MyNotificationMessage[] newArray(int size) {
            return new MyNotificationMessage[size];
        }
    };

    public MyNotificationMessage() {
    }

    /**
     * 生成MyNotificationMessage的方法
     *
     * @param content     消息类型
     * @param extra       身份标识
     * @param isUserVip   用户是否是VIP
     * @return MyNotificationMessage对象为已设置参数的对象
     */
    public static MyNotificationMessage obtain(String content, String extra, boolean isUserVip) {
        MyNotificationMessage model = new MyNotificationMessage();
        model.setmType(content);
        model.setmIdentity(extra);
        model.setUserVip(isUserVip);
        return model;
    }

    @Override
    public byte[] encode() {

        JSONObject jsonObj = new JSONObject();
        try {
            // An empty or null type is left out of the JSON, as is the identity below, so after
            // decoding that field stays null.
            if (!TextUtils.isEmpty(getmType()))
                jsonObj.put("mType", mType);
            if (!TextUtils.isEmpty(getmIdentity()))
                jsonObj.put("mIdentity", mIdentity);

            // The VIP flag is always written, false included. For example, obtain("a", "", true)
            // encodes to JSON holding only mType "a" and isUserVip true.
            jsonObj.put("isUserVip", isUserVip);

            // User info is added under "uinfo" only when the base class returns a JSON form of it.
            if (getJSONUserInfo() != null)
                jsonObj.putOpt("uinfo", getJSONUserInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The JSON text is encoded as UTF-8 bytes; null is returned only if that encoding
            // throws.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析表情
     *
     * @param source 文本内容
     * @return 替换表情后的文本
     */
    private String getEmotion(String source) {
        Pattern pattern = Pattern.compile("\\[/u([0-9A-Fa-f]+)\\]");
        Matcher matcher = pattern.matcher(source);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, String.valueOf(Character.toChars(Integer.parseInt(matcher.group(1), 16))));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * Rebuilds a message from the bytes that encode produced, reading them as UTF-8 JSON.
     */
    public MyNotificationMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Each field is set only when its key is present, so missing keys leave the defaults:
            // null strings and false for VIP.
            if (jsonObject.has("mType"))
                setmType(jsonObject.optString("mType"));
            if (jsonObject.has("mIdentity"))
                setmIdentity(jsonObject.optString("mIdentity"));

            if (jsonObject.has("isUserVip"))
                setUserVip(jsonObject.optBoolean("isUserVip"));

            if (jsonObject.has("uinfo"))
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("uinfo")));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is type, identity, VIP, then user info, and the Parcel constructor must
     * read them back in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        ParcelUtils.writeToParcel(dest, mType);
        ParcelUtils.writeToParcel(dest, mIdentity);
        ParcelUtils.writeToParcel(dest, isUserVip ? 1 : 0);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * The VIP flag was written as 1 or 0, so only 1 reads back as true.
     */
    protected MyNotificationMessage(Parcel in) {

        setmType(ParcelUtils.readFromParcel(in));
        setmIdentity(ParcelUtils.readFromParcel(in));
        setUserVip(ParcelUtils.readIntFromParcel(in) == 1);
        setUserInfo((UserInfo) ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getmIdentity() {
        return mIdentity;
    }

    public void setmIdentity(String mIdentity) {
        this.mIdentity = mIdentity;
    }

    public boolean isUserVip() {
        return isUserVip;
    }

    public void setUserVip(boolean userVip) {
        isUserVip = userVip;
    }

    /**
     * Holds the type sent by obtain's content argument; the identity below comes from its extra
     * argument.
     */
    private String mType;

    private String mIdentity;

    private boolean isUserVip;
}
