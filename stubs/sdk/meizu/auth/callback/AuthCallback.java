// Stand-in for the Meizu account SDK sdk.meizu.auth.callback.AuthCallback: the app-side authorization callback (code grant).
package sdk.meizu.auth.callback;

public interface AuthCallback {

    void onGetCode(String code);
}
