package com.hg.sdksupport;

/**
 * One payment: the order, its money in yuan and its status (0 paid, 1 failed).
 */
public class SDKPay {
	public String recharge_id = "";
	public String urecharge_id = "";
	public String extra = "";
	public int money = 0;
	public int status = 0;

	public void setRecharge_id(String recharge_id) { this.recharge_id = recharge_id; }
	public void setUrecharge_id(String urecharge_id) { this.urecharge_id = urecharge_id; }
	public void setExtra(String extra) { this.extra = extra; }
	public void setMoney(int money) { this.money = money; }
	public void setStatus(int status) { this.status = status; }
}
