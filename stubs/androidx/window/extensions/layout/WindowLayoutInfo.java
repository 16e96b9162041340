/*
 * Stand-in for the device's window-extensions class WindowLayoutInfo, which no registry here
 * serves. The app only passes it along, so it has no members.
 */
package androidx.window.extensions.layout;

public class WindowLayoutInfo {
}
