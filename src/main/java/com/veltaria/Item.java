package com.veltaria;

// One recharge plan, as plans.php lists it; its text is what a row shows.
public class Item {

	String plan;

	public Item(String plan) {
		this.plan = plan;
	}

	/**
	 * ArrayAdapter puts toString() into each row, so a row shows plan exactly.
	 */
	@Override
	public String toString() {
		return plan;
	}
}
