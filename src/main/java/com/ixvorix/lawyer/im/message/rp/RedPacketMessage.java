/*
 * Custom chat message naming a red packet by id, with a remark and the sender info from the base
 * class. encode and the byte[] constructor carry it as UTF-8 JSON, and a Parcel carries it between
 * components. Registered as EX:RpMsg, stored and counted toward unread. There is no obtain
 * factory, so instances come from received bytes or parcels, or from the empty constructor and
 * setters.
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
 * 红包消息（用户付款发红包后由服务端发给收红包的律师）
 */
@MessageTag(value = "EX:RpMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RedPacketMessage extends MessageContent {

    private String redId;
    private String remark;

    public RedPacketMessage() {
    }

    public RedPacketMessage(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            // Unlike the other custom messages, there is no has() check. optString returns a
            // non-null default for a missing key, so both fields are set even when encode omitted
            // them.
            setRedId(jsonObj.optString("redId"));
            setRemark(jsonObj.optString("remark"));
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            LogUtils.e("JSONException " + e.getMessage());
        }
    }

    public RedPacketMessage(Parcel in) {
        // Same order as writeToParcel: redId, remark, then the UserInfo.
        setRedId(ParcelUtils.readFromParcel(in));
        setRemark(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public static final Creator<RedPacketMessage> CREATOR = new Creator<RedPacketMessage>() {

        @Override
        public RedPacketMessage createFromParcel(Parcel source) {
            return new RedPacketMessage(source);
        }

        @Override
        public RedPacketMessage[] newArray(int size) {
            return new RedPacketMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeToParcel(out, getRedId());
        ParcelUtils.writeToParcel(out, getRemark());
        ParcelUtils.writeToParcel(out, getUserInfo());
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.putOpt("redId", getRedId());
            jsonObj.putOpt("remark", getRemark());
            jsonObj.putOpt("user", getJSONUserInfo());
            // Encoding sits in the same try as building the JSON, so any JSONException makes
            // encode return null rather than partial bytes.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            LogUtils.e("JSONException " + e.getMessage());
        }
        return null;
    }

    public String getRedId() {
        return redId;
    }

    public void setRedId(String redId) {
        this.redId = redId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
