/*
 * Shows the stored items in a swipe list and adds document items from two sources: a file shared
 * to the app through ACTION_SEND, and a picked file returned under request code 678. Both paths
 * store a TcItem of type 1 whose title is the document's display name and whose content is its URI
 * string, then reload the adapter from TcFunc.getTcList. Typed items are made in EditItemActivity,
 * started for request code 100, and the list is reloaded when it returns. A read-storage
 * permission is asked for at start; a refusal shows a dialog that closes the activity.
 */
package com.bradetro.xprompter;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.bradetro.xprompter.Controls.WordReader;
import com.bradetro.xprompter.Func.TcFunc;
import com.bradetro.xprompter.ListViewAdapter.SwipeListViewAdapter;
import com.bradetro.xprompter.Model.TcItem;
import com.bradetro.xprompter.Tools.CommonTools;
import com.bradetro.xprompter.Tools.FileOpen;

import java.io.InputStream;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    private SwipeListViewAdapter listAdapter;
    /**
     * This is loaded once in onCreate, and readIntentStream checks shared URIs against it; later
     * reloads replace only the adapter's source, not this field.
     */
    private List<TcItem> datalist;
    private ListView lv;
    /**
     * This code comes back in onRequestPermissionsResult to match this request.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // The request is attempted only when the storage root is not writable, and
        // requestPermission then asks only if READ_EXTERNAL_STORAGE is not yet granted.
        if (!Environment.getExternalStorageDirectory().canWrite()){
            requestPermission();
        }
        datalist = TcFunc.getTcList(this);
        listAdapter = new SwipeListViewAdapter(this, datalist);
        lv = findViewById(R.id.listView);
        lv.setAdapter(listAdapter);
        // This runs on each creation, so a shared file is imported as the activity opens; it runs
        // again after the permission is granted.
        readIntentStream();
        initActionBar();
    }

    private void requestPermission() {
        // 检查权限是否已经获取
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 未获取权限，请求权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                // An empty grantResults, as when the request is interrupted, takes the denied
                // branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 权限已获取，继续操作
                    readIntentStream();
                } else {
                    // 权限被拒绝
                    // 向用户展示警告
                    showWaringDialog();
                }
                break;
        }
    }

    private void showWaringDialog() {
        new AlertDialog.Builder(this)
                .setTitle("警告！")
                .setMessage("请前往设置->应用->PermissionDemo->权限中打开相关权限，否则功能无法正常运行！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closing the activity is the dialog's only action.
                        finish();
                    }
                }).show();
    }

    private void readIntentStream(){
        try{
            // 从其他应用接收文件
            Intent intent = getIntent();
            String action = intent.getAction();
            String type = intent.getType();
            // Only a send intent with a MIME type is handled; a normal launch passes through
            // unchanged.
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                // A missing EXTRA_STREAM leaves uri null, so this line throws and the outer catch
                // just prints the error. The match is a substring test on the path, so
                // "/files/a.docx" already passes on ".doc".
                if (uri.getPath().contains(".doc") || uri.getPath().contains(".docx")){
                    // 判断文件是否已经存在
                    boolean exists = false;
                    // Duplicates are found by comparing each stored content with the URI string,
                    // so the same shared URI is stored once; a typed item matches only if its text
                    // equals the URI.
                    if (datalist != null && datalist.size() >0){
                        for (TcItem tcItem :
                                datalist) {
                            if (tcItem.getTc_content().equals(uri.toString())){
                                exists = true;
                            }
                        }
                    }
                    if (exists == false){
                        DocumentFile documentFile = DocumentFile.fromSingleUri(this,uri);
                        // The display name becomes the title; without one nothing is stored, but
                        // the list is still reloaded.
                        if (documentFile != null && !TextUtils.isEmpty(documentFile.getName())){
                            String fileName = documentFile.getName();
                            TcItem tcItem = new TcItem(CommonTools.getNewTcId(),
                                    fileName,
                                    uri.toString(),
                                    CommonTools.getTimeStamp());
                            tcItem.setTc_item_type(1);
                            TcFunc.editTcItem(tcItem,this);
                        }
                    }
                    // The adapter is reloaded from storage rather than from datalist, so the newly
                    // stored item appears.
                    SwipeListViewAdapter listViewAdapter = (SwipeListViewAdapter) lv.getAdapter();
                    listViewAdapter.setDataSource(TcFunc.getTcList(this));
                    listViewAdapter.notifyDataSetInvalidated();
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initActionBar() {
        ActionBar actionBar= getSupportActionBar();

        actionBar.setDisplayShowHomeEnabled(true);

        actionBar.setDisplayUseLogoEnabled(true);//设置是否显示Logo

        actionBar.setLogo(R.drawable.iconlogo);//设置logo按钮，也就是标题左边的

        actionBar.setTitle("-prompter"); //默认值是当前Activity的Label
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actionbar_items, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.btnAdd){
            Intent intent = new Intent(this,EditItemActivity.class);
            // An empty id makes EditItemActivity create a new item instead of loading one.
            intent.putExtra("tcId","");
            startActivityForResult(intent, 100);//第二个参数的int类型值用于标识activity的请求码
        }else if (id == R.id.btnImportIn){
            WordReader wr = new WordReader();
            wr.openFileSelector(this);
        }else if (id== R.id.btnSettings){
            Intent intent = new Intent(this,SettingsActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.v("MainActivity",""+resultCode);
        // Only the request code is switched on, so case 100 reloads the list whatever resultCode
        // EditItemActivity returns, a back press included.
        switch (requestCode) {
            case 100 :
                SwipeListViewAdapter listViewAdapter = (SwipeListViewAdapter) lv.getAdapter();
                listViewAdapter.setDataSource(TcFunc.getTcList(this));//准备好数据源
                listViewAdapter.notifyDataSetInvalidated();
                break;
            case 678 :
                // A cancelled picker or a missing result intent leaves everything unchanged.
                if (resultCode == RESULT_OK && intent != null){
                    Uri uri = intent.getData();
                    Log.v("MainActivity", uri.toString());
                    if (uri.getPath().contains(".doc") || uri.getPath().contains(".docx")){
                        // Opening the stream makes an unreadable URI throw before anything is
                        // stored; the stream itself is never read, and it is closed on every path.
                        try (InputStream is =this.getContentResolver().openInputStream(uri)) {
                            // The item is built with this still-empty builder, and the URI is
                            // appended and set as content afterwards, so the stored content is the
                            // URI string, as for shared files.
                            StringBuilder content = new StringBuilder();
                            DocumentFile documentFile = DocumentFile.fromSingleUri(this,uri);
                            if (documentFile != null && !TextUtils.isEmpty(documentFile.getName())){
                                String fileName = documentFile.getName();
                                TcItem tcItem = new TcItem(CommonTools.getNewTcId(),
                                        fileName,
                                        content.toString(),
                                        CommonTools.getTimeStamp());
                                tcItem.setTc_item_type(1);
                                content.append(uri.toString());
                                tcItem.setTc_content(content.toString());
                                // This path makes no comparison against existing items, unlike
                                // readIntentStream.
                                TcFunc.editTcItem(tcItem, this);
                                // After storing, the document is handed to FileOpen.openFile to be
                                // shown.
                                FileOpen.openFile(this,uri);
                            }
                            Log.v("11222", content.toString());
                            listViewAdapter = (SwipeListViewAdapter) lv.getAdapter();
                            listViewAdapter.setDataSource(TcFunc.getTcList(this));//准备好数据源
                            listViewAdapter.notifyDataSetInvalidated();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }

    }

}
