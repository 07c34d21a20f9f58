/*
 * Wraps one int naming a chat message action; the constants split outgoing send types, 0x01 to
 * 0x08, from two incoming chat-switch types.
 */
package com.ixvorix.lawyer.entity.event;

public class ChatMsgEventBus {

    public static final int TYPE_SEND_WX_MSG = 0x01;
    public static final int TYPE_SEND_QQ_MSG = 0x02;
    public static final int TYPE_SEND_MOBILE_MSG = 0x03;
    public static final int TYPE_SEND_EMAIL_MSG = 0x04;
    public static final int TYPE_SEND_FIVE_NUM_MSG = 0x05;
    public static final int TYPE_SEND_RP_TIPS_MSG = 0x06;
    //发送采纳答案消息
    public static final int TYPE_SEND_ADOPTED_MSG = 0x07;
    //发送保密消息
    public static final int TYPE_SEND_SECRET_MSG = 0x08;

    public static final int TYPE_RECEIVE_CHAT_SWITCH_OPEN_MSG = 0x1111;
    public static final int TYPE_RECEIVE_CHAT_SWITCH_CLOSE_MSG = 0x1112;


    /**
     * No range check: any int is stored, and the no-argument constructor leaves it 0, which
     * matches none of the constants.
     */
    private int chatMsgType;

    public ChatMsgEventBus() {
    }

    public ChatMsgEventBus(int chatMsgType) {
        this.chatMsgType = chatMsgType;
    }

    public int getChatMsgType() {
        return chatMsgType;
    }

    public void setChatMsgType(int chatMsgType) {
        this.chatMsgType = chatMsgType;
    }
}
