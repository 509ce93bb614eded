package com.melvaro.dkv;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener
{
	final DkvInfoFragment owner;

	ClearInputClickListener(final DkvInfoFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		owner.openUrl("");
	}
}
