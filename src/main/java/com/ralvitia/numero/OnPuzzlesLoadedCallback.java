package com.ralvitia.numero;

import java.util.List;

/**
 * Two completion signals: one carries the loaded asset names, the other carries nothing.
 */
public interface OnPuzzlesLoadedCallback {

	public void onPuzzlesLoaded(List<String> assetList);
	public void onPuzzlesLoaded();
}
