// Stand-in for the Meizu account SDK AIDL interface sdk.meizu.auth.IAccountLoginCallback (AIDL-generated shape: local calls
// go straight to the Stub, calls through another binder are transacted to the Stub's onTransact).
package sdk.meizu.auth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAccountLoginCallback extends IInterface {

    void loginResultCallback(boolean isLogin) throws RemoteException;

    public static abstract class Stub extends Binder implements IAccountLoginCallback {
        private static final String DESCRIPTOR = "sdk.meizu.auth.IAccountLoginCallback";
        static final int TRANSACTION_loginResultCallback = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAccountLoginCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IAccountLoginCallback) {
                return (IAccountLoginCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_loginResultCallback) {
                data.enforceInterface(DESCRIPTOR);
                loginResultCallback(data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IAccountLoginCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void loginResultCallback(boolean isLogin) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isLogin ? 1 : 0);
                    mRemote.transact(TRANSACTION_loginResultCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
