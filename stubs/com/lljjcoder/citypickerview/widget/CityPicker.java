// Stand-in for the CityPicker library (com.lljjcoder.citypickerview): a dialog to type province, city, district.
package com.lljjcoder.citypickerview.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * An AlertDialog with a title and three fields (province, city, district) prefilled from the
 * builder. BUTTON_POSITIVE reports the three trimmed values to the listener set at that moment,
 * then dismisses; BUTTON_NEGATIVE only dismisses. With onlyShowProvinceAndCity the district field
 * is hidden and reported as "".
 */
public class CityPicker {

    /** Receives the picked values: province, city, district (always three). */
    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);
    }

    private final Builder builder;
    private OnCityItemClickListener listener;
    private AlertDialog dialog;

    private CityPicker(Builder builder) {
        this.builder = builder;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        Context context = builder.context;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(context, 16);
        box.setPadding(pad, pad / 2, pad, 0);

        final EditText provinceEdit = field(context, "省份", builder.province);
        final EditText cityEdit = field(context, "城市", builder.city);
        final EditText districtEdit = field(context, "区县", builder.district);
        box.addView(provinceEdit);
        box.addView(cityEdit);
        box.addView(districtEdit);
        if (builder.onlyShowProvinceAndCity) {
            districtEdit.setVisibility(View.GONE);
        }

        // The dialog has free text fields, so any typed text comes back to the listener, not only
        // known places, whereas the library itself offers wheels of provinces, cities and
        // districts in a pop-up at the bottom of the screen.
        dialog = new AlertDialog.Builder(context)
                .setTitle(builder.title)
                .setView(box)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        String district = builder.onlyShowProvinceAndCity
                                ? "" : districtEdit.getText().toString().trim();
                        OnCityItemClickListener current = listener;
                        if (current != null) {
                            current.onSelected(provinceEdit.getText().toString().trim(),
                                    cityEdit.getText().toString().trim(), district);
                        }
                        d.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                    }
                })
                .create();
        dialog.show();
        tint(dialog.getButton(DialogInterface.BUTTON_POSITIVE), builder.confirmTextColor);
        tint(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), builder.cancelTextColor);
    }

    private EditText field(Context context, String hint, String value) {
        EditText edit = new EditText(context);
        edit.setSingleLine(true);
        edit.setHint(hint);
        edit.setText(value);
        edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.textSize);
        edit.setTextColor(builder.textColor);
        edit.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return edit;
    }

    private static void tint(Button button, String color) {
        if (button == null || color == null) {
            return;
        }
        try {
            button.setTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException badColor) {
            // leave the theme's colour
        }
    }

    private static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /** Collects the options; the wheel-only ones (cyclic, visible count, padding) are only kept. */
    public static class Builder {
        private final Context context;
        private int textSize = 14;
        private String title = "";
        private String titleBackgroundColor;
        private String confirmTextColor;
        private String cancelTextColor;
        private String province = "";
        private String city = "";
        private String district = "";
        private int textColor = Color.BLACK;
        private boolean provinceCyclic;
        private boolean cityCyclic;
        private boolean districtCyclic;
        private int visibleItemsCount;
        private int itemPadding;
        private boolean onlyShowProvinceAndCity;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * This colour is kept but never applied: show() leaves the title in the theme's colours,
         * whereas the library paints its title bar with it.
         */
        public Builder titleBackgroundColor(String color) {
            this.titleBackgroundColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            this.confirmTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            this.cancelTextColor = color;
            return this;
        }

        public Builder province(String province) {
            this.province = province == null ? "" : province;
            return this;
        }

        public Builder city(String city) {
            this.city = city == null ? "" : city;
            return this;
        }

        public Builder district(String district) {
            this.district = district == null ? "" : district;
            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            this.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            this.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            this.districtCyclic = cyclic;
            return this;
        }

        public Builder visibleItemsCount(int count) {
            this.visibleItemsCount = count;
            return this;
        }

        public Builder itemPadding(int padding) {
            this.itemPadding = padding;
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean only) {
            this.onlyShowProvinceAndCity = only;
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}
