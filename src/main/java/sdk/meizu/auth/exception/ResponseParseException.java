/*
 * Checked exception whose constructor passes its text to Exception as the message.
 */
package sdk.meizu.auth.exception;

public class ResponseParseException extends Exception {
    public ResponseParseException(String errorMessage) {
        super(errorMessage);
    }
}
