/*
 * Part of the stand-in for the UC game platform's sign-in and billing SDK, which can't be had here.
 */
package cn.uc.gamesdk.info;

/** An order that the game hands to pay(). */
public class PaymentInfo {
	private String customInfo;
	private int serverId;
	private String roleId;
	private String roleName;
	private String transactionNumCP;
	private int amount;

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setTransactionNumCP(String transactionNumCP) {
		this.transactionNumCP = transactionNumCP;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	@Override
	public String toString() {
		return "customInfo=" + customInfo + ", serverId=" + serverId + ", roleId=" + roleId
				+ ", roleName=" + roleName + ", transactionNumCP=" + transactionNumCP
				+ ", amount=" + amount;
	}
}
