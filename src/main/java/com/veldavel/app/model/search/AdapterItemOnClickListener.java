/*
 * Callback that receives the tapped view and the matched area item it shows.
 */
package com.veldavel.app.model.search;

import android.view.View;

import com.zalvatro.common.MatchedAreaObject;

public interface AdapterItemOnClickListener {
	void onClick(View view,MatchedAreaObject item);
}
