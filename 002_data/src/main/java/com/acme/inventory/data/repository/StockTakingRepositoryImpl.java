/*
 * Spring repository bean for cancelling a stock-taking schedule; the method returns false without
 * reading or changing data.
 */
package com.acme.inventory.data.repository;

import org.springframework.stereotype.Repository;

/**
 * StockTakingRepository implementation.
 *
 */
@Repository
public class StockTakingRepositoryImpl implements StockTakingRepository {

    @Override
    public boolean cancelStockTakingSchedule(long ownCode) {
        // TODO: To be implemented.
        return false;
    }
}
