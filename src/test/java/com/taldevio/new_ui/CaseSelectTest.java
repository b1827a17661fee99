package com.taldevio.new_ui;

import static org.junit.Assert.*;

import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;
import com.taldevio.new_ui.profiles.CasePaths;
import java.io.File;
import java.io.FileWriter;
import mlab.android.speedvideo.operator.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CaseSelectTest {

    /** Test settings, "Test case": the row opens CaseSelect, a tapped case closes it and is shown as the row's summary. */
    @Test
    public void chosenCaseIsShownInTheTestSettings() throws Exception {
        File dir = new File(CasePaths.videoUrlDir);
        dir.mkdirs();
        FileWriter writer = new FileWriter(new File(dir, "my_cases.txt"));
        writer.write("http://v.example/a.html\n");
        writer.close();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        ActivityController<TestSettingPrefsActivity> settings = Robolectric.buildActivity(TestSettingPrefsActivity.class).setup();
        TestSettingPrefsFragment fragment = (TestSettingPrefsFragment) settings.get().getFragmentManager().findFragmentById(R.id.prefFragmentId);
        fragment.applySimplifiedMode(false);
        Preference row = fragment.findPreference("CaseNameSelect");

        CaseSelect select = Robolectric.buildActivity(CaseSelect.class, row.getIntent()).setup().get();
        ListView list = (ListView) select.findViewById(R.id.entryListView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(select.isFinishing());

        settings.pause().resume();
        assertEquals("my_cases.txt", fragment.findPreference("CaseNameSelect").getSummary().toString());
    }
}
