package com.acme.inventory.core.constant;

/**
 *  Item Entry Mode enum representation 
 */
public class ItemEntryMode {

    public static final int PCS = 1;
    
    public static final int NET_WT = 2;
    
    /**
     * Combined mode for entries that take both pieces and net weight.
     */
    public static final int PCS_NET_WT = 3;

    /**
     * Private Default Constructure
     */
    private ItemEntryMode() {
        
    }
}
