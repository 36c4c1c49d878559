package wb.api.parameters;

/**
 * Thrown when a value is not valid for a {@link Parameter}; the message says why, for the user.
 */
public class ParameterValidationException extends Exception {

    /**
     * Constructor
     *
     * @param message Why the value is not valid.
     */
    public ParameterValidationException(String message) {
        super(message);
    }

}
