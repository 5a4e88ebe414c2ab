package com.belviTec.HindiSongsLyrics.GetterSetter;

/** A name the user searched before. */
public class RecentSearch {

    private final String itemName;

    public RecentSearch(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }
}
