/*
 * Chat message content for a service charge, carrying five string fields (money, title, scOrderid,
 * type, discountRatio) plus optional sender user info. It is sent as UTF-8 JSON through encode and
 * rebuilt by the byte[] constructor. Between Android components it travels as a Parcel through
 * writeToParcel, CREATOR and the Parcel constructor. The two Parcel paths must read and write the
 * fields in the same order.
 */
package com.ixvorix.lawyer.im.message;

import android.os.Parcel;
import android.text.TextUtils;

import com.melrovel.library.utils.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "EX:ServiceCharge", flag = 3)
public class ServiceChargeMessage extends MessageContent {

    /**
     * All fields are kept as raw strings. money and discountRatio are never parsed into numbers in
     * this class.
     */
    private String money;
    private String title;
    private String scOrderid;
    private String type;
    private String discountRatio;

    /**
     * 创建消息实例。
     *
     * @param money   服务费
     * @param title   标题
     * @param scOrderid
     * @param type
     * @param discountRatio
     * @return  ServiceChargeMessage 消息实例。
     */
    public static ServiceChargeMessage obtain(String money, String title, String scOrderid, String type, String
            discountRatio) {
        // User info is not set here, so encode leaves out the "user" key unless setUserInfo is
        // called afterwards.
        ServiceChargeMessage obj = new ServiceChargeMessage();
        obj.setMoney(money);
        obj.setTitle(title);
        obj.setScOrderid(scOrderid);
        obj.setType(type);
        obj.setDiscountRatio(discountRatio);
        return obj;
    }

    /**
     * Leaves every field null. obtain or a setter fills them in.
     */
    public ServiceChargeMessage() {
    }

    /**
     * Decodes the JSON written by encode. Only keys that are present are set, so a missing key
     * leaves its field null.
     */
    public ServiceChargeMessage(byte[] data) {
        String jsonStr = null;

        try {
            // The platform always supports UTF-8, so this catch is not reached in practice.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("money")) {
                setMoney(jsonObj.optString("money"));
            }
            if (jsonObj.has("title")) {
                setTitle(jsonObj.optString("title"));
            }
            if (jsonObj.has("scOrderid")) {
                setScOrderid(jsonObj.optString("scOrderid"));
            }
            if (jsonObj.has("type")) {
                setType(jsonObj.optString("type"));
            }
            if (jsonObj.has("discountRatio")) {
                setDiscountRatio(jsonObj.optString("discountRatio"));
            }
            if (jsonObj.has("user")) {
                // parseJsonToUserInfo turns the nested user object into the sender's UserInfo.
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

        } catch (JSONException e) {
            // Malformed JSON is only logged. Fields set before the failure keep their values, and
            // the rest stay null.
            LogUtils.e("JSONException " + e.getMessage());
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: money, title, scOrderid, type,
     * discountRatio, then UserInfo. Changing one side without the other shifts every later field.
     */
    public ServiceChargeMessage(Parcel in) {
        setMoney(ParcelUtils.readFromParcel(in));
        setTitle(ParcelUtils.readFromParcel(in));
        setScOrderid(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readFromParcel(in));
        setDiscountRatio(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * Android uses this to rebuild instances from a Parcel. newArray only allocates an array of
     * nulls.
     */
    public static final Creator<ServiceChargeMessage> CREATOR = new Creator<ServiceChargeMessage>() {

        @Override
        public ServiceChargeMessage createFromParcel(Parcel source) {
            return new ServiceChargeMessage(source);
        }

        @Override
        public ServiceChargeMessage[] newArray(int size) {
            return new ServiceChargeMessage[size];
        }
    };

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     */
    @Override
    public int describeContents() {
        // Zero means the content holds no file descriptors.
        return 0;
    }

    /**
     * 将消息各字段及用户信息写入 Parcel 容器内。
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order must match the Parcel constructor's reads one for one.
        ParcelUtils.writeToParcel(out, getMoney());
        ParcelUtils.writeToParcel(out, getTitle());
        ParcelUtils.writeToParcel(out, getScOrderid());
        ParcelUtils.writeToParcel(out, getType());
        ParcelUtils.writeToParcel(out, getDiscountRatio());
        ParcelUtils.writeToParcel(out, getUserInfo());
    }

    /**
     * 将消息内容编码为 UTF-8 的 JSON 字节数组。
     */
    @Override
    public byte[] encode() {

        // Empty or null fields are left out, so they decode back as null. For example, money "" is
        // not written, and the byte[] constructor then leaves money null.
        JSONObject jsonObj = new JSONObject();

        try {
            if (!TextUtils.isEmpty(getMoney())) {
                jsonObj.put("money", getMoney());
            }

            if (!TextUtils.isEmpty(getTitle())) {
                jsonObj.put("title", getTitle());
            }

            if (!TextUtils.isEmpty(getScOrderid())) {
                jsonObj.put("scOrderid", getScOrderid());
            }

            if (!TextUtils.isEmpty(getType())) {
                jsonObj.put("type", getType());
            }

            if (!TextUtils.isEmpty(getDiscountRatio())) {
                jsonObj.put("discountRatio", getDiscountRatio());
            }

            // getJSONUserInfo is called twice here, and the "user" key is written only when it
            // returns a non-null value.
            if (getJSONUserInfo() != null)
                jsonObj.putOpt("user", getJSONUserInfo());

        } catch (JSONException e) {
            LogUtils.e("JSONException " + e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 encoding failed, in which case encode returns null.
        return null;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getScOrderid() {
        return scOrderid;
    }

    public void setScOrderid(String scOrderid) {
        this.scOrderid = scOrderid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDiscountRatio() {
        return discountRatio;
    }

    public void setDiscountRatio(String discountRatio) {
        this.discountRatio = discountRatio;
    }
}
