/*
 * Function-reference adapter that casts its single argument to WindowLayoutInfo, passes it to the
 * receiver's accept, and returns Unit.
 */
package unnamed;

import androidx.window.extensions.layout.WindowLayoutInfo;

import kotlin.Unit;

public final class LayoutInfoCallback extends FunctionReferenceAdapter implements SingleArgFunction {
  @Override
  public final Object invoke(Object object) {
    // Any other argument type throws ClassCastException here.
    WindowLayoutInfo info = (WindowLayoutInfo) object;
    ((LayoutInfoReceiver) this.receiver).accept(info);
    return Unit.INSTANCE;
  }

  public LayoutInfoCallback(
      int arity,
      Object receiver,
      Class owner,
      String name,
      String signature,
      int flags,
      int extraFlags
  ) {
    super(arity, receiver, owner, name, signature, flags, extraFlags);
  }
}
