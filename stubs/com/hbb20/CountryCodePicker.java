/*
 * Stand-in for hbb20's CountryCodePicker, written for this project: a TextView showing the
 * selected country's calling code ("+44"); the country is picked from an AlertDialog list of
 * libphonenumber's regions (names from Locale), and the number typed in the registered EditText is
 * combined with it and formatted by libphonenumber.
 */
package com.hbb20;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CountryCodePicker extends TextView {

    /** Shown in the flag view when the app has no flag_<country> drawable. */
    private static final int FLAG_PLACEHOLDER_COLOR = 0xFFB0BEC5;

    private final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
    private String defaultRegion;
    private String selectedRegion;
    private EditText carrierNumberEditText;
    private ImageView flagView;
    private TextView selectedCountryView;
    private OnCountryChangeListener onCountryChangeListener;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        String localeRegion = Locale.getDefault().getCountry();
        defaultRegion = phoneNumberUtil.getSupportedRegions().contains(localeRegion) ? localeRegion : "US";
        select(defaultRegion);
    }

    /**
     * The EditText holding the number without the country code.
     */
    public void registerCarrierNumberEditText(EditText editText) {
        carrierNumberEditText = editText;
    }

    /**
     * The selected country's calling code without "+", e.g. "44".
     */
    public String getSelectedCountryCode() {
        return String.valueOf(phoneNumberUtil.getCountryCodeForRegion(selectedRegion));
    }

    /**
     * The full number in E.164 form, e.g. "+447911123456" (a national "0" prefix dropped), or the
     * code and the typed digits if libphonenumber cannot read it.
     */
    public String getFullNumberWithPlus() {
        try {
            return phoneNumberUtil.format(parse(), PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            return "+" + getSelectedCountryCode() + getCarrierNumber().replaceAll("\\D", "");
        }
    }

    /**
     * The full number in international form, e.g. "+44 7911 123456", or the code and the typed
     * number if libphonenumber cannot read it.
     */
    public String getFormattedFullNumber() {
        try {
            return phoneNumberUtil.format(parse(), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (NumberParseException e) {
            return "+" + getSelectedCountryCode() + " " + getCarrierNumber();
        }
    }

    /**
     * Lists every country by name with its code; picking one selects it.
     */
    public void launchCountrySelectionDialog() {
        List<String> regions = new ArrayList<>(phoneNumberUtil.getSupportedRegions());
        Collections.sort(regions, (a, b) -> countryName(a).compareToIgnoreCase(countryName(b)));
        String[] names = new String[regions.size()];
        for (int i = 0; i < names.length; i++) {
            String region = regions.get(i);
            names[i] = countryName(region) + " (+" + phoneNumberUtil.getCountryCodeForRegion(region) + ")";
        }
        new AlertDialog.Builder(getContext())
                .setTitle("Select a country")
                .setItems(names, (dialog, which) -> {
                    select(regions.get(which));
                    if (onCountryChangeListener != null) onCountryChangeListener.onCountrySelected();
                })
                .show();
    }

    /**
     * The ImageView that shows the selected country's flag.
     */
    public void setImageViewFlag(ImageView imageView) {
        flagView = imageView;
        select(selectedRegion);
    }

    /**
     * The TextView that shows the selected country's code ("+44").
     */
    public void setTextView_selectedCountry(TextView textView) {
        selectedCountryView = textView;
        select(selectedRegion);
    }

    /**
     * Sets the country resetToDefaultCountry selects, by its ISO code ("GB"); an unknown code is
     * ignored.
     */
    public void setDefaultCountryUsingNameCode(String nameCode) {
        String region = nameCode == null ? "" : nameCode.toUpperCase(Locale.ROOT);
        if (phoneNumberUtil.getSupportedRegions().contains(region)) defaultRegion = region;
    }

    public void resetToDefaultCountry() {
        select(defaultRegion);
    }

    /**
     * Told when the user picks a country in the dialog.
     */
    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        onCountryChangeListener = listener;
    }

    private void select(String region) {
        selectedRegion = region;
        String code = "+" + getSelectedCountryCode();
        setText(code);
        if (selectedCountryView != null) selectedCountryView.setText(code);
        if (flagView != null) {
            int flag = getResources().getIdentifier("flag_" + region.toLowerCase(Locale.ROOT), "drawable",
                    getContext().getPackageName());
            if (flag != 0) {
                flagView.setImageResource(flag);
            } else {
                flagView.setImageDrawable(new ColorDrawable(FLAG_PLACEHOLDER_COLOR));
            }
        }
    }

    private Phonenumber.PhoneNumber parse() throws NumberParseException {
        return phoneNumberUtil.parse(getCarrierNumber(), selectedRegion);
    }

    private String getCarrierNumber() {
        return carrierNumberEditText == null ? "" : carrierNumberEditText.getText().toString();
    }

    private static String countryName(String region) {
        return new Locale("", region).getDisplayCountry();
    }

    public interface OnCountryChangeListener {

        void onCountrySelected();
    }
}
