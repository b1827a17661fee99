/*
 * Filters a list of strings into a new list that keeps their order, dropping null and zero-length
 * entries; the input list is left unchanged.
 */
package com.taldevio.new_ui.profiles;

import java.util.ArrayList;

public class CaseFileReader {

    public static ArrayList<String> removeEmptyStrings(ArrayList<String> data) {
        ArrayList<String> result = new ArrayList<String>();
        int size = data.size();
        if (data == null || size == 0) {
            return result;
        }
        for (int i = 0; i < size; i++) {
            String str = data.get(i);
            // Whitespace counts as content: for ["a", "", null, " "] the result is ["a", " "].
            if (str != null && str.getBytes().length > 0) {
                result.add(data.get(i));
            }
        }

        return result;
    }

}
