/*
 * Callback that passes a visibility value with the sender's tag and supplies the map view
 * provider.
 */
package com.veldavel.app.model.search;

import com.zalnefen.app.custom.MapViewProvider;

public interface CommunicationListener {

	void communicate(int visibility, String fromWho);
	
	MapViewProvider getMapViewProvider();
	
}
