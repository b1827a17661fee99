/*
 * Shows device, cellular, Wi-Fi and location details on one screen and keeps them current. Once
 * the view is attached, it binds the rows, registers with ConnectionManager for signal callbacks
 * and asks its handler to start Baidu location updates. Signal callbacks and city results are all
 * posted to InfoHandler, which calls updateNetworkInfo with the newest signal info and city. When
 * a location fix has no city, CityLookupThread reverse-geocodes the stored coordinates and posts
 * the city through the same handler.
 */
package com.taldevio.new_ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.ralverix.externInterfaces.netprobe.CellFilter;
import com.lorsavan.cellinfo.CellInfoHelper;
import com.lorsavan.cellinfo.source.CellNetworkSource;
import com.lorsavan.cellinfo.source.NetworkSourceFactory;
import com.lorsavan.location.provider.ConnectionManager;
import com.lorsavan.location.callback.LocationCallback;
import com.lorsavan.location.model.SignalInfo;
import com.core.data.location.baidu.LocationProvider;
import com.norvedor.network.DeviceIdProvider;
import com.norvedor.ui.dashtest.UrlUtils;
import com.analytics.agent.AnalyticsAgent;

import mlab.android.speedvideo.operator.R;

/**
 * Both listener callbacks only forward data, to the handler or to CityLookupThread; neither
 * touches views directly.
 */
