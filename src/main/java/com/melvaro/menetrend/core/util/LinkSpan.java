/*
 * Clickable span that carries a link string and the context used to start the viewer.
 */
package com.melvaro.menetrend.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Link text set by Utils.linkify: a click opens the link target in a viewer app.
 */
class LinkSpan extends ClickableSpan {
    final String query;
    final Context context;

    LinkSpan(String query, Context context) {
        this.query = query;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        // Throws ActivityNotFoundException when no installed app can view the parsed URI.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(query)));
    }
}
