/*
 * Works like the plain event holder but adds an integer return_code. The one-argument constructor
 * leaves return_code at 0 and the message null, so a zero code cannot be told apart from an unset
 * one.
 */
package melon.android.model;

public class MessageEvenWXpayModel {
    private int event_type;
    private String event_message;
    private int return_code;

    public MessageEvenWXpayModel(int event_type) {
        this.event_type = event_type;
    }

    /**
     * Arguments come as type, return code, message, which is not field declaration order, so
     * callers must pass the int code second.
     */
    public MessageEvenWXpayModel(int event_type, int return_code, String event_message) {
        this.event_type = event_type;
        this.return_code = return_code;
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

    public int getReturn_code() {
        return return_code;
    }

    public void setReturn_code(int return_code) {
        this.return_code = return_code;
    }
}
