package com.melvaro.menetrend.core.sql.favourite.line;

import android.net.Uri;

public interface LineContract {

    // Provider authority, read from a system property named after this
    // interface; it serves as the host part of the content URI
    static final public String authority =
            System.getProperty(LineContract.class.getName());

    static final public Uri CONTENT_URI =
            Uri.parse("content://" + LineContract.authority + "/line");
}
