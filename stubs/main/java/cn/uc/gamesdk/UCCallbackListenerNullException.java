/*
 * Part of the stand-in for the UC game platform's sign-in and billing SDK, which can't be had here.
 */
package cn.uc.gamesdk;

/** Thrown where a listener that a call needs is missing. */
public class UCCallbackListenerNullException extends Exception {
	public UCCallbackListenerNullException(String message) {
		super(message);
	}
}
