package com.caldaza.listeners;

/**
 * Stand-in for the CaldaZa service's payment listener (not rebuilt here).
 */
public interface OnPayListener {
	void onPaySuccessful(String user_id, String ticket_value, String ticked_id, String order_id, String trade_date, String buyer,
			String trade_state, String receive_phone, String receive_name, String receive_address, String out_zone_id);

	void onPayFailed(Exception e);
}
