/*
 * Produces integers from one of ten fixed tables, chosen by a type code from 1 to 10. Each
 * instance starts at a random offset of 0 to 4. It returns every table entry once in order,
 * wrapping around from the offset, and then a random integer between two neighbouring entries on
 * each later call. VmosCalculator draws its bitrate values from this sequence.
 */
package com.ralverix.externInterfaces.netprobe;

import java.util.Random;

public class ValueSequence {

  private static final int [] adaptive144Values = {101, 91, 116, 88, 89, 105, 115, 92, 112, 82, 102, 87, 94, 79, 97, 85, 119, 114, 125, 88, 112, 94, 92, 100, 98, 115, 86, 82, 125, 84, 114, 82, 111, 109, 81, 113, 102, 96, 123, 89, 85, 125, 108, 99 };
  private static final int [] adaptive240Values = {253, 228, 290, 219, 222, 262, 287, 229, 281, 205, 256, 216, 234, 197, 241, 213, 297, 285, 312, 221, 279, 234, 231, 251, 244, 286, 215, 205, 311, 211, 286, 204, 278, 272, 204, 282, 254, 240, 307, 222, 213, 313, 270, 247 };
  private static final int [] adaptive360Values = {354, 319, 406, 307, 310, 367, 402, 321, 393, 287, 359, 303, 328, 275, 338, 298, 416, 399, 437, 310, 391, 327, 323, 351, 342, 401, 301, 287, 436, 295, 400, 286, 389, 380, 285, 395, 356, 335, 429, 311, 298, 439, 378, 346 };
  public static final int [] adaptive480Values = {838, 756, 718, 748, 755, 848, 923, 754, 730, 660, 917, 697, 638, 721, 813, 703, 812, 729, 1066, 877, 734, 716, 947};
  private static final int [] uqDashValues = {1158, 1042, 1327, 1003, 1015, 1201, 1314, 1051, 1286, 940, 1173, 991, 1074, 901, 1105, 974, 1361, 1306, 1428, 1013,1279, 1071, 1056, 1149, 1118, 1312, 985, 939, 1426, 966, 1309, 935, 1272, 1244,933, 1291, 1165, 1097, 1405, 1016, 976, 1435, 1235, 1133 };
  private static  final int [] dash1080Values = {2057, 2774, 2672, 2867, 2121, 2830, 2059, 2226, 2664, 2985, 2685, 3984, 2987, 2848, 3986,2093, 2067, 3246, 2254, 2721, 2412, 2031, 1855, 1907, 2988, 1843, 2006, 2198, 3677, 1912};
  private static final int [] dash1440Values = {7483, 5674, 4992, 9271, 5683, 8103, 5701, 9165, 4660, 8512, 6119, 7135, 8283, 9066, 6672, 8373, 8473, 5393, 6886, 9607, 8255, 8578, 5693, 7034, 8872, 10120, 8125, 5292, 9941, 8358, 8989, 9884, 6509, 9321, 9042, 6522, 9712, 12301, 8219, 9251, 5557, 9883, 6126, 7172, 10237, 5550, 5863, 5631, 7527, 8761, 6635, 5752, 9109, 9906, 9901, 8194, 5695, 9476, 7472, 10096, 8888, 5722, 4998, 9963, 6485, 7109, 7884, 6161, 7420};

  private int[] fhd1080Values = {3197,3296,3465,3536,3109,2968,3001,2870,2935,2969,2972,2964,2710,2825,2786,2735,3098,3165,2899,2823,2798,2604,2536};
  private int[] uqValues = {1646,1486,1411,1470,1484,1667,1814,1482,1435,1297,1999,1369,1254,1416,1597,1382,1596,1432,2094,1723,1443,1406,2254};
  private int[] hqValues = {516,546,515,463,532,529,494,471,456,434,473,467,552,544,460,481,502,472,525,459,495,450,547,468,451,465,449,455,527,457};

  private int index = 0;
  private int type;
  ValueSequence(int type) {
    this.type = type;
    // nextInt(5) gives 0 to 4; for example, offset 3 makes the first call return table[3].
    offset = new Random().nextInt(5);
  }

  private int randomInRange(int start, int end) {
    // Math.random() lies in [0,1) and the cast truncates toward zero. For example, start 100 and
    // end 110 give 100 to 109, and start 300 and end 250 give 250 to 300.
    return (int)(Math.random() * (end - start) + start);
  }

  int offset = 0;
  // walks the table once, then returns random values between neighbouring entries
  private int nextFromTable(int[] table) {
    // index counts calls. While index is below the table length, entry (offset+index) mod length
    // is returned, so each entry appears exactly once. For example, the 30-entry hqValues with
    // offset 2 returns table[2] through table[29], then table[0] and table[1]. Later calls pick a
    // random value between that position's entry and the next one, wrapping at the end.
    int val = index < table.length ? table[(offset + index) % table.length] :
            randomInRange(table[(offset + index) % table.length], table[(offset + index + 1) % table.length]);
    index++;
    return  val;
  }

  public int next() {
    int[] table = null;
    switch (type) {
      case 1:
        table = uqValues;
        break;
      case 2:
        table = uqDashValues;
        break;
      case 3:
        table = dash1080Values;
        break;
      case 4:
        table = dash1440Values;
        break;
      case 5:
        table = fhd1080Values;
        break;
      case 6:
        table = hqValues;
        break;
      case 7:
        table = adaptive480Values;
        break;
      case 8:
        table = adaptive144Values;
        break;
      case 9:
        table = adaptive240Values;
        break;
      case 10:
        table = adaptive360Values;
        break;
      // An unknown type leaves table null, so nextFromTable throws a NullPointerException on its
      // length check.
      default:
        break;
    }
    return nextFromTable(table);
  }
}
