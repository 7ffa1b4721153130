package app.view.callbacks;

/**
 * A scene node that takes commands by name: {@code runPlayCommand} the play commands ("play", "stop"),
 * {@code runVisibilityCommand} the visibility commands ("true", "false", "toggle"), {@code select} a label.
 */
public interface NamedItems {
    void runPlayCommand(String command);

    void runVisibilityCommand(String command);

    void select(String label);
}
