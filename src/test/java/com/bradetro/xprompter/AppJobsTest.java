/*
 * Drives the real activities under Robolectric to check the user jobs end to end. Items are seeded
 * through TcFunc, MainActivity is built from an intent, and rows are read back after forcing a
 * layout of its list. The editor and settings activities are built from the intents that
 * MainActivity starts, and results are fed back with receiveResult. A content provider registered
 * under the authority "docs" answers name and type queries for the document URIs used in import
 * and share.
 */
package com.bradetro.xprompter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.bradetro.xprompter.Func.TcFunc;
import com.bradetro.xprompter.Model.TcItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The list, editor, import, share, permission and settings jobs, through the app's activities. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    /**
     * Used both as the type the provider reports and as the type of the share intent.
     */
    private static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    /**
     * Robolectric gives each test a fresh application, so stored items and settings start empty.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Another app's documents: gives each content://docs/... its last path segment as display name. */
    public static class DocsProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }
        /**
         * Every URI reports the .docx type, whatever its name ends with.
         */
        @Override public String getType(Uri uri) { return DOCX; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The id is the title plus "-id", for example "Report-id", so a test can later look the item
     * up by it.
     */
    static TcItem store(String title, String content, int type) {
        TcItem item = new TcItem(title + "-id", title, content, "2026-01-01 10:00:00");
        item.setTc_item_type(type);
        TcFunc.editTcItem(item, RuntimeEnvironment.getApplication());
        return item;
    }

    static MainActivity start(Intent intent) {
        // setup runs create, start, resume and visible, so the list is filled before any
        // assertion.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static ListView list(MainActivity main) {
        ListView lv = main.findViewById(R.id.listView);
        // Posted work runs first; then the list is measured and laid out at 480 by 800 so it
        // creates child rows, which getChildCount needs.
        shadowOf(Looper.getMainLooper()).idle();
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 800);
        return lv;
    }

    private List<String> rows(MainActivity main) {
        ListView lv = list(main);
        List<String> titles = new ArrayList<>();
        // Only rows that fit the 480 by 800 layout exist as children, enough for the few items
        // each test stores.
        for (int i = 0; i < lv.getChildCount(); i++) {
            titles.add(((TextView) lv.getChildAt(i).findViewById(R.id.itemTitle)).getText().toString());
        }
        return titles;
    }

    static void clickRow(MainActivity main, int row, int viewId) {
        // Clicks a view inside a laid-out row, which reaches the adapter's listeners even though
        // the row was never swiped.
        list(main).getChildAt(row).findViewById(viewId).performClick();
    }

    /** Runs the editor that main started for request 100, types into it, taps Done and returns. */
    private void edit(MainActivity main, String title, String content) {
        // getNext takes the request off the queue; editChangesItemUnderSameIdAndKeepsType only
        // peeks first, so the request is still here.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        EditItemActivity editor = Robolectric.buildActivity(EditItemActivity.class, request.intent).setup().get();
        ((TextView) editor.findViewById(R.id.txtTitle)).setText(title);
        ((TextView) editor.findViewById(R.id.txtContent)).setText(content);
        // Done is a menu item of the editor, and tapping it must save and finish the editor.
        shadowOf(editor).clickMenuItem(R.id.btnDone);
        assertTrue(editor.isFinishing());
        // Hands the return back to main for the same request intent, after which rows(main) shows
        // the saved change.
        shadowOf(main).receiveResult(request.intent, 100, new Intent());
    }

    private Intent share(String uri) {
        // Registered before MainActivity starts, so the shared URI can be queried while the
        // activity starts up.
        Robolectric.setupContentProvider(DocsProvider.class, "docs");
        // ACTION_SEND with EXTRA_STREAM is how another app shares a file.
        return new Intent(Intent.ACTION_SEND).setType(DOCX).putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
    }

    private void assertViewing(MainActivity main, String uri) {
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getDataString());
        // Without the read grant an outside viewer could not open the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void startShowsLogoTitleAndStoredItems() {
        store("Speech", "Good evening", 0);
        store("Notes", "Thanks", 0);
        // The manifest's launcher activity must be MainActivity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = start(launch);
        ActionBar bar = main.getSupportActionBar();
        assertEquals("-prompter", bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_USE_LOGO) != 0);
        // Rows keep storage order, with the first stored item at the top.
        assertEquals(List.of("Speech", "Notes"), rows(main));
    }

    @Test
    public void addStoresTypedItemAndEmptyTitleSavesNothing() {
        MainActivity main = start(new Intent());
        shadowOf(main).clickMenuItem(R.id.btnAdd);
        edit(main, "Speech", "Good evening");
        assertEquals(List.of("Speech"), rows(main));
        TcItem added = TcFunc.getTcList(context).get(0);
        assertEquals("Good evening", added.getTc_content());
        // Items written in the editor are typed text, type 0.
        assertEquals(0, added.getTc_item_type());

        shadowOf(main).clickMenuItem(R.id.btnAdd);
        // An item with an empty title is not saved, so the list stays at one row.
        edit(main, "", "no title");
        assertEquals(List.of("Speech"), rows(main));
    }

    @Test
    public void editChangesItemUnderSameIdAndKeepsType() {
        TcItem item = store("Report", "content://docs/report.doc", 1);
        MainActivity main = start(new Intent());
        clickRow(main, 0, R.id.btnEdit);
        // peek leaves the request queued, so edit() below handles this same request.
        ShadowActivity.IntentForResult request = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(item.getTc_id(), request.intent.getStringExtra("tcId"));
        // This editor instance only checks that the title is prefilled from storage; edit() builds
        // its own instance from the same intent.
        EditItemActivity editor = Robolectric.buildActivity(EditItemActivity.class, request.intent).setup().get();
        assertEquals("Report", ((TextView) editor.findViewById(R.id.txtTitle)).getText().toString());
        edit(main, "Report 2", "content://docs/report.doc");
        assertEquals(List.of("Report 2"), rows(main));
        TcItem edited = TcFunc.getItemById(item.getTc_id(), context);
        assertEquals("Report 2", edited.getTc_title());
        // The edit keeps both the stored id and type 1.
        assertEquals(1, edited.getTc_item_type());
    }

    @Test
    public void deleteRemovesItemFromListAndStorage() {
        store("Speech", "a", 0);
        TcItem notes = store("Notes", "b", 0);
        MainActivity main = start(new Intent());
        // Row 1 is Notes, because rows follow storage order.
        clickRow(main, 1, R.id.btnDelete);
        assertEquals(List.of("Speech"), rows(main));
        // The delete reaches storage too, so the id no longer resolves.
        assertNull(TcFunc.getItemById(notes.getTc_id(), context));
    }

    @Test
    public void importStoresPickedWordFileAndOpensIt() {
        // Registered before start so the picked URI can be queried for its name.
        Robolectric.setupContentProvider(DocsProvider.class, "docs");
        MainActivity main = start(new Intent());
        shadowOf(main).clickMenuItem(R.id.btnImportIn);
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(678, picker.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());

        Uri plan = Uri.parse("content://docs/plan.docx");
        // Empty content registered for the URI lets the import open a stream on it.
        shadowOf(context.getContentResolver()).registerInputStream(plan, new ByteArrayInputStream(new byte[0]));
        shadowOf(main).receiveResult(picker.intent, android.app.Activity.RESULT_OK, new Intent().setData(plan));
        // The title is the display name the provider returns.
        assertEquals(List.of("plan.docx"), rows(main));
        TcItem item = TcFunc.getTcList(context).get(0);
        assertEquals("content://docs/plan.docx", item.getTc_content());
        assertEquals(1, item.getTc_item_type());
        // The import also opens the file in a viewer right away.
        assertViewing(main, "content://docs/plan.docx");

        // A second pick, a .txt URI with no stream registered, adds no item.
        shadowOf(main).receiveResult(picker.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/plan.txt")));
        assertEquals(1, TcFunc.getTcList(context).size());
    }

    @Test
    public void sharedWordFileIsStoredOnce() {
        Intent intent = share("content://docs/shared.docx");
        // The same share intent is delivered twice, as on a relaunch, and only one item may be
        // stored.
        start(intent);
        MainActivity main = start(intent);
        assertEquals(List.of("shared.docx"), rows(main));
        assertEquals(1, TcFunc.getTcList(context).get(0).getTc_item_type());
    }

    @Test
    public void tappingDocumentItemOpensItInViewer() {
        store("Report", "content://docs/report.doc", 1);
        MainActivity main = start(new Intent());
        clickRow(main, 0, R.id.itemContent);
        assertViewing(main, "content://docs/report.doc");
    }

    @Test
    public void permissionAnswer() {
        MainActivity main = start(share("content://docs/shared.docx"));
        // Storage is emptied, so the row below can only come back if the grant makes the share be
        // handled again.
        TcFunc.deleteItemById(TcFunc.getTcList(context).get(0).getTc_id(), context);
        // A grant for read storage handles the pending share, restoring the row.
        main.onRequestPermissionsResult(0, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("shared.docx"), rows(main));

        // A denial shows a warning whose positive button must finish MainActivity.
        main.onRequestPermissionsResult(0, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the dialog's click and the finish run on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsListsChoicesSavesThemAndSwitchesLanguage() {
        MainActivity main = start(new Intent());
        shadowOf(main).clickMenuItem(R.id.btnSettings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView lv = (ListView) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        // Eight settings are listed, with row 0 for font size and row 7 for language.
        assertEquals(8, lv.getAdapter().getCount());
        assertEquals("Font size", row(lv, 0).get("name"));
        // Font size shows "110", the option at its default position 6.
        assertEquals("110", row(lv, 0).get("value"));
        assertEquals("Black", row(lv, 4).get("value"));

        // Option 8 of font size reads "130".
        choose(lv, 0, 8);
        assertEquals("130", row(lv, 0).get("value"));
        // Language option 1 switches to Chinese and option 2 to Japanese; the rebuilt list shows
        // the setting names in the new language.
        choose(lv, 7, 1);
        assertEquals("字号", row(lv, 0).get("name"));
        assertEquals("中文", row(lv, 7).get("value"));
        choose(lv, 7, 2);
        assertEquals("文字サイズ", row(lv, 0).get("name"));
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> row(ListView lv, int position) {
        return (Map<String, String>) lv.getAdapter().getItem(position);
    }

    private void choose(ListView lv, int setting, int option) {
        // A click by position with no view still reaches the activity's item listener.
        lv.performItemClick(null, setting, setting);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks an option in the dialog; its listener saves the choice and rebuilds the list.
        dialog.getListView().performItemClick(null, option, option);
        // Runs the rebuild posted by the click before the next row is read.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
