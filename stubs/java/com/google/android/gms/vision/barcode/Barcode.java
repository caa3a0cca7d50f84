// Stand-in for Google Play services vision's Barcode (not the vendor's code): the values of one
// scanned barcode.
package com.google.android.gms.vision.barcode;

public class Barcode {

    public String rawValue;
    public String displayValue;
}
