/* Stand-in for the UC game SDK's login face setting; see UCGameSDK. */
package cn.uc.gamesdk;

public enum UCLoginFaceType {
	USE_WIDGET
}
