/*
 * Defines the fixed set of app settings, each with a view id, a localized name, a default and its
 * option labels, and stores the chosen value for each in the private "SettingListPreferences" file
 * under the decimal string of its id. Stored values and defaults are option positions written as
 * strings, e.g. "6" for the font size list selects "110". saveSettingConfig writes a value and,
 * for the language setting, first applies the matching locale to the context's resources.
 * getSettingConfig reads a value back, falling back to defaults that repeat those in
 * getSettingsList, except for language, whose default comes from the device locale.
 */
package com.bradetro.xprompter.Func;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.bradetro.xprompter.Model.SettingItem;
import com.bradetro.xprompter.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 设置内容和Preference
 *
 */
public class SettingsFunc {



    //获取所有的设置并放在SettingList中
    public static List<SettingItem> getSettingsList(Context appContext) {
        // The list is built anew on every call, so each caller gets fresh SettingItem objects with
        // strings resolved in the context's current locale.
        SettingItem setting1 = new SettingItem();
        setting1.setS_id(R.id.fontsize);
        setting1.setS_name(appContext.getString(R.string.setting_zihao));
        setting1.setS_defaultvalue("6");
        // Default "6" is the seventh entry, "110"; any change to this list's length or order also
        // changes what index 6 means here and in getSettingConfig.
        setting1.setS_options(new ArrayList<String>(Arrays.asList("50", "60", "70", "80", "90", "100", "110", "120", "130")));

        SettingItem setting2 = new SettingItem();
        setting2.setS_id(R.id.fontname);
        setting2.setS_name(appContext.getString(R.string.setting_ziti));
        setting2.setS_defaultvalue("0");
        setting2.setS_options(new ArrayList<String>(Arrays.asList("normal", "sans", "serif", "monospace")));

        SettingItem setting3 = new SettingItem();
        setting3.setS_id(R.id.linespace);
        setting3.setS_name(appContext.getString(R.string.setting_linespace));
        setting3.setS_defaultvalue("0");
        setting3.setS_options(new ArrayList<String>(Arrays.asList("20", "30", "40", "50", "60", "70")));

        SettingItem setting4 = new SettingItem();
        setting4.setS_id(R.id.fontcolor);
        setting4.setS_name(appContext.getString(R.string.setting_fontcolor));
        setting4.setS_defaultvalue("0");
        // Font colour and background colour share the same five labels in the same order, so one
        // index names the same colour for both; their defaults 0 and 1 pick the labels for white
        // and black.
        setting4.setS_options(new ArrayList<String>(Arrays.asList(appContext.getString(R.string.setting_white), appContext.getString(R.string.setting_black), appContext.getString(R.string.setting_gray), appContext.getString(R.string.setting_yellow), appContext.getString(R.string.setting_blue))));

        SettingItem setting9 = new SettingItem();
        setting9.setS_id(R.id.backgroundcolor);
        setting9.setS_name(appContext.getString(R.string.setting_backgroundcolor));
        setting9.setS_defaultvalue("1");
        setting9.setS_options(new ArrayList<String>(Arrays.asList(appContext.getString(R.string.setting_white), appContext.getString(R.string.setting_black), appContext.getString(R.string.setting_gray), appContext.getString(R.string.setting_yellow), appContext.getString(R.string.setting_blue))));

        SettingItem setting5 = new SettingItem();
        setting5.setS_id(R.id.loop);
        setting5.setS_name(appContext.getString(R.string.setting_loop));
        setting5.setS_defaultvalue("0");
        // Position 0 is the loop label and position 1 the next-document label.
        setting5.setS_options(new ArrayList<String>(Arrays.asList(appContext.getString(R.string.setting_loop), appContext.getString(R.string.setting_nextdoc))));

        SettingItem setting6 = new SettingItem();
        setting6.setS_id(R.id.mirror);
        setting6.setS_name(appContext.getString(R.string.setting_mirror));
        setting6.setS_defaultvalue("0");
        setting6.setS_options(new ArrayList<String>(Arrays.asList(appContext.getString(R.string.setting_yes), appContext.getString(R.string.setting_no))));

        SettingItem setting7 = new SettingItem();
        setting7.setS_id(R.id.language);
        setting7.setS_name(appContext.getString(R.string.setting_language));
        setting7.setS_defaultvalue("0");
        // Positions 0, 1 and 2 here must match the "0", "1" and "2" cases in ChangeAppLanguage and
        // the language defaults in getSettingConfig.
        setting7.setS_options(new ArrayList<String>(Arrays.asList(appContext.getString(R.string.setting_en), appContext.getString(R.string.setting_cn), appContext.getString(R.string.setting_ja))));
        // Returned order puts the background colour item right after font colour, whatever the
        // variable numbering suggests.
        return new ArrayList<SettingItem>(Arrays.asList(setting1, setting2, setting3, setting4, setting9, setting5, setting6, setting7));
    }

