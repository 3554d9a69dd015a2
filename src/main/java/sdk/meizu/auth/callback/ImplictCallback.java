/*
 * Abstract AuthCallback base whose onGetCode does nothing, so subclasses need only implement the
 * remaining callbacks.
 */
package sdk.meizu.auth.callback;

/**
 * 隐式授权方式的回调，不处理code
 */
public abstract class ImplictCallback implements AuthCallback {

    @Override
    public void onGetCode(String code) {
    }
}
