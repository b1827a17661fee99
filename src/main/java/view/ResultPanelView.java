/*
 * Binds the ping, vMOS and download result widgets found in a given root view and provides methods
 * to reset each row to its waiting state. The send methods each build a Message with one MSG_CODE
 * value and an optional payload (a boxed double or a DialView in obj, or an int in arg1) and post
 * it to messageHandler, a MainViewHandler built with this view. The class overrides no drawing; it
 * holds context, widget references and shared settings.
 */
package view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldevio.Config;

import java.util.Timer;
import java.util.TimerTask;

import mlab.android.speedvideo.operator.R;

public class ResultPanelView extends View {


    /**
     * Every id looked up in the constructor must exist in this root. Otherwise findViewById leaves
     * the field null, and the reset methods throw a NullPointerException.
     */
    public View rootView = null;
    
    LinearLayout pingValueLayout = null;
    ImageView pingImage = null;
    TextView pingText = null;
    TextView pingValueText = null;
    
    ImageView vmosImage = null;
    TextView vmosText = null;
    TextView vmosValueText = null;
    
    LinearLayout downloadValueLayout = null;
    ImageView downloadImage = null;
    TextView downloadText = null;
    TextView downloadValueText = null;
    TextView downloadValueUnitText = null;
    


    LinearLayout resultLayout = null;
   
    BarChartView vmosBarChart = null;
    
    public int labelColor;
    public int valueColor;
    public int defaultValue;
    public int fullAlpha;
    public int spacing;
    

    /**
     * Only the hollow ids are read in this class, by the reset methods.
     */
    private int pingHollowDrawable;
    int pingSolidDrawable;
    private int vmosHollowDrawable;
    int vmosSolidDrawable;
    private int downloadHollowDrawable;
    private int downloadSolidDrawable;
    

  
    /**
     * Each alpha and flag pair starts at full alpha and false, and this class never changes them
     * after construction.
     */
    int pingAlpha;
    boolean pingFlag;
    int vmosAlpha;
    boolean vmosFlag;
    int downloadAlpha;
    boolean downloadFlag;
    int unitSize;
    

    /**
     * The send methods below use codes 0, 2, 3, 6, 8, 9 and 11.
     */
    private final int MSG_CODE_0 = 0;

    private final int MSG_CODE_2 = 2;
    private final int MSG_CODE_3 = 3;

    private final int MSG_CODE_6 = 6;
  
    private final int MSG_CODE_8 = 8;
    private final int MSG_CODE_9 = 9;


    private final int MSG_CODE_11 = 11;

	private final int MSG_CODE_1 = 1;
	private final int MSG_CODE_4 = 4;
	private final int MSG_CODE_5 = 5;
	private final int MSG_CODE_7 = 7;
	private final int MSG_CODE_10 = 10;
	private final int MSG_CODE_12 = 12;
	private final int MSG_CODE_13 = 13;
    
    /**
     * The field initializer runs right after the super call, so the handler exists before the
     * constructor body. Handler.sendMessage only enqueues, so the send methods can be called from
     * any thread.
     */
    public Handler messageHandler = new MainViewHandler(this);
    
    public ResultPanelView(View rootView) {
        // The view borrows the root view's context, so it shares the context of the layout it
        // controls.
        super(rootView.getContext());

        this.rootView = rootView;
        
        pingValueLayout = (LinearLayout)rootView.findViewById(R.id.pingValueLayout);
        pingImage = (ImageView)rootView.findViewById(R.id.pingImg);
        pingHollowDrawable = R.drawable.ping_hollow;
        pingSolidDrawable = R.drawable.ping_solid;
        pingText = (TextView)rootView.findViewById(R.id.pingText);
        pingValueText = (TextView)rootView.findViewById(R.id.pingValue);
        
        vmosImage = (ImageView)rootView.findViewById(R.id.vmosImg);
        vmosHollowDrawable = R.drawable.vmos_hollow;
        vmosSolidDrawable = R.drawable.vmos_solid;
        vmosText = (TextView)rootView.findViewById(R.id.vmosText);
        // When Config.enableTlsCheck is set, the vMOS label text is replaced with U-vMOS.
        if(Config.enableTlsCheck) vmosText.setText("U-vMOS");
        vmosValueText = (TextView)rootView.findViewById(R.id.vmosValue);
        
        downloadValueLayout = (LinearLayout)rootView.findViewById(R.id.downloadValueLayout);
        downloadImage = (ImageView)rootView.findViewById(R.id.downloadImg);
        downloadHollowDrawable = R.drawable.download_hollow;
        downloadSolidDrawable = R.drawable.download_solid;
        downloadText = (TextView)rootView.findViewById(R.id.downloadText);
        downloadValueText = (TextView)rootView.findViewById(R.id.downloadValue);
        downloadValueUnitText = (TextView)rootView.findViewById(R.id.downloadValueUnit);

        
     

        vmosBarChart = (BarChartView)rootView.findViewById(R.id.vmosBarChart);
       

        resultLayout = (LinearLayout)rootView.findViewById(R.id.resultLayout);
        

        // Colours are ARGB ints. fullAlpha 255 is the top of ImageView.setAlpha(int)'s 0..255
        // range, meaning fully opaque.
        labelColor = 0xFFC0F7FF;
        valueColor = 0xFFFFFFFF;
        defaultValue = 50;
        fullAlpha = 255;
        spacing = 8;

        pingAlpha = fullAlpha;
        pingFlag = false;
        vmosAlpha = fullAlpha;
        vmosFlag = false;
        downloadAlpha = fullAlpha;
        downloadFlag = false;

        unitSize = 41;

    }
    
