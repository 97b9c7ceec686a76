/*
 * A single-method callback that is handed an untyped result object.
 */
package com.obnedor;

public interface OnAsyncTaskListener {

    void onFinished(Object result);
}
