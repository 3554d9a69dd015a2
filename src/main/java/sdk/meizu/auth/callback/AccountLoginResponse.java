/*
 * Wraps a login-result callback so it can travel inside an Intent to another component and be
 * called back from there. Only the callback's binder goes into the parcel, and the receiving side
 * rebuilds an interface from it, so calls on the unpacked object reach the sender's callback.
 * fillIntent and fromIntent share one extra key.
 */
package sdk.meizu.auth.callback;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import sdk.meizu.auth.IAccountLoginCallback;

public class AccountLoginResponse implements Parcelable {
    private static final String TAG = AccountLoginResponse.class.getSimpleName();
    private static final String PARAM_RESPONSE = "account_login_response";

    private IAccountLoginCallback mAccountLoginCallback;

    public static final Parcelable.Creator<AccountLoginResponse> CREATOR = new Parcelable.Creator<AccountLoginResponse>() {
        @Override
        public AccountLoginResponse createFromParcel(Parcel source) {
            return new AccountLoginResponse(source);
        }

        @Override
        public AccountLoginResponse[] newArray(int size) {
            return new AccountLoginResponse[size];
        }
    };

    public AccountLoginResponse(IAccountLoginCallback accountLoginCallback) {
        mAccountLoginCallback = accountLoginCallback;
    }

    private AccountLoginResponse(Parcel parcel) {
        // asInterface gives the local object when both sides share a process, otherwise a proxy
        // for the remote callback.
        mAccountLoginCallback = IAccountLoginCallback.Stub.asInterface(parcel.readStrongBinder());
    }

    public void loginResultCallback(boolean isLogin) {
        // A RemoteException is logged and swallowed, so the caller is not told that the result
        // failed to arrive.
        try {
            mAccountLoginCallback.loginResultCallback(isLogin);
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(mAccountLoginCallback.asBinder());
    }

    public void fillIntent(Intent intent) {
        intent.putExtra(PARAM_RESPONSE, this);
    }

    public static AccountLoginResponse fromIntent(Intent intent) {
        // Returns null when the intent carries no such extra.
        return intent.getParcelableExtra(PARAM_RESPONSE);
    }
}
