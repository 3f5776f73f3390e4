package com.google.android.gms.games.internal.api;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.junit.Test;

public class NotificationsImplTest {
	@Test
	public void clearsTheGivenTypesAndClearAllClearsEvery() {
		final NotificationsImpl notifications = new NotificationsImpl();
		final GoogleApiClient client = new GoogleApiClient();
		notifications.clear(client, 6);
		assertEquals(6, Games.c(client).clearedTypes);
		notifications.clearAll(client);
		// 31 sets bits 0 to 4, a superset of the 6 (bits 1 and 2) cleared before, so clearAll left
		// every one of those bits set.
		assertEquals(31, Games.c(client).clearedTypes);
	}
}
