/*
 * Response type that carries a single Deal through a getter and a setter.
 */
package com.calrerel.android.models;

public class IDDealResponse extends IDApiResponseBase {
	Deal deal;

	public Deal getDeal() {
		return deal;
	}

	public void setDeal(Deal deal) {
		this.deal = deal;
	}

}
