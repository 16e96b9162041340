/*
 * Method calls, their replies and event streams between the two ends of the messenger,
 * encoded by StandardMethodCodec.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class MethodChannelTest {

  /**
   * The app end; its otherEnd plays the UI side, and a message sent from either end goes to the
   * handler registered under the same name on the opposite end.
   */
  private final EngineMessenger app = new EngineMessenger();

  private final MethodChannel appChannel = new MethodChannel(app, "test");

  /**
   * Calls made on this channel travel through app.otherEnd to app, so they reach the handler set
   * on appChannel.
   */
  private final MethodChannel uiChannel = new MethodChannel(app.otherEnd, "test");

  /**
   * The tests read the result right after this returns without awaiting, relying on
   * EngineMessenger delivering each message and reply on the calling thread.
   */
  private RecordingResult call(String method, Object arguments) {
    RecordingResult result = new RecordingResult();
    uiChannel.invokeMethod(method, arguments, result);
    return result;
  }

  @Test
  public void repliesReachTheCallbackAsSuccessErrorOrNotImplemented() {
    appChannel.setMethodCallHandler((call, result) -> {
      if (call.method.equals("echo")) {
        result.success(call.arguments);
      } else if (call.method.equals("fail")) {
        result.error("CODE", "went wrong", call.argument("detail"));
      } else {
        result.notImplemented();
      }
    });
    // Covers null, both booleans, a negative int, a double, non-ASCII text and a nested map; the
    // whole map must come back equal after encoding and decoding.
    Map<String, Object> values = new HashMap<>();
    values.put("none", null);
    values.put("yes", true);
    values.put("no", false);
    values.put("int", -7);
    values.put("double", 2.5);
    values.put("text", "\u00e9t\u00e9");
    values.put("map", new HashMap<>(Map.of("k", 1)));
    assertEquals(values, call("echo", values).value);

    // The error's details carry the call's detail argument, which the recorder keeps in value.
    RecordingResult failed = call("fail", Map.of("detail", "d"));
    assertEquals("error", failed.outcome);
    assertEquals("CODE", failed.code);
    assertEquals("went wrong", failed.message);
    assertEquals("d", failed.value);

    assertEquals("notImplemented", call("other", null).outcome);
  }

  @Test
  public void aNullHandlerClearsTheName() {
    appChannel.setMethodCallHandler((call, result) -> result.success(1));
    // Clearing the handler leaves nothing registered under the name; EngineMessenger then replies
    // null, and the test expects the caller to see notImplemented.
    appChannel.setMethodCallHandler(null);
    assertEquals("notImplemented", call("any", null).outcome);
  }

  @Test
  public void streamCallsReachTheHandlerAndEventsReachTheOtherEnd() {
    List<Object> seen = new ArrayList<>();
    appChannel.setStreamHandler(new StreamHandler() {
      @Override
      public void onListen(Object arguments, ResultHandler events) {
        seen.add("listen " + arguments);
        events.success("event");
        events.error("E", "bad", null);
      }

      @Override
      public void onCancel(Object arguments) {
        seen.add("cancel " + arguments);
      }
    });
    RecordingResult events = new RecordingResult();
    List<Object> received = new ArrayList<>();
    // Events the app end sends under "test" land on the UI end, where each one is decoded into the
    // same shared recorder and overwrites its outcome and value.
    app.otherEnd.setMessageHandler("test", (message, reply) -> {
      uiChannel.codec.decodeEnvelope(message, events);
      // An error sets value to its null details, so the code is printed instead and the second
      // event reads "error E".
      received.add(events.outcome + " " + (events.value != null ? events.value : events.code));
    });

    RecordingResult listened = call("listen", "a");
    assertEquals("success", listened.outcome);
    // onListen's reply carries no value.
    assertNull(listened.value);
    assertEquals(List.of("success event", "error E"), received);
    assertEquals("success", call("cancel", "b").outcome);
    assertEquals(List.of("listen a", "cancel b"), seen);
    // With only listen and cancel handled for a stream, any other method comes back not
    // implemented.
    assertEquals("notImplemented", call("other", null).outcome);
  }
}
