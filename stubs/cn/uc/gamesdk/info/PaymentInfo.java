/* Stand-in for the UC game SDK's payment request; see cn.uc.gamesdk.UCGameSDK. */
package cn.uc.gamesdk.info;

public class PaymentInfo {
	public int serverId;
	public String customInfo, roleId, roleName, notifyUrl;
	public float amount;

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}
}
