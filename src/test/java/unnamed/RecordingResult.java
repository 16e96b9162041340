/*
 * Test helper: records the outcome a ResultHandler receives and lets a test wait for it.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class RecordingResult implements ResultHandler {

  /**
   * Opens on the first outcome; later outcomes still overwrite the fields.
   */
  public final CountDownLatch done = new CountDownLatch(1);

  public String outcome;

  public Object value;

  public String code;

  public String message;

  @Override
  public void success(Object result) {
    this.outcome = "success";
    this.value = result;
    this.done.countDown();
  }

  @Override
  public void error(String code, String message, Object details) {
    this.outcome = "error";
    this.code = code;
    this.message = message;
    this.value = details;
    this.done.countDown();
  }

  @Override
  public void notImplemented() {
    // Leaves value, code and message as an earlier outcome set them.
    this.outcome = "notImplemented";
    this.done.countDown();
  }

  public RecordingResult await() throws InterruptedException {
    // Returns once the latch opens or 30 seconds pass; a timeout is not reported, so outcome may
    // still be null.
    this.done.await(30, TimeUnit.SECONDS);
    return this;
  }
}
