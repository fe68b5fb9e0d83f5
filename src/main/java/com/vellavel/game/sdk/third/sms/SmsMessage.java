/*
 * Plain holder for one billing SMS: its text body and destination number.
 */
package com.vellavel.game.sdk.third.sms;

public class SmsMessage {
    public String content;
    public String number;

}
