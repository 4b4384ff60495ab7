// Stand-in for the AdWhirl SDK's AdWhirlLayout: an empty view that shows no ad.
package com.adwhirl;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdWhirlLayout extends FrameLayout {

	private final String keyAdWhirl;
	private AdWhirlInterface adWhirlInterface;
	private int maxWidth;
	private int maxHeight;

	/**
	 * Unlike the SDK layout, this one only stores the key and fetches no ad configuration.
	 */
	public AdWhirlLayout(Activity context, String keyAdWhirl) {
		super(context);
		this.keyAdWhirl = keyAdWhirl;
	}

	public void setAdWhirlInterface(AdWhirlInterface i) {
		this.adWhirlInterface = i;
	}

	public void setMaxWidth(int width) {
		this.maxWidth = width;
	}

	public void setMaxHeight(int height) {
		this.maxHeight = height;
	}

	public interface AdWhirlInterface {
		public void adWhirlGeneric();
	}
}
