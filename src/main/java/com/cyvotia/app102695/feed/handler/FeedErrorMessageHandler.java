/*
 * Shows the feed error screen. It reads a result code, a target view id and a section from the
 * message bundle, and turns the code into readable text with Result.getResultDescription. That
 * text goes into the error text view, a fixed headline goes into the slider text, and the view
 * system is then asked to show the error view.
 */
package com.cyvotia.app102695.feed.handler;

import android.os.Message;
import android.widget.TextView;

import com.cyvotia.app102695.R;
import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.activity.BaseActivity;
import com.cyvotia.app102695.cache.Result;
import com.cyvotia.app102695.message.IMessageHandler;

public class FeedErrorMessageHandler implements IMessageHandler {
  @Override
  public void handleMessage(BaseActivity activity, Message message) {
    TextView txt = (TextView) activity.findViewById(R.id.sliderText);
    TextView error = (TextView) activity.findViewById(R.id.error_text);
    // Bundle.getInt yields 0 when the key is absent, so a message without "result" is described as
    // result code 0.
    int errorId = message.getData().getInt("result");
    int viewId = message.getData().getInt("view");
    String section = message.getData().getString("section");
    String resultDescription = Result.getResultDescription(activity, errorId);
    
    error.setText(resultDescription);
    txt.setText("Aw Snap!");
    SystemManager.getInstance().getViewSystem().showView(R.id.errorview,viewId,section);
  }
}
