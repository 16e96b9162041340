/*
 * Base for callable references that carry an arity and answer equality, hashing and printing from
 * name, signature, receiver and owner, without reflection. computeReflected returns the instance
 * itself, so the cached reflected value points back to it.
 */
package unnamed;

public abstract class FunctionReferenceAdapter extends CallableReferenceBase implements FunctionWithArity, CallableInfo, FunctionInfo {

    public final int arity;

    public FunctionReferenceAdapter(int arity, Object receiver, Class owner, String name, String signature, int flags, int extraFlags) {
        // Only bit 0 of flags reaches the base, as a boolean; extraFlags is not stored.
        super(receiver, owner, name, signature, (flags & 1) == 1);
        this.arity = arity;
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final CallableInfo computeReflected() {
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof FunctionReferenceAdapter) {
            FunctionReferenceAdapter functionReferenceAdapter = (FunctionReferenceAdapter) obj;
            // Two references are equal when name, signature, receiver and owner all match; arity
            // is not compared.
            return this.name.equals(functionReferenceAdapter.name) && this.signature.equals(functionReferenceAdapter.signature) && this.receiver.equals(functionReferenceAdapter.receiver) && getOwner().equals(functionReferenceAdapter.getOwner());
        }
        if (obj instanceof FunctionInfo) {
            CallableInfo reflected = this.reflected;
            if (reflected == null) {
                reflected = computeReflected();
                this.reflected = this;
            }
            return obj.equals(reflected);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Computes (owner*31 + name)*31 + signature, from fields that equals also compares, so
        // equal references hash alike.
        return this.signature.hashCode() + ((this.name.hashCode() + (getOwner().hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        CallableInfo reflected = this.reflected;
        if (reflected == null) {
            reflected = computeReflected();
            this.reflected = this;
        }
        // Since reflected is this, the text below is what prints: "constructor" for <init>,
        // otherwise "function" plus the name.
        if (reflected != this) {
            return reflected.toString();
        }
        String str = this.name;
        if ("<init>".equals(str)) {
            return "constructor (Kotlin reflection is not available)";
        }
        return "function " + str + " (Kotlin reflection is not available)";
    }

    public FunctionReferenceAdapter(int arity, Class owner, String name, String signature, int flags) {
        // For references without a bound receiver: uses NoReceiver.INSTANCE and zero extraFlags.
        this(arity, NoReceiver.INSTANCE, owner, name, signature, flags, 0);
    }
}
