/*
 * Part of the stand-in for the UC game platform's sign-in and billing SDK, which can't be had here.
 */
package cn.uc.gamesdk.info;

/** Two of the platform's features, each on or off. */
public class FeatureSwitch {
	private final boolean first;
	private final boolean second;

	public FeatureSwitch(boolean first, boolean second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public String toString() {
		return first + "/" + second;
	}
}
