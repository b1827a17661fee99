/*
 * Looks up a cell's name over HTTP from its local cell ID and eNodeB ID. queryCellName builds a
 * GET query, and fetchUrlContent downloads the reply as UTF-8 text after passing the address
 * through BackendAddress.rewrite. A reply that is non-empty and does not contain "fail" becomes
 * the CellNameInfo name.
 */
package com.ralverix.externInterfaces.netprobe;

import android.content.Context;

import com.norvedor.entity.LBSInformation;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CellNameFetcher {

  private String fetchUrlContent(String strUrl) {
    HttpURLConnection conn = null;
    String content = "";
    try {
      URL url = new URL(com.norvedor.net.BackendAddress.rewrite(strUrl));
      conn = (HttpURLConnection)url.openConnection();
      conn.setConnectTimeout(8000);
      conn.setReadTimeout(8000);

      InputStream inputStream = conn.getInputStream();
      byte[] buf = new byte[1024*100];
      int len = 0;
      while((len = inputStream.read(buf)) > 0) {
        content += new String(buf, 0, len, "utf-8");
      }

      inputStream.close();
    } catch (Exception e) {
      // Any exception, such as an 8-second connect or read timeout or a malformed address, is
      // printed. The method then returns whatever text was read before it, often "".
      e.printStackTrace();
    } finally {
      if (conn != null) {
        conn.disconnect();
      }
    }

    return content;
  }
  public CellNameInfo queryCellName(Context context, LBSInformation lbsInfo) {
    CellNameInfo info = new CellNameInfo();
    int cellId = lbsInfo.getLocalCellID();
    int eNbId = lbsInfo.getENodeBID();
    // Negative IDs skip the request and return an info whose name is still null.
    if (cellId < 0 || eNbId < 0) {
      return info;
    }

    String url = "http://www.qoe-lab.example:9090/remoteqoe/global_center_new/WebApiLTEScenario/queryCellName?localcellid=" + cellId + "&enodebid=" + eNbId;
    String response = fetchUrlContent(url);
    if (response != null && !response.contains("fail") && !response.equals("")) {
      info.name = response;
    }
    return info;
  }

}
