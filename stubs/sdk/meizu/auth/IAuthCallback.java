// Stand-in for the Meizu account SDK AIDL interface sdk.meizu.auth.IAuthCallback (AIDL-generated shape; the vendored callers call no methods on it).
package sdk.meizu.auth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IAuthCallback extends IInterface {

    public static abstract class Stub extends Binder implements IAuthCallback {
        private static final String DESCRIPTOR = "sdk.meizu.auth.IAuthCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAuthCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IAuthCallback) {
                return (IAuthCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IAuthCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
