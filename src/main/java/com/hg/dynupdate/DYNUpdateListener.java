/*
 * Callback through which a dynamic update reports its outcome event.
 */
package com.hg.dynupdate;

public interface DYNUpdateListener {
	void OnSmartUpdate(DYNUpdateEvent event);
}
