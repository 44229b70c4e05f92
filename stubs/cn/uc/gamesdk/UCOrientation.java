/* Stand-in for the UC game SDK's screen orientation setting; see UCGameSDK. */
package cn.uc.gamesdk;

public enum UCOrientation {
	LANDSCAPE
}
