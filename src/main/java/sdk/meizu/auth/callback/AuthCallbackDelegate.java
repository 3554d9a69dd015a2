/*
 * Abstract IAuthCallback.Stub base that keeps, in a private field, the AuthCallback given to its
 * constructor.
 */
package sdk.meizu.auth.callback;

import sdk.meizu.auth.IAuthCallback;

public abstract class AuthCallbackDelegate extends IAuthCallback.Stub {

    private AuthCallback mAuthCallback;

    public AuthCallbackDelegate(AuthCallback authCallback) {
        mAuthCallback = authCallback;
    }
}
