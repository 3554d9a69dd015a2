/*
 * Abstract base that leaves every IAccountLoginCallback.Stub method to subclasses.
 */
package sdk.meizu.auth.callback;

import sdk.meizu.auth.IAccountLoginCallback;

public abstract class AccountLoginCallbackDelegate extends IAccountLoginCallback.Stub {

    
}
