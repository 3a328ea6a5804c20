/*
 * Plain carrier for a schedule slot: ids, the salesman's code, the start and end times, and two
 * status flags. It has no logic, so every rule about these values lives with its callers.
 */
package com.acme.inventory.data.model;

import java.time.LocalDateTime;

/**
 * One salesman's slot of a stock-taking schedule, as the screens send and show it.
 */
public class StockTakingScheduleInstanceModel {
	private long instanceOwnCode;
	/**
	 * scheduleOwnCode is a boxed Long and may be null, while the primitive instanceOwnCode
	 * defaults to 0 when unset.
	 */
	private Long scheduleOwnCode;
	private int employeeCode;
	/**
	 * The times are LocalDateTime with no zone, and nothing here checks that startTime comes
	 * before endTime.
	 */
	private LocalDateTime startTime;
	private LocalDateTime endTime;
	private boolean completeFlag;
	private boolean cancelFlag;

	public long getInstanceOwnCode() {
		return instanceOwnCode;
	}
	public void setInstanceOwnCode(long instanceOwnCode) {
		this.instanceOwnCode = instanceOwnCode;
	}
	public Long getScheduleOwnCode() {
		return scheduleOwnCode;
	}
	public void setScheduleOwnCode(Long scheduleOwnCode) {
		this.scheduleOwnCode = scheduleOwnCode;
	}
	public int getEmployeeCode() {
		return employeeCode;
	}
	public void setEmployeeCode(int employeeCode) {
		this.employeeCode = employeeCode;
	}
	public LocalDateTime getStartTime() {
		return startTime;
	}
	public void setStartTime(LocalDateTime startTime) {
		this.startTime = startTime;
	}
	public LocalDateTime getEndTime() {
		return endTime;
	}
	public void setEndTime(LocalDateTime endTime) {
		this.endTime = endTime;
	}
	/**
	 * The boolean getters use the get prefix rather than is, which JavaBeans also accepts, so the
	 * property names stay completeFlag and cancelFlag.
	 */
	public boolean getCompleteFlag() {
		return completeFlag;
	}
	public void setCompleteFlag(boolean completeFlag) {
		this.completeFlag = completeFlag;
	}
	public boolean getCancelFlag() {
		return cancelFlag;
	}
	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}
}
