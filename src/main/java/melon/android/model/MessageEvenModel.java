/*
 * Pairs an integer event type with an optional message string. The one-argument constructor leaves
 * the message null, so readers must handle a null message, and there is no no-arg constructor.
 */
package melon.android.model;

public class MessageEvenModel {
    private int event_type;
    private String event_message;

    public MessageEvenModel(int event_type) {
        this.event_type = event_type;
    }

    public MessageEvenModel(int event_type, String event_message) {
        this.event_type = event_type;
        this.event_message = event_message;
    }

    public int getEvent_type() {
        return event_type;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    public String getEvent_message() {
        return event_message;
    }

    public void setEvent_message(String event_message) {
        this.event_message = event_message;
    }
}
