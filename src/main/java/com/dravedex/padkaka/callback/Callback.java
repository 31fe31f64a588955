/*
 * No-op implementation of every iCallback hook, so callers subclass it and override only the hooks
 * they need; ApiTool's getCallback calls initCallback first, then a result or failure hook, then
 * onComplete.
 */
package com.dravedex.padkaka.callback;

public class Callback implements iCallback {
    @Override
    public void onSuccess() {
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onFail(Object rtn) {

    }

    @Override
    public void onComplete(String rtn) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void callback(Object object) {

    }

    @Override
    public void callback(String callback) {

    }

    @Override
    public void callback() {

    }

    @Override
    public void initCallback() {

    }
}
