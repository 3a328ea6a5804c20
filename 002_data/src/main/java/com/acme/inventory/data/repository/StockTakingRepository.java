package com.acme.inventory.data.repository;

/**
 * <p>
 * Stock taking repository class to provide all the database level access
 * methods.
 * </p>
 *
 */
public interface StockTakingRepository {

    /**
     * <p>
     * Cancel scheduled stock taking.<br>
     * Input parameter : own code of stock taking schedule</p>
     *
     * @param ownCode own code of stock taking schedule
     * @return boolean whether scheduled stock taking is closed
     */
    boolean cancelStockTakingSchedule(long ownCode);
}
