/* Stand-in for the UC game SDK's log level setting; see UCGameSDK. */
package cn.uc.gamesdk;

public enum UCLogLevel {
	ERROR
}
