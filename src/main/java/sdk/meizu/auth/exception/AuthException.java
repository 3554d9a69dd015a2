/*
 * Checked exception that carries an error type beside the description, which it stores as the
 * message.
 */
package sdk.meizu.auth.exception;

public class AuthException extends Exception {
    private String mErrorType;

    /**
     * Protected, so only subclasses or classes in this package can create one.
     */
    protected AuthException(String errorType, String errorDescription) {
        super(errorDescription);
        mErrorType = errorType;
    }

    public String getErrorType() {
        return mErrorType;
    }
}
