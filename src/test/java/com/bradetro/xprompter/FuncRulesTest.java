/*
 * Checks TcFunc and SettingsFunc directly against the app's storage: how saving merges items, how
 * deletion matches ids, and what a setting reads before and after it is saved. The titles helper
 * flattens a stored list into id=title:content pairs separated by spaces, so a whole list compares
 * as one string.
 */
package com.bradetro.xprompter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bradetro.xprompter.Func.SettingsFunc;
import com.bradetro.xprompter.Func.TcFunc;
import com.bradetro.xprompter.Model.TcItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

/** The storage and settings rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class FuncRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static TcItem item(String id, String title, String content) {
        // The time is fixed because none of these rules depend on it.
        return new TcItem(id, title, content, "2026-01-01 10:00:00");
    }

    private static String titles(List<TcItem> items) {
        StringBuilder s = new StringBuilder();
        // For each item this appends id, '=', title, ':' and content plus a space, and the final
        // trim drops the last space.
        for (TcItem item : items) s.append(item.getTc_id()).append('=').append(item.getTc_title()).append(':').append(item.getTc_content()).append(' ');
        return s.toString().trim();
    }

    @Test
    public void editTcItemMatchesByIdOrTitleElseAppends() {
        TcFunc.editTcItem(item("1", "Speech", "a"), context);
        TcFunc.editTcItem(item("2", "Notes", "b"), context);
        TcFunc.editTcItem(item("1", "Talk", "c"), context);      // same id: renamed in place
        TcFunc.editTcItem(item("3", "Notes", "d"), context);     // same title: content replaced, old id kept
        TcFunc.editTcItem(item("4", "Extra", "e"), context);     // no match: appended
        // The third item matched the Talk rename by id and took slot one; the fourth shares the
        // title Notes with item 2, so item 2 keeps its id and takes content d; only Extra is
        // appended.
        assertEquals("1=Talk:c 2=Notes:d 4=Extra:e", titles(TcFunc.getTcList(context)));
    }

    @Test
    public void deleteItemByIdRemovesTheMatchOnly() {
        TcFunc.editTcItem(item("1", "A", "a"), context);
        TcFunc.editTcItem(item("2", "B", "b"), context);
        TcFunc.editTcItem(item("3", "C", "c"), context);
        TcFunc.deleteItemById("2", context);
        // An unknown id changes nothing and raises no error.
        TcFunc.deleteItemById("missing", context);
        assertEquals("1=A:a 3=C:c", titles(TcFunc.getTcList(context)));
    }

    @Test
    public void settingDefaultsUntilSaved() {
        // Before any save each setting reads its default position: 6 for font size, 0 for mirror
        // and 1 for background color.
        assertEquals("6", SettingsFunc.getSettingConfig(R.id.fontsize, context));
        assertEquals("0", SettingsFunc.getSettingConfig(R.id.mirror, context));
        assertEquals("1", SettingsFunc.getSettingConfig(R.id.backgroundcolor, context));
        // An id that names no setting reads as an empty string.
        assertEquals("", SettingsFunc.getSettingConfig(R.id.listView, context));
        Locale system = Locale.getDefault();
        // The language default follows the system locale: Japanese gives position 2, and a locale
        // with no option, such as German, gives 0.
        Locale.setDefault(Locale.JAPANESE);
        assertEquals("2", SettingsFunc.getSettingConfig(R.id.language, context));
        Locale.setDefault(Locale.GERMAN);
        assertEquals("0", SettingsFunc.getSettingConfig(R.id.language, context));
        // Restores the locale so later tests in the same run see the system one.
        Locale.setDefault(system);
        // A saved position replaces the default.
        SettingsFunc.saveSettingConfig(R.id.fontsize, "3", context);
        assertEquals("3", SettingsFunc.getSettingConfig(R.id.fontsize, context));
    }
}
