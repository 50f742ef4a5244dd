package com.bradetro.xprompter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bradetro.xprompter.Func.SettingsFunc;
import com.bradetro.xprompter.Model.SettingItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists every setting with its current option; tapping one offers its options and saves the choice.
 */
public class SettingsActivity extends AppCompatActivity {
    private ListView lv;
    /**
     * Kept from the latest initList so a clicked position maps to the same setting the row shows.
     */
    private List<SettingItem> settingItemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lv = new ListView(this);
        setContentView(lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions match this list because initList adds rows in its order.
                showOptions(settingItemList.get(position));
            }
        });
        initList();
    }

    //重新读取设置，语言改变后名称随之改变
    private void initList() {
        // Runs again after every choice, so the title resource is looked up anew together with the
        // rows.
        setTitle(R.string.settings);
        settingItemList = SettingsFunc.getSettingsList(this);
        List<Map<String, String>> rows = new ArrayList<>();
        for (SettingItem settingItem : settingItemList) {
            Map<String, String> row = new HashMap<>();
            row.put("name", settingItem.getS_name());
            // The stored config is an option position; font size saved as "8" shows its option
            // "130".
            int selected = Integer.parseInt(SettingsFunc.getSettingConfig(settingItem.getS_id(), this));
            row.put("value", settingItem.getS_options().get(selected));
            rows.add(row);
        }
        // simple_list_item_2 shows "name" in text1 and "value" in text2; each rebuild installs a
        // fresh adapter.
        lv.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "value"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    private void showOptions(final SettingItem settingItem) {
        new AlertDialog.Builder(this)
                .setTitle(settingItem.getS_name())
                .setItems(settingItem.getS_options().toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped option in the same list shown, so it is
                        // saved in the position form that PlayActivity and initList parse back.
                        SettingsFunc.saveSettingConfig(settingItem.getS_id(), Integer.toString(which), SettingsActivity.this);
                        initList();
                    }
                }).show();
    }
}
