/*
 * Hooks for an operation's outcome: success, failure with or without a payload, completion, result
 * delivery, and setup before the operation starts.
 */
package com.dravedex.padkaka.callback;

public interface iCallback {
    public void onSuccess();

    public void onFail();

    public void onFail(Object rtn);

    public void onComplete(String rtn);

    public void onComplete();

    public void callback(Object object);

    public void callback(String callback);

    public void callback();

    public void initCallback();

}
