/*
 * Data for one gift row: name and price as text, the SVGA asset file, and whether this is the
 * selected row.
 */
package com.teldalia.byelone.chat.bean;

public class Gift {
    public String giftName;
    public String giftPrice;
    public String giftFile;
    public boolean isSelect;

    public Gift() {
    }

    /**
     * Takes the file first and the name third, unlike the field order.
     */
    public Gift(String giftFile, String giftPrice, String giftName, boolean isSelect) {
        this.giftName = giftName;
        this.giftPrice = giftPrice;
        this.giftFile = giftFile;
        this.isSelect = isSelect;
    }
}
