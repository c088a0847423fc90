/*
 * Plain mutable record of the signed-in account and the role data the game reports, with a setter
 * for each field and getters for four of them. Every string starts empty rather than null, so
 * readers can use them without null checks.
 */
package com.hg.sdksupport;

/**
 * The signed-in user: the SDK's account and the role the game reports. state is 0 signed in, 3
 * signed out.
 */
public class SDKUser {
	/**
	 * AccountTest expects 0 right after login. After logout it expects 3 on the old object, while
	 * a new object with state 0 takes its place.
	 */
	public int state = 0;
	public String channel_id = "";
	public String sdkAccountID = "";
	public String niken_name = "";
	public String session = "";
	public String roleId = "";
	public String roleName = "";
	public String roleLevel = "";
	public String zoneId = "";
	public String zoneName = "";
	public String balance = "";
	public String vip = "";
	public String partyName = "";
	/**
	 * Filled through setServerID; the extra-data key serverId lands here.
	 */
	public String serverID = "";

	public void setState(int state) { this.state = state; }
	public void setChannel_id(String channel_id) { this.channel_id = channel_id; }
	public void setSDKAccountID(String sdkAccountID) { this.sdkAccountID = sdkAccountID; }
	public void setNiken_name(String niken_name) { this.niken_name = niken_name; }
	public void setSession(String session) { this.session = session; }
	public void setRoleId(String roleId) { this.roleId = roleId; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
	public void setZoneId(String zoneId) { this.zoneId = zoneId; }
	public void setZoneName(String zoneName) { this.zoneName = zoneName; }
	public void setBalance(String balance) { this.balance = balance; }
	public void setVip(String vip) { this.vip = vip; }
	public void setPartyName(String partyName) { this.partyName = partyName; }
	public void setServerID(String serverID) { this.serverID = serverID; }

	public String getRoleId() { return roleId; }
	public String getRoleName() { return roleName; }
	public String getZoneName() { return zoneName; }
	public String getServerID() { return serverID; }
}
