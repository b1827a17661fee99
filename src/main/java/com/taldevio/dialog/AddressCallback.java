/*
 * Declares one callback carrying an error code with district, province and city.
 */
package com.taldevio.dialog;

public interface AddressCallback {
	public void onAddressResult(int error, String district, String province, String city);

}
