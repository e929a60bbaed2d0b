/*
 * Item listener for the image-source choice dialog in SendMoodActivity.
 */
package com.sylera.ishow.ui;

import android.content.DialogInterface;

class SendMoodChoiceListener implements DialogInterface.OnClickListener {
    final SendMoodActivity activity;

    SendMoodChoiceListener(SendMoodActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index of the chosen item: 0 picks from the gallery and 1 captures a photo.
        // Any other value, such as a negative button constant, does nothing.
        switch (which) {
            case 0:
                activity.pickFromGallery();
                break;
            case 1:
                activity.capturePhoto();
                break;
            default:
                break;
        }
    }
}
