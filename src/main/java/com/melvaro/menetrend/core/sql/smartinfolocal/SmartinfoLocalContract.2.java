package com.melvaro.menetrend.core.sql.smartinfolocal;

import android.net.Uri;

public interface SmartinfoLocalContract {

	String AUTHORITY = System.getProperty(SmartinfoLocalContract.class.getName());
	Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/smartinfolocal");
}
