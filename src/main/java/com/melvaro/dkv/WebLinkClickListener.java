/*
 * Click listener that makes any tap on its view call the owning DkvInfoFragment's openUrl with a
 * fixed argument.
 */
package com.melvaro.dkv;

import android.view.View;

class WebLinkClickListener implements View.OnClickListener
{
	final DkvInfoFragment owner;

	WebLinkClickListener(final DkvInfoFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		owner.openUrl("");
	}
}
