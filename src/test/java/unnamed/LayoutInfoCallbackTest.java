/*
 * A function reference to a LayoutInfoReceiver's accept.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import androidx.window.extensions.layout.WindowLayoutInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;

public class LayoutInfoCallbackTest {

  private final List<WindowLayoutInfo> accepted = new ArrayList<>();

  /**
   * Each info the reference delivers to accept is added to this list.
   */
  private final LayoutInfoReceiver receiver = accepted::add;

  private LayoutInfoCallback reference(String name) {
    // The name and the JVM signature identify the referenced function; the other numbers stay the
    // same across every reference this test builds.
    return new LayoutInfoCallback(1, receiver, LayoutInfoReceiver.class, name,
        "accept(Landroidx/window/extensions/layout/WindowLayoutInfo;)V", 0, 0);
  }

  @Test
  public void invokeHandsTheInfoToTheReceiver() {
    WindowLayoutInfo info = new WindowLayoutInfo();
    // invoke calls accept on the bound receiver and returns Unit.INSTANCE.
    assertSame(Unit.INSTANCE, reference("accept").invoke(info));
    assertEquals(List.of(info), accepted);
  }

  @Test
  public void equalityHashAndTextFollowTheReference() {
    assertEquals(reference("accept"), reference("accept"));
    assertEquals(reference("accept").hashCode(), reference("accept").hashCode());
    // References that differ only in name are unequal.
    assertNotEquals(reference("accept"), reference("other"));
    assertEquals("function accept (Kotlin reflection is not available)", reference("accept").toString());
    // The special name <init> is rendered as "constructor" instead of "function <name>".
    assertEquals("constructor (Kotlin reflection is not available)", reference("<init>").toString());
  }
}
