/*
 * The app's start. The engine's activity it would extend can't be had, so it is a plain Activity
 * that creates the engine's messenger (a stand-in) and registers PlatformChannelHandler on a
 * MethodChannel over it. The messenger's other end is where the UI's side calls from.
 */
package online.billwave.billwave;

import android.app.Activity;
import android.os.Bundle;

import unnamed.EngineMessenger;
import unnamed.MethodChannel;
import unnamed.PlatformChannelHandler;

public class MainActivity extends Activity {

  public static final String CHANNEL = "platform_channel";

  public EngineMessenger messenger;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.messenger = new EngineMessenger();
    new MethodChannel(this.messenger, CHANNEL).setMethodCallHandler(new PlatformChannelHandler(this));
  }
}
