/*
 * Event payload carrying a card number, card name, message text and a long timestamp, all set once
 * in the constructor.
 */
package com.evtemex.leaguer.eventbus;

public class ActiviteCardSuccessEvent {
    public String cardNo;
    public long timestamp;
    public String cardName;
    public String message;

    public ActiviteCardSuccessEvent(String cardNo, long timestamp, String cardName, String message) {
        this.cardNo = cardNo;
        this.timestamp = timestamp;
        this.cardName = cardName;
        this.message = message;
    }
}
