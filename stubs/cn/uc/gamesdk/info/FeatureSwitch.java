/* Stand-in for the UC game SDK's feature switches; see cn.uc.gamesdk.UCGameSDK. */
package cn.uc.gamesdk.info;

public class FeatureSwitch {
	public FeatureSwitch(boolean first, boolean second) {
	}
}
