/*
 * Callback that receives the file path of the case row the user tapped.
 */
package com.taldevio.new_ui.profiles;

public interface CaseListListener {

    void onFileSelected(String filePath);
}
