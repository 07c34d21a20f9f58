/*
 * Has no fields or methods; the type itself is the whole message.
 */
package com.ixvorix.lawyer.entity.event;

public class RongConnectSuccessEvent {
}
