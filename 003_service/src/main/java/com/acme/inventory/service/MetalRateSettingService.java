/*
 * Contract for reading and writing daily metal rates by company, rate instance, date and location.
 * It also covers lookups of branches and of the highest instance code overall or for a day,
 * copying a day's rates to the next day, and checking whether an order's rate is higher, with an
 * error list passed in alongside the data map.
 */
package com.acme.inventory.service;

import com.acme.inventory.core.persistence.document.DailyMetalRate;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/**
 * @apiNote View manipulation for DailyMetalRate
 */
public interface MetalRateSettingService {
	public List<Object[]> getStandardPurityRates(int instanceCode);
	public List<DailyMetalRate> getMetalRatesByInstanceCode(int compCode, int instanceCode);
	public Map<Integer,String> getMetalRateInstanceCodeByDate(int compCode, LocalDate date);
	public List<DailyMetalRate> addDailyMetalRates(List<DailyMetalRate> dailyMetalRate);
	public Map<Integer,String> getAllBranches();
	public int getMaxInstanceCode(int compCode, boolean isActive, boolean isCompleted, boolean isDeleted);
	public int getMaxInstanceCodeForthatday(int compCode, LocalDate date);

	public List<DailyMetalRate> getDailyMetalRatesOfGoldSmith(int locationCode);
	boolean isOrderRateHigher(Map<String, Object> dataMap, List<String> errorList);
	public boolean rateCopyToNextDay(LocalDate rateDate);
	public List<Object[]> getStandardRateByInstanceCode(int compCode, int tenantCode, int rateInstanceCode, int metalCode, boolean isActive);
	public List<Map<String,Object>> getDailyMetalRateData(LocalDate rateDate,String goldSmithName,List<String> listOfMesg);
}
