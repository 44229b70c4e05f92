/* Stand-in for the UC game SDK's game parameters; see cn.uc.gamesdk.UCGameSDK. */
package cn.uc.gamesdk.info;

public class GameParamInfo {
	public void setServerId(int serverId) {
	}

	public void setGameId(int gameId) {
	}

	public void setFeatureSwitch(FeatureSwitch features) {
	}
}
