/*
 * Click listener that passes every tap on its view to the QR reader fragment's toggleFlash.
 */
package com.melvaro.dkv.qrcode;

import android.view.View;

class FlashClickListener implements View.OnClickListener {
    final QrCodeReaderFragment owner;

    FlashClickListener(QrCodeReaderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.toggleFlash();
    }
}
