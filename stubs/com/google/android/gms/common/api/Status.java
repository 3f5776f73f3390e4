/*
 * Stand-in for Play services' status of an API call, itself a result whose status is itself.
 */
package com.google.android.gms.common.api;

public final class Status implements Result {
	@Override
	public Status getStatus() {
		return this;
	}
}
