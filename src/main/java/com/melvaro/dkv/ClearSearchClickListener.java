package com.melvaro.dkv;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener
{
	final DkvInfoFragment owner;

	ClearSearchClickListener(final DkvInfoFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		owner.openUrl("");
	}
}
