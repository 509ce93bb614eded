package com.melvaro.dkv;

import android.view.View;

class ClearFilterClickListener implements View.OnClickListener
{
	final DkvInfoFragment owner;

	ClearFilterClickListener(final DkvInfoFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		owner.openUrl("");
	}
}
