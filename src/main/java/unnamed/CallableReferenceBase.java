/*
 * Base of a callable reference: the bound receiver, the owner class, the name and the JVM
 * signature, and the cached reflected form that computeReflected makes.
 */
package unnamed;

public abstract class CallableReferenceBase {

  public final Object receiver;

  public final Class owner;

  public final String name;

  public final String signature;

  public final boolean isTopLevel;

  public CallableInfo reflected;

  public CallableReferenceBase(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
    this.receiver = receiver;
    this.owner = owner;
    this.name = name;
    this.signature = signature;
    this.isTopLevel = isTopLevel;
  }

  public Class getOwner() {
    return this.owner;
  }

  public abstract CallableInfo computeReflected();
}
