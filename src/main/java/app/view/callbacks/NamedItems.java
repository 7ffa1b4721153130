package app.view.callbacks;

/**
 * A scene node that takes commands by name: {@code addItem} the play commands ("play", "stop"),
 * {@code removeItem} the visibility commands ("true", "false", "toggle"), {@code select} a label.
 */
public interface NamedItems {
    void addItem(String command);

    void removeItem(String command);

    void select(String label);
}
