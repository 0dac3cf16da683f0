/*
 * Part of the stand-in for the UC game platform's sign-in and billing SDK, which can't be had here.
 */
package cn.uc.gamesdk;

public enum UCOrientation {
	PORTRAIT
}
