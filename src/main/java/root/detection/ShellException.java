/*
 * Checked exception carrying a shell command's standard-error text as its message.
 */
package root.detection;

public class ShellException extends Exception{
    public ShellException(String message) {
        super(message);
    }
}
