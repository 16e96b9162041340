/*
 * The reflected form of a function reference.
 */
package unnamed;

public interface FunctionInfo {
}
