/*
 * Bundle of minimum and maximum stake values for each side bet a table offers, plus a list of
 * progressive coin sizes, carried as IData. Each bet type has its own min/max pair of nullable
 * Longs. Nothing here checks that a minimum is at or below its maximum, or that any value is
 * positive. Every field stays null until its setter is called, and the class only stores and
 * returns what it is given.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IData;

import java.util.List;

public class SidebetLimits implements IData {
	
	/**
	 * A null in any limit field means the limit is unset. A caller that reads one into a primitive
	 * long gets a NullPointerException on unboxing.
	 */
	private Long playerMinBet;
	private Long playerMaxBet;
	private Long dealerMinBet;
	private Long dealerMaxBet;
	private Long twentyOnePlusThreeMinBet;
	private Long twentyOnePlusThreeMaxBet;
	private Long busterMinBet;
	private Long busterMaxBet;
	private Long luckyLuckyMinBet;
	private Long luckyLuckyMaxBet;
	private Long top3MinBet;
	private Long top3MaxBet;
	private Long pocketBonusMinBet;
	private Long pocketBonusMaxBet;
	/**
	 * Unlike the limit fields, this is a list of allowed sizes rather than a min/max pair, and it
	 * is not sorted or de-duplicated here.
	 */
	private List<Long> progressiveCoinSizes;
	private Long tripsPlusMinBet;
	private Long tripsPlusMaxBet;
	
	public Long getPlayerMinBet() {
		return playerMinBet;
	}
	public void setPlayerMinBet(Long playerMinBet) {
		this.playerMinBet = playerMinBet;
	}
	public Long getPlayerMaxBet() {
		return playerMaxBet;
	}
	public void setPlayerMaxBet(Long playerMaxBet) {
		this.playerMaxBet = playerMaxBet;
	}
	public Long getDealerMinBet() {
		return dealerMinBet;
	}
	public void setDealerMinBet(Long dealerMinBet) {
		this.dealerMinBet = dealerMinBet;
	}
	public Long getDealerMaxBet() {
		return dealerMaxBet;
	}
	public void setDealerMaxBet(Long dealerMaxBet) {
		this.dealerMaxBet = dealerMaxBet;
	}
	public Long getTwentyOnePlusThreeMinBet() {
		return twentyOnePlusThreeMinBet;
	}
	public void setTwentyOnePlusThreeMinBet(Long twentyOnePlusThreeMinBet) {
		this.twentyOnePlusThreeMinBet = twentyOnePlusThreeMinBet;
	}
	public Long getTwentyOnePlusThreeMaxBet() {
		return twentyOnePlusThreeMaxBet;
	}
	public void setTwentyOnePlusThreeMaxBet(Long twentyOnePlusThreeMaxBet) {
		this.twentyOnePlusThreeMaxBet = twentyOnePlusThreeMaxBet;
	}
	public Long getBusterMinBet() {
		return busterMinBet;
	}
	public void setBusterMinBet(Long busterMinBet) {
		this.busterMinBet = busterMinBet;
	}
	public Long getBusterMaxBet() {
		return busterMaxBet;
	}
	public void setBusterMaxBet(Long busterMaxBet) {
		this.busterMaxBet = busterMaxBet;
	}
	public Long getLuckyLuckyMinBet() {
		return luckyLuckyMinBet;
	}
	public void setLuckyLuckyMinBet(Long luckyLuckyMinBet) {
		this.luckyLuckyMinBet = luckyLuckyMinBet;
	}
	public Long getLuckyLuckyMaxBet() {
		return luckyLuckyMaxBet;
	}
	public void setLuckyLuckyMaxBet(Long luckyLuckyMaxBet) {
		this.luckyLuckyMaxBet = luckyLuckyMaxBet;
	}
	public Long getTop3MinBet() {
		return top3MinBet;
	}
	public void setTop3MinBet(Long top3MinBet) {
		this.top3MinBet = top3MinBet;
	}
	public Long getTop3MaxBet() {
		return top3MaxBet;
	}
	public void setTop3MaxBet(Long top3MaxBet) {
		this.top3MaxBet = top3MaxBet;
	}
	
	public List<Long> getProgressiveCoinSizes() {
		return progressiveCoinSizes;
	}
	/**
	 * The list is stored by reference, not copied. Later changes to the caller's list show up here
	 * and through the getter, and changes made through the getter reach the caller's list.
	 */
	public void setProgressiveCoinSizes(List<Long> progressiveCoinSizes) {
		this.progressiveCoinSizes = progressiveCoinSizes;
	}
	public Long getPocketBonusMinBet() {
		return pocketBonusMinBet;
	}
	public void setPocketBonusMinBet(Long pocketBonusMinBet) {
		this.pocketBonusMinBet = pocketBonusMinBet;
	}
	public Long getPocketBonusMaxBet() {
		return pocketBonusMaxBet;
	}
	public void setPocketBonusMaxBet(Long pocketBonusMaxBet) {
		this.pocketBonusMaxBet = pocketBonusMaxBet;
	}
	public Long getTripsPlusMinBet() {
		return tripsPlusMinBet;
	}
	public void setTripsPlusMinBet(Long tripsPlusMinBet) {
		this.tripsPlusMinBet = tripsPlusMinBet;
	}
	public Long getTripsPlusMaxBet() {
		return tripsPlusMaxBet;
	}
	public void setTripsPlusMaxBet(Long tripsPlusMaxBet) {
		this.tripsPlusMaxBet = tripsPlusMaxBet;
	}
	@Override
	public String toString() {
		// Fields print in getter order, not declaration order, so progressiveCoinSizes comes
		// before the pocketBonus pair. A null list prints as null, and an ArrayList holding 5 and
		// 10 prints as [5, 10].
		return "SidebetLimits [playerMinBet=" + playerMinBet + ", playerMaxBet=" + playerMaxBet + ", dealerMinBet="
				+ dealerMinBet + ", dealerMaxBet=" + dealerMaxBet + ", twentyOnePlusThreeMinBet="
				+ twentyOnePlusThreeMinBet + ", twentyOnePlusThreeMaxBet=" + twentyOnePlusThreeMaxBet
				+ ", busterMinBet=" + busterMinBet + ", busterMaxBet=" + busterMaxBet + ", luckyLuckyMinBet="
				+ luckyLuckyMinBet + ", luckyLuckyMaxBet=" + luckyLuckyMaxBet + ", top3MinBet=" + top3MinBet
				+ ", top3MaxBet=" + top3MaxBet + ", progressiveCoinSizes=" + progressiveCoinSizes + ", pocketBonusMinBet=" + pocketBonusMinBet
				+ ", pocketBonusMaxBet=" + pocketBonusMaxBet + ", tripsPlusMinBet=" + tripsPlusMinBet
				+ ", tripsPlusMaxBet=" + tripsPlusMaxBet + "]";
	}
}
