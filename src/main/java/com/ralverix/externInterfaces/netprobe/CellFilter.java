/*
 * Decides whether a cell or a video record belongs to a fixed set of twelve eNodeB IDs under an
 * operator code starting with "214", and maps such video records to a text label. isTargetCell
 * looks up the operator code and eNodeB ID through CellInfoHelper for a signal's index.
 * isTargetVideo and getCellLabel read those values from a POVideo instead. The ID list is the same
 * in both checks, and getCellLabel gives each of those twelve IDs a label.
 */
package com.ralverix.externInterfaces.netprobe;

import android.content.Context;

import com.lorsavan.cellinfo.CellInfoHelper;
import com.lorsavan.location.model.SignalInfo;
import com.norvedor.entity.POVideo;

public class CellFilter {


  /**
   * 检查指定信号是否为候选小区
   */
  public boolean isTargetCell(Context context,SignalInfo e) {
    boolean isTarget = false;
    String plmn = CellInfoHelper.getInstance().getOperatorCode(context);
    int cellIdTest = 0;
    if (e != null) {
      // The signal index becomes a string by concatenation with an empty string. With a null
      // signal the ID stays 0, which matches no listed ID, so the result is false.
      cellIdTest = CellInfoHelper.getInstance().getEnodeBId(context,""+e.getSignalIndex());
      CellInfoHelper.getInstance().getLocalCellId(context,""+e.getSignalIndex());
    }
    // The operator code is null-checked before startsWith is called. For example, ID 86021 with
    // code "21401" gives true, while the same ID with "20801" gives false.
    if (plmn != null && (cellIdTest==85621 ||cellIdTest==85721
            ||cellIdTest==85821 ||cellIdTest==85921
            ||cellIdTest==86021 ||cellIdTest==86121
            ||cellIdTest==86221 ||cellIdTest==86321
            ||cellIdTest==86421 ||cellIdTest==86521
            ||cellIdTest==86621 ||cellIdTest==86721) && plmn.startsWith("214")) {
      isTarget = true;
    }
    return isTarget;
  }


  public boolean isTargetVideo(POVideo vidInfo) {
    boolean isTarget = false;
    // vidInfo must not be null; only its PLMN is null-checked here.
    if (vidInfo.getPLMN() != null &&
            (vidInfo.getENodeBID()==85621 ||vidInfo.getENodeBID()==85721
            ||vidInfo.getENodeBID()==85821 ||vidInfo.getENodeBID()==85921
            ||vidInfo.getENodeBID()==86021 ||vidInfo.getENodeBID()==86121
            ||vidInfo.getENodeBID()==86221 ||vidInfo.getENodeBID()==86321
            ||vidInfo.getENodeBID()==86421 ||vidInfo.getENodeBID()==86521
            ||vidInfo.getENodeBID()==86621 ||vidInfo.getENodeBID()==86721)
            && vidInfo.getPLMN().startsWith("214")) {
      isTarget = true;
    }
    return isTarget;
  }

  public String getCellLabel(POVideo vi) {
    if (null==vi) return "";
    String label = "";
    String plmn = vi.getPLMN();
    int cellId = vi.getENodeBID();
    // A record without the "214" prefix gets an empty label. So does an ID outside the listed
    // ones, because it falls through every branch. For example, 86521 gives
    // "Corridor(HALL3-HALL6)+CC4" and 99999 gives "".
    if (null==plmn || !plmn.startsWith("214")) return label;

    if (cellId==85621 ||cellId==85721) {
      label = "HALL1";
    }else if (cellId==86121 ||cellId==86221
              ||cellId==86321) {
      label = "HALL6";
    } else if (cellId==85821 ||cellId==85921
            ||cellId==86021) {
      label = "HALL3";
    } else if (cellId==86421) {
      label = "MEDUSA";
    } else if (cellId==86521) {
      label = "Corridor(HALL3-HALL6)+CC4";
    } else if (cellId==86721) {
      label = "CC5";
    }else if(cellId==86621){
      label = "Corridor(HALL6-HALL8)";
    }
    return label;
  }
}
