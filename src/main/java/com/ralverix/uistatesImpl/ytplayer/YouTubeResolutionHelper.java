/*
 * Reads the current video height out of the player's private fields by reflection and maps it to a
 * label, and holds static lookups used around playback: a URL-keyed table, a codec probe and a
 * timing fill for VideoInfo. The field to read is searched for once and cached in static state, so
 * later calls, for any player, read only that field.
 */
package com.ralverix.uistatesImpl.ytplayer;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.util.Log;

import com.norvedor.entity.VideoInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class YouTubeResolutionHelper {

  private static final String TAG = YouTubeResolutionHelper.class
      .getName();

  /**
   * Keyed by watch URL; one key is put twice with the same value, so the map ends up with ten
   * entries.
   */
  public static Map<String, String[]> itagByUrl = new HashMap<String, String[]>();

  static {
    itagByUrl.put("https://www.youtube.com/watch?v=-Tp6C6ELuQg",
        new String[]{"33500"});

    itagByUrl.put("https://www.youtube.com/watch?v=16EZbUVkMQ8",
        new String[]{"42120"});

    itagByUrl.put("https://www.youtube.com/watch?v=5tfDIsRgKEY",
        new String[]{"31732"});

    itagByUrl.put("https://www.youtube.com/watch?v=EvHDWgsym0I",
        new String[]{"50040"});

    itagByUrl.put("https://www.youtube.com/watch?v=IMxlj2ZkSCU",
        new String[]{"37433"});

    itagByUrl.put("https://www.youtube.com/watch?v=M15gkjsbovI",
        new String[]{"32666"});

    itagByUrl.put("https://www.youtube.com/watch?v=SUYoqaWOUbA",
        new String[]{"34059"});

    itagByUrl.put("https://www.youtube.com/watch?v=sYlKo0fipyY",
        new String[]{"48240"});

    itagByUrl.put("https://www.youtube.com/watch?v=wmUvQU3rE3M",
        new String[]{"35960"});

    itagByUrl.put("https://www.youtube.com/watch?v=SUYoqaWOUbA",
        new String[]{"34059"});

    itagByUrl.put("https://www.youtube.com/watch?v=--N1s-T9tDE",
        new String[]{"34400"});

  }

  /**
   * currentIndex and resolutionFound are static, so once a field letter is found it is reused for
   * every player for the life of the process.
   */
  public static int currentIndex = 0;

  public static String[] letters = new String[]{"A", "B", "C", "D", "E", "F",
      "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
      "T", "U", "V", "W", "X", "Y", "Z"};

  public static boolean resolutionFound = false;

  public static int getResolution(com.google.android.youtube.player.f player) {

    int res = 0;

    if (player != null) {

      // probe the player's internal fields until one holds a positive height
      if (!resolutionFound) {
        // The first call tries each letter from A to Z until one yields a positive height; if
        // letter C gives 720, currentIndex becomes 2 and later calls read only C.
        for (int i = 0; i < letters.length; i++) {

          res = readResolutionField(player, letters[i]);

          if (res > 0) {
            currentIndex = i;
            resolutionFound = true;

            break;
          }
        }

      } else {
        res = readResolutionField(player, letters[currentIndex]);
      }
    }

    // A read failure (-1) becomes 0, and a null player also gives 0.
    return (res == -1 ? 0 : res);

  }

  /**
   * Follows a fixed chain of private fields: b on the player, a on that object, the given letter
   * on that, a on that, and finally b declared in the superclass of the last object, whose
   * toString is parsed as an int.
   */
  private static int readResolutionField(com.google.android.youtube.player.f player,
      String sectionLetter) {
    int height = 0;

    try {
      Class<?> fieldClass = player.getClass();

      Field fieldB = fieldClass.getDeclaredField("b");
      fieldB.setAccessible(true);
      Object objectB = fieldB.get(player);

      Field fieldA = objectB.getClass().getDeclaredField("a");
      fieldA.setAccessible(true);

      Object objA = fieldA.get(objectB);




      Field sectionField = objA.getClass().getDeclaredField(
          sectionLetter);
      sectionField.setAccessible(true);
      Object section = sectionField.get(objA);

      Field objectClass = section.getClass().getDeclaredField("a");
      objectClass.setAccessible(true);
      Object currentFormat = objectClass.get(section);

      Field superClass = currentFormat.getClass().getSuperclass()
          .getDeclaredField("b");
      superClass.setAccessible(true);
      Object propertyValue = superClass.get(currentFormat);

      height = Integer.parseInt(propertyValue.toString());
    } catch (Exception ex) {
      ex.printStackTrace();
      // Any missing field, null link or non-numeric value ends as -1.
      height = -1;
    }

    return height;
  }

  /**
   * Copies the start play time into the OTT buffer end and stores play start minus create start as
   * an int; a create time of 1000 and a play time of 1800 give 800. The same object is returned.
   */
  public static VideoInfo fillTimingFields(VideoInfo videoInfo) {

    long bufEnd = videoInfo.getStartPlayTime();
    videoInfo.setBufferEndTimeOTT(bufEnd);
    videoInfo.setCreate_to_play_timeOTT((int) (bufEnd - videoInfo
        .getStartCreateTime()));

    return videoInfo;

  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  public static boolean supportsVp9() {

    boolean result = false;

      // Stops at the first codec whose lowercased name contains vp9 but not omx.google.
      int numberOfCodecs = MediaCodecList.getCodecCount();

	   for (int i = 0; i < numberOfCodecs; i++) {
		        MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);       
		        String codecName = info.getName();

		        if (codecName != null && codecName.toLowerCase().contains("vp9")
		            && !codecName.toLowerCase().contains("omx.google")) {
		          // found vp9 dedicated decoder...

		          Log.i(TAG,
		              "MediaCodecInfo:" + info.getName());

		          result = true;
		          break;
		        }

		        if (!info.isEncoder()) {

		        }

      }

    return result;
  }

  /**
   * 480, 360, 240 and 144 map to large, medium, small and tiny; 2160 maps to highres; and 720,
   * 1080 and 1440 map to their own digits. Any other height, including the 0 returned when nothing
   * can be read, gives an empty string.
   */
  public static String getResolutionLabel(com.google.android.youtube.player.f player) {

    int height = getResolution(player);

    String result = "";

    if (height == 1080) {
      result = "1080";
    } else if (height == 1440) {
      result = "1440";
    } else if (height == 720) {
      result = "720";
    } else if (height == 480) {
      result = "large";
    } else if (height == 360) {
      result = "medium";
    } else if (height == 240) {
      result = "small";
    } else if (height == 144) {
      result = "tiny";
    } else if (height == 2160) {
      result = "highres";
    }

    return result;
  }

}
