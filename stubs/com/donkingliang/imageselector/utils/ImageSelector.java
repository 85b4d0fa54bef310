// Stand-in for the ImageSelector library (com.donkingliang.imageselector): opens the picture picker.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

import java.util.ArrayList;

/**
 * Entry point: builder() collects the options, start() opens {@link ImageSelectorActivity} for a
 * result. On confirm the result intent carries the chosen paths as a String ArrayList under
 * {@link #SELECT_RESULT}; on back the result is RESULT_CANCELED with no intent.
 */
public class ImageSelector {

    public static final String SELECT_RESULT = "select_result";

    private ImageSelector() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean useCamera;
        private boolean single;
        private int maxSelectCount = Integer.MAX_VALUE;
        private ArrayList<String> selected = new ArrayList<>();

        private Builder() {
        }

        public Builder useCamera(boolean useCamera) {
            this.useCamera = useCamera;
            return this;
        }

        public Builder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        public Builder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        public Builder setSelected(ArrayList<String> selected) {
            this.selected = selected == null ? new ArrayList<String>() : new ArrayList<>(selected);
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class);
            intent.putExtra(ImageSelectorActivity.EXTRA_USE_CAMERA, useCamera);
            intent.putExtra(ImageSelectorActivity.EXTRA_MAX_COUNT, single ? 1 : maxSelectCount);
            intent.putStringArrayListExtra(ImageSelectorActivity.EXTRA_SELECTED, selected);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
