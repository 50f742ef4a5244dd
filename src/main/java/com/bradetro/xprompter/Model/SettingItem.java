/*
 * Holds one setting as returned by SettingsFunc: the options are display texts, and the saved
 * value for a setting is a position in s_options.
 */
package com.bradetro.xprompter.Model;

import java.util.List;

/**
 * One setting: its id, its name, its default value and its options.
 */
public class SettingItem {
    /**
     * Callers use view ids such as R.id.fontsize as this id, the same key given to
     * getSettingConfig and saveSettingConfig.
     */
    private int s_id;
    private String s_name;
    private String s_defaultvalue;
    /**
     * Shown in order in the settings dialog, so a dialog index equals a position here.
     */
    private List<String> s_options;

    public int getS_id() {
        return s_id;
    }

    public void setS_id(int s_id) {
        this.s_id = s_id;
    }

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public void setS_defaultvalue(String s_defaultvalue) {
        this.s_defaultvalue = s_defaultvalue;
    }

    public List<String> getS_options() {
        return s_options;
    }

    public void setS_options(List<String> s_options) {
        this.s_options = s_options;
    }
}
