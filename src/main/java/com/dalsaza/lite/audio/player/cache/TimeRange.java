/*
 * Plain holder of a start and a boxed end that may be null, printed as named fields.
 */
package com.dalsaza.lite.audio.player.cache;

import com.dalsaza.lite.audio.utils.Utils;

public class TimeRange {
	public long from;
	public Long to;
	
	@Override
	public String toString() {
		return Utils.toString(this, "from", from, "to", to);
	}
}
