/*
 * Lets the user create or edit a text item. onCreate reads the "tcId" extra and, when it is
 * present, loads the matching TcItem through TcFunc.getItemById and fills the title and content
 * fields from it. The Done button saves the fields through TcFunc.editTcItem, under the existing
 * id or under a fresh one from CommonTools, then returns result code 100 and closes.
 */
package com.bradetro.xprompter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bradetro.xprompter.Func.TcFunc;
import com.bradetro.xprompter.Model.TcItem;
import com.bradetro.xprompter.Tools.CommonTools;

public class EditItemActivity extends AppCompatActivity {
    /**
     * Null or "" means a new item; MainActivity's add button passes "".
     */
    private String tcId="";
    private TcItem toEditItem;
    private TextView txtTitle;
    private TextView txtContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_message);
        Intent intent = getIntent();
        tcId = intent.getStringExtra("tcId");
        if (tcId != null){
            toEditItem = TcFunc.getItemById(tcId,this);
        }
        // Capture the layout's TextViews
        txtTitle = findViewById(R.id.txtTitle);
        txtContent = findViewById(R.id.txtContent);
        initUi();
        initActionBar();
    }

    private void initActionBar() {
        setTitle("");
    }

    private void initUi() {
        // Only a non-empty id prefills the fields; with "" they keep their layout defaults.
        if (tcId != null && !tcId.equals("")){
            txtTitle.setText(toEditItem.getTc_title());
            txtContent.setText(toEditItem.getTc_content());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.addview_menuitems, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.btnDone){
            if (tcId != null && !tcId.equals(""))
                editItem();
            else addNewItem();
            // This is set even when nothing was saved because the title was empty.
            setResult(100, new Intent());
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void addNewItem() {
        // An empty title skips saving entirely, while empty content is accepted.
        if (!txtTitle.getText().toString().equals("")){
            TcItem tcItem = new TcItem(CommonTools.getNewTcId(),
                    txtTitle.getText().toString(),
                    txtContent.getText().toString(),
                    CommonTools.getTimeStamp());
            // Type 0 marks an item typed here, as against the type 1 document items that
            // MainActivity creates with a URI as content.
            tcItem.setTc_item_type(0);
            TcFunc.editTcItem(tcItem,this);
        }
    }
    private void editItem() {
        if (!txtTitle.getText().toString().equals("")){
            TcItem tcItem = new TcItem(tcId,
                    txtTitle.getText().toString(),
                    txtContent.getText().toString(),
                    CommonTools.getTimeStamp());
            // The stored type is copied, so editing a type 1 document item keeps it type 1.
            tcItem.setTc_item_type(toEditItem.getTc_item_type());
            TcFunc.editTcItem(tcItem,this);
        }
    }
}
