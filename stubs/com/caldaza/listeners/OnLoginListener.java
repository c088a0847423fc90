package com.caldaza.listeners;

/**
 * Stand-in for the CaldaZa service's login listener (not rebuilt here).
 */
public interface OnLoginListener {
	void onLoginSuccessful(String username, String user_id);

	void onLoginFailed(Exception e);
}
