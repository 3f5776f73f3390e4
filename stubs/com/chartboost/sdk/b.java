/*
 * Stand-in for Chartboost's delegate: the callbacks that the ad service calls. c and f tell of an ad
 * that failed to load, the others of an ad that went away.
 */
package com.chartboost.sdk;

public interface b {
	void a();

	void b();

	void c();

	void d();

	void e();

	void f();
}
