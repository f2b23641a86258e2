// Stand-in for React Native's activity: creates its delegate and hands it onCreate.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public abstract class ReactActivity extends Activity {
  protected String getMainComponentName() {
    return null;
  }

  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Not kept here; React Native keeps one from construction.
    createReactActivityDelegate().onCreate(savedInstanceState);
  }
}
