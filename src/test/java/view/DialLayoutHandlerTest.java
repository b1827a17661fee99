package view;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import com.taldevio.MainApplication;
import mlab.android.speedvideo.operator.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class DialLayoutHandlerTest {

    private View inflate(int layout) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View view = LayoutInflater.from(activity).inflate(layout, null);
        activity.setContentView(view);
        return view;
    }

    @Test
    public void prepareScreenDialSitsInARelativeLayoutAndTheSwitchGetsHidden() {
        View view = inflate(R.layout.a_testprepare);
        DialView dial = (DialView) view.findViewById(R.id.dialView);
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = 1;
        msg.obj = view;
        new DialLayoutHandler(dial).handleMessage(msg);
        // the handler casts the dial's and the background's params to RelativeLayout.LayoutParams
        // before it hides the switch, so reaching GONE shows the nesting holds
        assertEquals(View.GONE, view.findViewById(R.id.imageSwitchLayout).getVisibility());
    }

    @Test
    public void resultPanelFindsItsViewsOnThePingAndPlayScreens() {
        for (int layout : new int[] { R.layout.a_speed_pingview, R.layout.a_videoplay_live }) {
            View view = inflate(layout);
            ResultPanelView panel = new ResultPanelView(view);
            assertNotNull(panel.resultLayout);
            assertNotNull(panel.vmosBarChart);
            assertTrue(view.findViewById(R.id.viewBackground).getLayoutParams() instanceof RelativeLayout.LayoutParams);
        }
    }
}