public class InfoFragment extends android.support.v4.app.Fragment implements BDLocationListener,
		LocationCallback {

	/**
	 * Class name used as the log tag, shared with CityLookupThread.
	 */
	final static String logTag = InfoFragment.class.getName();

	/**
	 * Set to the host activity in onCreateView; the CellInfoHelper and handler calls depend on it,
	 * so it is null before then.
	 */
	Context context;
	TextView resolutionView;
	TextView osView;

	TextView subscriberNameView;
	TextView networkTypeView;
	TextView dbmView;
	TextView plmnView;

	TextView cityView;
	TextView snNameView;

	TextView lacView;
	TextView nodeBidView;
	TextView localCellIdView;
	TextView ueIpAddrView;
	TextView modelView;
	TextView wifiStrengthView;
	TextView wifiSsidView;

	TextView sinrView;
	TextView snrView;
	TextView rsrqView;
	TextView tacView;
	TextView cqiView;
	TextView earfcnView;
	TextView bandView;

	TableRow sinrRow;
	TableRow snrRow;
	TableRow rsrqRow;
	TableRow tacRow;
	TableRow cqiRow;
	TableRow earfcnRow;
	TableRow bandRow;

	TextView uarfcnTdsView;
	TextView pscView;
	TextView rscpView;
	TextView ecioView;
	TextView uarfcnView;
	TextView bandUmtsView;

	TableRow uarfcnTdsRow;
	TableRow pscRow;
	TableRow rscpRow;
	TableRow ecioRow;
	TableRow uarfcnRow;
	TableRow bandUmtsRow;

	/**
	 * Assigned only from a fix that passes isValidCoordinate. CityLookupThread reads them, so they
	 * are set before that thread starts.
	 */
	String longitude;
	String latitude;

	InfoLayoutHelper infoLayout = null;

	LocationClient locationClient = null;

	/**
	 * Looks views up through the activity rather than the fragment view, so it only works once the
	 * fragment's view is in the activity hierarchy. An id that is not found leaves its field null,
	 * and using it later throws inside updateNetworkInfo's catch.
	 */
	private void bindViews() {
		cityView = (TextView) getActivity().findViewById(
				R.id.city_view);
		snNameView = (TextView) getActivity().findViewById(
				R.id.snname_view);
		subscriberNameView = (TextView) getActivity().findViewById(
				R.id.subscribername_view);
		networkTypeView = (TextView) getActivity().findViewById(
				R.id.networktype_view);
		dbmView = (TextView) getActivity().findViewById(R.id.dbm_view);
		plmnView = (TextView) getActivity().findViewById(R.id.plmn_view);

		resolutionView = (TextView) getActivity().findViewById(
				R.id.resolution_view);
		osView = (TextView) getActivity().findViewById(R.id.os_view);

		lacView = (TextView) getActivity().findViewById(R.id.lac_view);
		nodeBidView = (TextView) getActivity().findViewById(
				R.id.nodebid_view);
		localCellIdView = (TextView) getActivity().findViewById(
				R.id.localcellid_view);
		ueIpAddrView = (TextView) getActivity().findViewById(
				R.id.ueipaddr_view);
		modelView = (TextView) getActivity().findViewById(R.id.model_view);
		wifiStrengthView = (TextView) getActivity().findViewById(
				R.id.wifi_stren);
		wifiSsidView = (TextView) getActivity().findViewById(R.id.wifi_ssid);

		sinrView = (TextView) getActivity().findViewById(R.id.sinr);
		snrView = (TextView) getActivity().findViewById(R.id.snr);
		rsrqView = (TextView) getActivity().findViewById(R.id.rsrq);
		tacView = (TextView) getActivity().findViewById(R.id.tac);
		cqiView = (TextView) getActivity().findViewById(R.id.cqi);
		earfcnView = (TextView) getActivity().findViewById(R.id.earfcn);
		bandView = (TextView) getActivity().findViewById(R.id.band);

		sinrRow = (TableRow) getActivity().findViewById(R.id.sinr_row);
		snrRow = (TableRow) getActivity().findViewById(R.id.snr_row);
		rsrqRow = (TableRow) getActivity().findViewById(R.id.rsrq_row);
		tacRow = (TableRow) getActivity().findViewById(R.id.tac_row);
		cqiRow = (TableRow) getActivity().findViewById(R.id.cqi_row);
		earfcnRow = (TableRow) getActivity().findViewById(R.id.earfcn_row);
		bandRow = (TableRow) getActivity().findViewById(R.id.band_row);

		uarfcnTdsView = (TextView) getActivity().findViewById(
				R.id.uarfcn_tds);
		pscView = (TextView) getActivity().findViewById(R.id.psc);
		rscpView = (TextView) getActivity().findViewById(R.id.rscp);
		ecioView = (TextView) getActivity().findViewById(R.id.ecio);
		uarfcnView = (TextView) getActivity().findViewById(R.id.uarfcn);
		bandUmtsView = (TextView) getActivity().findViewById(
				R.id.band_umts);

		uarfcnTdsRow = (TableRow) getActivity().findViewById(
				R.id.uarfcn_tds_row);
		pscRow = (TableRow) getActivity().findViewById(R.id.psc_row);
		rscpRow = (TableRow) getActivity().findViewById(R.id.rscp_row);
		ecioRow = (TableRow) getActivity().findViewById(R.id.ecio_row);
		uarfcnRow = (TableRow) getActivity().findViewById(R.id.uarfcn_row);
		bandUmtsRow = (TableRow) getActivity().findViewById(
				R.id.band_umts_row);
	}

	/**
	 * ConnectionManager is initialised before the listener is added. Starting location is deferred
	 * to the handler (what=4), so it runs on the handler's thread after this method returns.
	 */
	private void startCollection() {
		ConnectionManager.getInstance().init(context);
		ConnectionManager.getInstance().addListener(this);
		handler.sendEmptyMessage(4);
	}

	/**
	 * InfoHandler's constructor uses Handler's default looper, the one of the thread creating the
	 * fragment; every view update goes through it.
	 */
	final Handler handler = new InfoHandler(this);

	/**
	 * Returns the country ISO code upper-cased, for example "us" becomes "US", or null when none
	 * is available; used as the country argument for reverse geocoding.
	 */
	final String getUpperCaseInfo(){
		String info = CellInfoHelper.getInstance().getCountryIso(context);

		if (info != null) {
			return info.toUpperCase();
		} else {
			return null;
		}
	}

	/**
	 * Redraws every label from one SignalInfo and an optional city and is called only by the
	 * handler. Any exception stops the remaining updates and is only logged, so later labels keep
	 * their old values.
	 */
	void updateNetworkInfo(SignalInfo signalInfo, String city) {
		int networkType = CellInfoHelper.getInstance().getNetworkType(context);
		try {
			// the visible signal rows depend on the network type group
			switch (networkType) {
				// Only the rsrq, sinr, snr, rscp and ecio rows are ever toggled; the others keep
				// their layout visibility. Types in the final group, and unknown types, leave all
				// rows and values as they were.
				case 4:
				case 7:
					rsrqRow.setVisibility(View.GONE);
					sinrRow.setVisibility(View.GONE);
					snrRow.setVisibility(View.GONE);
					rscpRow.setVisibility(View.GONE);
					ecioRow.setVisibility(View.VISIBLE);
					snrView.setText(signalInfo.getSignalSnr()+"");
					break;
				case 6:
				case 12:
				case 14:
				case 5://evdo
					rsrqRow.setVisibility(View.GONE);
					sinrRow.setVisibility(View.GONE);
					snrRow.setVisibility(View.VISIBLE);
					rscpRow.setVisibility(View.GONE);
					ecioRow.setVisibility(View.VISIBLE);
					snrView.setText(signalInfo.getSignalSnr()+"");
					ecioView.setText(signalInfo.getSignalBer()+"");
					break;
				case 3:      //WCDMA
				case 8:
				case 9:
				case 10:
				case 15:
					String operator = CellInfoHelper.getInstance().getOperatorCode(context);
					// A null operator code throws here, ending the whole update in the catch.
					if(operator.equals("46000") || operator.equals("46002") || operator.equals("46007")){
						// rows stay unchanged for these operator codes
					}else{
						rsrqRow.setVisibility(View.GONE);
						sinrRow.setVisibility(View.GONE);
						snrRow.setVisibility(View.GONE);
						rscpRow.setVisibility(View.VISIBLE);
						ecioRow.setVisibility(View.VISIBLE);
						rscpView.setText(signalInfo.getSignalQuality()+"");
						ecioView.setText(signalInfo.getSignalBer()+"");
					}
					break;
				case 13:
				case 19:
				case 139:
					rsrqRow.setVisibility(View.VISIBLE);
					sinrRow.setVisibility(View.VISIBLE);
					snrRow.setVisibility(View.GONE);
					rscpRow.setVisibility(View.GONE);
					ecioRow.setVisibility(View.GONE);
					rsrqView.setText(signalInfo.getSignalAsu()+"");
					sinrView.setText(signalInfo.getSignalLevel()+"");
					break;
				case 0:
				case 1:
				case 11:
				case 2:
				default:
					// not supported
			}
			subscriberNameView.setText(""+ CellInfoHelper.getInstance().getOperatorName(context));
			snNameView.setText(DeviceIdProvider.getDeviceId(context));
			plmnView.setText(""+CellInfoHelper.getInstance().getOperatorCode(context));
			resolutionView.setText(UrlUtils.getScreenMinSize(context)+"P");
			osView.setText(""+Build.VERSION.RELEASE);
			lacView.setText(""+signalInfo.getSignalSource());
			nodeBidView.setText(""+CellInfoHelper.getInstance().getEnodeBId(context,""+signalInfo.getSignalIndex()));
			localCellIdView.setText(""+CellInfoHelper.getInstance().getLocalCellId(context,""+signalInfo.getSignalIndex()));
            if(CellInfoHelper.getInstance().isWifiConnected(context)){
                wifiStrengthView.setText(CellInfoHelper.getInstance().getWifiRssi(context)+"dBm");
                String ssid="";
                if(CellInfoHelper.getInstance().getWifiSsid(context)!=null){
                    // Quotes are stripped, so an SSID reported as "Home" in quotes shows as Home.
                    ssid = CellInfoHelper.getInstance().getWifiSsid(context).replace("\"", "");
                }
                wifiSsidView.setText(ssid);
            }else{
                wifiStrengthView.setText("No WiFi");
                wifiSsidView.setText("No WiFi");
            }
            // A null city leaves the city label untouched, so signal updates that arrive before
            // any location keep its previous text.
            if(city!=null){
                // For cells that CellFilter reports as targets, the label shows a fixed name
                // instead of the located city.
                if(new CellFilter().isTargetCell(context,signalInfo)){
                    cityView.setText("Barcelona");
                } else {
                    cityView.setText(city);
                }
            }
            String networkTypeStr="";
            // Strips the NETWORK_TYPE_ prefix, e.g. NETWORK_TYPE_LTE becomes LTE. A non-empty
            // value shorter than the prefix throws and ends the update in the catch.
            if(signalInfo.getNetworkType()!=null&&!signalInfo.getNetworkType().equals("")){
            	 networkTypeStr=signalInfo.getNetworkType().substring("NETWORK_TYPE_".length());
            }
            // When the operator name is null or the text "null", the dBm label shows "null"
            // instead of a reading.
            if(CellInfoHelper.getInstance().getOperatorName(context)!=null&&!CellInfoHelper.getInstance().getOperatorName(context).equals("null")){
                dbmView.setText(signalInfo.getDbm()+"dBm");
            }else{
                dbmView.setText("null");
            }
            if(CellInfoHelper.getInstance().isWifiConnected(context)){
                networkTypeView.setText("WIFI");
            }else{
                networkTypeView.setText(networkTypeStr);
            }
            ueIpAddrView.setText(""+CellInfoHelper.getInstance().getLocalIpAddress());
            modelView.setText(""+CellInfoHelper.getInstance().getDeviceInfo().getModel());

            // Each update that reaches this point creates and starts a new CellNetworkSource when
            // the factory supports the device.
            if(NetworkSourceFactory.isSupported(context)) {
                CellNetworkSource source = new NetworkSourceFactory().create(context);
                source.setContext(context);
                source.start();
            }
		} catch (Exception ex) {
			Log.i(logTag, "error getting network info");
		}
	}

	/**
	 * Inflates the fragment shell and fills layoutFragmentResult with the info layout. context is
	 * cached from getActivity() here for later use by the handler and helpers.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(logTag, "onCreateView");
		View view = inflater.inflate(R.layout.a_info_fragment, container,
				false);
		context = getActivity();
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.layoutFragmentResult);
		infoLayout = new InfoLayoutHelper(layout);
		infoLayout.inflateInfo();
		return view;
	}

	/**
	 * Accepts longitude within ±180 and latitude within ±90, so 116.4/39.9 passes and 200/39.9
	 * fails. NaN fails every comparison and is rejected.
	 */
	private boolean isValidCoordinate(String longitudeStr, String latitudeStr) {
		Double longitude = Double.valueOf(longitudeStr);
		Double latitude = Double.valueOf(latitudeStr);
		return (longitude >= -180 && longitude <= 180 && latitude >= -90 && latitude <= 90);
	}

	/**
	 * Does no view work itself; it posts the SignalInfo as a what=1 message so the handler applies
	 * it on its own thread.
	 */
	@Override
	public void onLocation(SignalInfo signalInfo) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = signalInfo;
		handler.sendMessage(msg);
	}

	/**
	 * Binding must come before collection, because the first callbacks redraw the views that
	 * bindViews looks up.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindViews();
		startCollection();
	}

	@Override
	public void onDestroyView() {
		Log.i(logTag, "onDestroyView");
		ConnectionManager.getInstance().removeListener(this);
		super.onDestroyView();
	}

	/**
	 * Starts the analytics page "InfoFragment"; onPause() ends it, and the two calls must stay paired.
	 */
	@Override
	public void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("InfoFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("InfoFragment");
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		// Removing the listener first means only the first fix after each what=4 start is
		// processed, even when it is null or invalid.
		LocationProvider.getInstance().removeListener(this);
		if (bdLocation == null) {
			Log.i(logTag, "in onReceiveLocation, bdLocation is null");
			return;
		}
		String longitudeTemp = Double.toString(bdLocation.getLongitude());
		String latitudeTemp = Double.toString(bdLocation.getLatitude());
		// Invalid coordinates are dropped, the previous longitude and latitude are kept, and no
		// city lookup happens.
		if (isValidCoordinate(longitudeTemp, latitudeTemp)) {
			longitude = longitudeTemp;
			latitude = latitudeTemp;
		} else {
			return;
		}
		String city = bdLocation.getCity();
		// A usable city from the fix is posted directly. An empty value or the literal "null"
		// falls back to reverse-geocoding the stored coordinates on CityLookupThread.
		if (city != null && !city.equals("") && !city.equals("null")) {
			Message msg = new Message();
			msg.what = 6;
			msg.obj = city;
			if (msg.obj != null)
				handler.sendMessage(msg);
		} else {
			CityLookupThread cityLookupThread = new CityLookupThread(this,
					"getCity Thread");
			cityLookupThread.start();
		}
		Log.i(logTag, "Baidu Location Updated: " + longitude + ", " + latitude +", errorCode:"+bdLocation.getLocType());
	}

}
