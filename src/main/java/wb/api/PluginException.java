package wb.api;

/**
 * An exception class for use inside plugins. This is useful if you are calling
 * on an external API that throws its own exceptions that you want to catch.
 */
public class PluginException extends Exception {

    /**
     * There is no cause constructor, so a caught external error must be described in the message.
     */
    public PluginException(String message) {
        super(message);
    }

}
