/*
 * Contract for code that handles an Android Message on behalf of a BaseActivity.
 */
package com.cyvotia.app102695.message;

import android.os.Message;

import com.cyvotia.app102695.activity.BaseActivity;

public interface IMessageHandler {

    public void handleMessage (BaseActivity activity, Message message);

}
