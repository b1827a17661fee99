package com.taldevio.new_ui.profiles;

import static org.junit.Assert.*;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import mlab.android.speedvideo.operator.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CasePathsTest {

    @Test
    public void listsTheTxtCaseFilesAndReportsTheTappedOne() throws Exception {
        File dir = new File(CasePaths.videoUrlDir);
        dir.mkdirs();
        FileWriter writer = new FileWriter(new File(dir, "my_cases.txt"));
        writer.write("http://v.example/a.html\n\nhttp://v.example/b.html\n");
        writer.close();
        new File(dir, "notes.csv").createNewFile();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        CasePaths paths = new CasePaths(container);
        final ArrayList<String> selected = new ArrayList<String>();
        paths.setListener(new CaseListListener() {
            public void onFileSelected(String filePath) {
                selected.add(filePath);
            }
        });
        paths.show();

        ListView list = (ListView) container.findViewById(R.id.entryListView);
        assertEquals("only .txt files are cases", 1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);

        String path = new File(dir, "my_cases.txt").getAbsolutePath();
        assertEquals(path, selected.get(0));
        assertEquals(path, PreferenceManager.getDefaultSharedPreferences(activity).getString("CASE_NAME", null));
        ArrayList<String> cases = CaseFileReader.removeEmptyStrings(CaseListParser.readCaseList(path));
        assertEquals(2, cases.size());
        assertEquals("http://v.example/b.html", cases.get(1));
        assertEquals(0, CaseListParser.readCaseList(new File(dir, "missing.txt").getPath()).size());
    }
}