    /**
     * Puts the ping row back to waiting: value hidden and set to 0, default colours, and the
     * hollow icon shown fully opaque. It changes widgets, so it must run on the UI thread.
     */
    final void resetPingView() {
        pingValueLayout.setVisibility(View.GONE);
        pingValueText.setText("0");
        pingText.setTextColor(labelColor);
        pingValueText.setTextColor(valueColor);
        pingImage.setImageResource(pingHollowDrawable);
        pingImage.setAlpha(fullAlpha);
        pingImage.setVisibility(View.VISIBLE);
    }
    
    final void resetVmosView() {
        
        // Unlike the ping and download rows, only the value text is hidden here, not an enclosing
        // layout.
        vmosValueText.setVisibility(View.GONE);
        vmosValueText.setText("0");
        vmosText.setTextColor(labelColor);
        vmosValueText.setTextColor(valueColor);
        vmosImage.setImageResource(vmosHollowDrawable);
        vmosImage.setAlpha(fullAlpha);
        vmosImage.setVisibility(View.VISIBLE);
    }

    /**
     * Also resets the unit text colour, which only the download row has.
     */
    final void resetDownloadView() {
        downloadValueLayout.setVisibility(View.GONE);
        downloadValueText.setText("0");
        downloadText.setTextColor(labelColor);
        downloadValueText.setTextColor(valueColor);
        downloadValueUnitText.setTextColor(valueColor);
        downloadImage.setImageResource(downloadHollowDrawable);
        downloadImage.setAlpha(fullAlpha);
        downloadImage.setVisibility(View.VISIBLE);
    }




    


    Timer doingPingTimer;
    TimerTask doingPingTask;
    /**
     * Each call replaces the timer and task with new instances. Constructing a java.util.Timer
     * starts its thread, but this method does not schedule the task.
     */
    final void startDoingPingTimer() {
        doingPingTimer = new Timer("ShowDoingPingTimer");
        doingPingTask = new AlphaPulseTask(this);
    }
    
    /**
     * Cancels the task first, then purges and cancels the timer. The null checks let it run before
     * any start. A cancelled Timer cannot be scheduled again, so startDoingPingTimer has to run
     * before reuse.
     */
    final void stopDoingPingTimer() {
	   if(null != doingPingTask) {
        	doingPingTask.cancel();
    	}
		if(null != doingPingTimer) {
			doingPingTimer.purge();
			doingPingTimer.cancel();
		}
	}



    /**
     * Posts code 0 with no payload.
     */
    public void sendResetMessage() {
        Message msg = new Message();
        msg.what = MSG_CODE_0;
        messageHandler.sendMessage(msg);
    }
    
    /**
     * The double is autoboxed into a Double in obj, so the receiver has to cast it back to Double.
     */
    public void sendVmosMessage(double vmos) {
        Message msg = new Message();
        msg.what = MSG_CODE_9;
        msg.obj = vmos;
        messageHandler.sendMessage(msg);
    }

    /**
     * Sends code 2 with its value in arg1, so no boxing is needed.
     */
    public void sendArgMessage(int arg) {
        Message msg = new Message();
        msg.arg1 = arg;
        msg.what = MSG_CODE_2;
        messageHandler.sendMessage(msg);
    }
 
    /**
     * Sends code 11 with the DialView itself in obj.
     */
    public void sendDialMessage(DialView  dialImageView) {
        Message msg = new Message();
        msg.obj = dialImageView;
        msg.what = MSG_CODE_11;
        messageHandler.sendMessage(msg);
    }
    
    public void sendStopMessage() {
        Message msg = new Message();
        msg.what = MSG_CODE_3;
        messageHandler.sendMessage(msg);
    }
    /**
     * Sends code 8 with the ping value boxed into a Double in obj.
     */
    public void sendPingMessage(double ping) {
        Message msg = new Message();
        msg.obj = ping;
        msg.what = MSG_CODE_8;
        messageHandler.sendMessage(msg);
    }

    public void sendRefreshMessage() {
        Message msg = new Message();
        msg.what = MSG_CODE_6;
        messageHandler.sendMessage(msg);
    }

}
