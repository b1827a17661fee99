// Stand-in for the star rating widget's OnRatingChangeListener (obfuscated com.hedgehog.ratingbar.b_2).
package com.hedgehog.ratingbar;

public interface b_2 {
	/** onRatingChange */
	void a(float rating);
}
