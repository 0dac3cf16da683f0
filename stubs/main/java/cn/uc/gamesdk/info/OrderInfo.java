/*
 * Part of the stand-in for the UC game platform's sign-in and billing SDK, which can't be had here.
 */
package cn.uc.gamesdk.info;

/** A paid order; the stand-in takes no payment, so it makes none. */
public class OrderInfo {
}
