package pro.bacca.uralairlines.notification;

/**
 * Title and text of a notification to show.
 */
public class NotificationContent {
    private final String title;
    private final String text;

    public NotificationContent(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