    //根据ID获得特定的SettingItem
    public static SettingItem getSettingItemById(int settingId, Context appContext) {
        // Rebuilds the whole list for each lookup and returns the first item whose id matches, or
        // null when none does.
        List<SettingItem> mList = getSettingsList(appContext);
        for (SettingItem myItem : mList) {
            if (myItem.getS_id() == settingId) {
                return myItem;
            }
        }
        return null;
    }
    //获取SharedPreferences
    private static SharedPreferences getSettingSharedPreferences(Context appContext) {
        return appContext.getSharedPreferences("SettingListPreferences", Context.MODE_PRIVATE);
    }

    //保存设置至SharedPreferences里
    public static void saveSettingConfig(int s_id, String selectValue,Context appContext) {
        // The locale is changed before the value is saved; values other than "0", "1" and "2"
        // leave the locale as it is but are still saved.
        if(s_id==R.id.language)
        {
            ChangeAppLanguage(selectValue,appContext);
        }
        SharedPreferences sSetting = getSettingSharedPreferences(appContext);
        SharedPreferences.Editor editor = sSetting.edit();
        // Stored under the id's decimal text; getSettingConfig reads with Long.toString, which
        // gives the same text for any int, so both use the same key.
        editor.putString(Integer.toString(s_id), selectValue);
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a following getSettingConfig already sees the new value.
        editor.apply();

    }

    public static void ChangeAppLanguage(String selectValue,Context context) {
        // Sets the locale on the resources' own Configuration and pushes it back with
        // updateConfiguration, which affects the resources of the given context.
        Configuration config = context.getResources().getConfiguration();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        switch (selectValue) {
            case "0":
                config.locale = Locale.ENGLISH;
                break;
            case "1":
                config.locale = Locale.CHINESE;
                break;
            case "2":
                config.locale = Locale.JAPANESE;
                break;
            default:
                break;
        }
        context.getResources().updateConfiguration(config, dm);
    }


    //从SharedPreferences里读取设置
    public static String getSettingConfig(int s_id, Context appContext) {
        SharedPreferences sSetting = getSettingSharedPreferences(appContext);
        // Any change to defaults in getSettingsList must be repeated in this switch, since the two
        // are kept separately.
        String defaultvalue = "";
        switch (s_id) {
            case R.id.fontsize:
                defaultvalue = "6";
                break;
            case R.id.fontname:
            case R.id.linespace:
            case R.id.fontcolor:
            case R.id.loop:
            case R.id.mirror:
                defaultvalue = "0";
                break;
            case R.id.backgroundcolor:
                defaultvalue = "1";
                break;
            case R.id.language:
                // A device set to "zh" gets "1", the Chinese option; any language other than zh,
                // en or ja falls back to "0", English.
                String systemLang = Locale.getDefault().getLanguage();
                switch (systemLang) {
                    case "zh":
                        defaultvalue = "1";
                        break;
                    case "en":
                        defaultvalue = "0";
                        break;
                    case "ja":
                        defaultvalue = "2";
                        break;
                    default:
                        defaultvalue = "0";
                        break;
                }
                break;
            // An id not listed here reads back as an empty string when nothing is stored for it.
            default:
                break;
        }
        return sSetting.getString(Long.toString(s_id), defaultvalue);
    }





}
