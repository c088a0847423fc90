/*
 * Single no-argument callback; LocUserListener runs it when SDK init ends.
 */
package com.hg.sdksupport;

public interface ISDKCallBack {
	void callback();
}
