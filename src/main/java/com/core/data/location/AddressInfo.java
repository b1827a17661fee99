/*
 * Plain mutable holder for the address parts that reverse geocoding fills in.
 */
package com.core.data.location;

public class AddressInfo {
    public String streetAddress  ;// 区 + 街道 + 门牌号
    public String city  ;
    public String country  ;
    public String district  ;
    public String province  ;
}
