/*
 * Asks the map for a snapshot and hands it to a SnapshotBlurCallback holding this lambda.
 */
package com.vk.profile.ui

import com.google.android.gms.maps.GoogleMap

internal class ShowBlurInternalLambda(val fragment:StaticMapFragment):Function1<GoogleMap,Unit>{
	
	override fun invoke(map:GoogleMap){
		map.snapshot(SnapshotBlurCallback(this))
	}
}
